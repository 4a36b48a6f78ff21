package com.priletia.cm100h.model;

/**
 * Holds a font's display name and the path of its file.
 */
public class FontCustomModel {
    private String fontName;
    private String fontPath;

    /**
     * Both values are set only here; the class has no setters.
     */
    public FontCustomModel(String name, String path) {
        fontName = name;
        fontPath = path;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontPath() {
        return fontPath;
    }
}
