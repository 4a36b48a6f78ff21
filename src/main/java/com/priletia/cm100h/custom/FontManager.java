/*
 * Scans one folder, not its subfolders, for files ending in .ttf or .otf in any letter case. A
 * file is kept only if Android can load it as a Typeface and its header parses as a font. Returns
 * null when the folder cannot be listed, and an empty map when no file qualifies.
 */
package com.priletia.cm100h.custom;

import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Lists the font files of a folder: the path of each font that can be loaded, mapped to the name
 * read from the font's name table, or to the file name when the font has none.
 */
public class FontManager {

    public static HashMap<String, String> enumerateFonts(String folder) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return null;
        }
        HashMap<String, String> fonts = new HashMap<String, String>();
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (!file.isFile() || !(name.endsWith(".ttf") || name.endsWith(".otf"))) {
                continue;
            }
            try {
                // Loading is only a check: the Typeface is discarded, and a file that throws is
                // skipped before its bytes are parsed.
                Typeface.createFromFile(file.getAbsolutePath());
            } catch (RuntimeException e) {
                continue;
            }
            String fontName = null;
            try {
                fontName = readFontName(file);
            } catch (IOException e) {
                // not a readable font file: it is left out
                continue;
            }
            fontName = fontName == null ? file.getName() : fontName;
            fonts.put(file.getAbsolutePath(), fontName);
        }
        return fonts;
    }

    /** Reads the full name (or else the family name) from a TrueType/OpenType name table. */
    private static String readFontName(File file) throws IOException {
        RandomAccessFile font = new RandomAccessFile(file, "r");
        try {
            int version = font.readInt();
            // The first four bytes must be one of three accepted sfnt version values. Anything
            // else raises an IOException, which enumerateFonts treats as not a font.
            if (version != 0x00010000 && version != 0x4F54544F && version != 0x74727565) {
                throw new IOException("not a font file");
            }
            // After the table count come three more header fields (six bytes), then table records
            // of 16 bytes each: tag, checksum, offset and length. The offset is masked into a long
            // so it stays unsigned.
            int numTables = font.readUnsignedShort();
            font.skipBytes(6);
            for (int i = 0; i < numTables; i++) {
                int tag = font.readInt();
                font.skipBytes(4);
                long offset = font.readInt() & 0xFFFFFFFFL;
                font.skipBytes(4);
                if (tag == 0x6E616D65) { // 'name'
                    return readNameTable(font, offset);
                }
            }
            return null;
        } finally {
            font.close();
        }
    }

    private static String readNameTable(RandomAccessFile font, long offset) throws IOException {
        // The name table opens with a format field, then the record count and the offset of the
        // string storage; records of 12 bytes follow from offset + 6.
        font.seek(offset + 2);
        int count = font.readUnsignedShort();
        int stringOffset = font.readUnsignedShort();
        String family = null;
        for (int i = 0; i < count; i++) {
            font.seek(offset + 6 + i * 12);
            int platform = font.readUnsignedShort();
            font.skipBytes(4);
            int nameId = font.readUnsignedShort();
            int length = font.readUnsignedShort();
            int start = font.readUnsignedShort();
            // Only name IDs 4 and 1 from platforms 0, 1 and 3 are read. Platform 1 strings are
            // decoded as single-byte Latin-1, the others as UTF-16 big-endian.
            if ((nameId != 4 && nameId != 1) || (platform != 3 && platform != 1 && platform != 0)) {
                continue;
            }
            byte[] bytes = new byte[length];
            font.seek(offset + stringOffset + start);
            font.readFully(bytes);
            String value = new String(bytes, platform == 1 ? "ISO-8859-1" : "UTF-16BE").trim();
            if (value.isEmpty()) {
                continue;
            }
            // A full name is returned at once. A family name is only kept, and a later family
            // record replaces an earlier one, so it is returned only when no full name is found.
            if (nameId == 4) {
                return value;
            }
            family = value;
        }
        return family;
    }
}
