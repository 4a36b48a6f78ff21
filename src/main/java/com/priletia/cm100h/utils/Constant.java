/*
 * Holds compile-time constants shared across the app: preference keys, integer codes for a request
 * and for context menu items, bundle keys for message fields, numeric barcode type codes and one
 * regular expression per barcode type. Every pattern is anchored with ^ and $ and repeats its
 * character set with *, so it tests the whole string and the empty string matches each of them.
 * Barcode codes and patterns are paired only by name, so adding a barcode type means adding both.
 */
package com.priletia.cm100h.utils;

public class Constant {
    /**
     * Nothing reads this name: the screens keep the keys below in the "MatKhauTalaPhuc"
     * preferences file.
     */
    public static final String REFERENCES_FILE_NAME     = "MatKhauSample";
    public static final String SHOW_SWIPE_SCREEN        = "dontshowswipescreen";
    public static final String LANGUAGE_APP             = "language_app";
    public static final String HAS_CHANGE_LANGUAGE      = "has_change_language";
    public static final int CODE_CHANGE_LANGUAGE        = 102;
    /**
     * The connect and disconnect menu items use 0 and 1, so the two values must stay distinct.
     */
    public static final int MENU_CONTEXT_CONNECT        = 0;
    public static final int MENU_CONTEXT_DISCONNECT     = 1;

    /**
     * 0x1D is the ASCII group separator control character; because it lies in the ASCII range,
     * text containing it still matches the \p{ASCII} patterns below.
     */
    public static final char GROUP_SEPARATOR                        = 0x1D;
    /**
     * Equals the number of MESSAGE_LINE_ keys below, which run from 1 to 6.
     */
    public static final int NUMBER_LINE_PRINTER_SUPPORT             = 6;
    public static final int NumberOfLogo4                           = 4;
    public static final int NumberOfLogo20                          = 20;


    //define key for bundle
    public static final String MESSAGE_NAME                          = "message_name";
    public static final String MESSAGE_FONT_TYPE                     = "message_font_type";
    public static final String MESSAGE_FONT_SIZE                     = "message_font_size";
    public static final String MESSAGE_POS                           = "message_position";
    public static final String MESSAGE_LINE_1                        = "message_line_1";
    public static final String MESSAGE_LINE_2                        = "message_line_2";
    public static final String MESSAGE_LINE_3                        = "message_line_3";
    public static final String MESSAGE_LINE_4                        = "message_line_4";
    public static final String MESSAGE_LINE_5                        = "message_line_5";
    public static final String MESSAGE_LINE_6                        = "message_line_6";
    public static final String IMAGE_TRANSFER                        = "image_transfer";

    //define code barcode
    public static final int CODE_39               = 0;
    /**
     * Codes rise by one from CODE_39 at 0 to DATA_MATRIX at 17 with no gaps, so there are 18
     * values and each can index an 18-entry array.
     */
    public static final int CODE_11               = 1;
    public static final int CODE_93               = 2;
    public static final int CODE_128              = 3;
    public static final int CODE_EAN_8            = 4;
    public static final int CODE_EAN_13           = 5;
    public static final int CODE_EAN_128          = 6;
    public static final int CODE_ISBN             = 7;
    public static final int CODE_ISSN             = 8;
    public static final int CODE_CODABAR          = 9;
    public static final int CODE_2_OF_5_INDUSTRIAL= 10;
    public static final int CODE_ITF14            = 11;
    public static final int CODE_INTERLEAVED_2_OF_5= 12;
    public static final int CODE_IDENT            = 13;
    public static final int CODE_UPC_A            = 14;
    public static final int CODE_UPC_E            = 15;
    public static final int CODE_QR               = 16;
    public static final int DATA_MATRIX           = 17;


    //define string check regular expression
    public static final String REGULAR_EXPRESSION_MESSAGE   = "^\\p{ASCII}*$";
    /**
     * Inside the brackets "-" follows the range A-Z, so it is a literal hyphen, not a range.
     */
    public static final String REGULAR_EXPRESSION_CODE_39   = "^[0-9A-Z-. *$/+%]*$";

    /**
     * Digits plus a literal hyphen, which is last in the set, so "12-34" matches and "12A" does
     * not.
     */
    public static final String REGULAR_EXPRESSION_CODE_11   = "^[0-9-]*$";
    /**
     * Code 93, Code 128 and EAN-128 accept any character from 0x00 to 0x7F, the same set as the
     * message pattern.
     */
    public static final String REGULAR_EXPRESSION_CODE_93   = "^\\p{ASCII}*$";
    public static final String REGULAR_EXPRESSION_CODE_128  = "^\\p{ASCII}*$";
    /**
     * Only the characters are checked, not the length, so "123" matches this pattern as well as an
     * eight-digit string does.
     */
    public static final String REGULAR_EXPRESSION_CODE_EAN_8= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_EAN_13= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_EAN_128= "^\\p{ASCII}*$";
    public static final String REGULAR_EXPRESSION_CODE_ISBN= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_ISSN= "^[0-9]*$";
    /**
     * Here "-" follows the range A-D, so it is a literal hyphen and the set is just the listed
     * symbols.
     */
    public static final String REGULAR_EXPRESSION_CODE_CODABAR= "^[0-9A-D-$:/.]*$";
    public static final String REGULAR_EXPRESSION_CODE_2_OF_5_INDUSTRIAL= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_ITF_14= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_2_OF_5_INTERLEAVED= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_IDENT= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_UPC_A= "^[0-9]*$";
    public static final String REGULAR_EXPRESSION_CODE_UPC_E= "^[0-9]*$";
    /**
     * QR and Data Matrix are also limited to ASCII, so text containing a character such as "é"
     * fails.
     */
    public static final String REGULAR_EXPRESSION_CODE_QR   = "^\\p{ASCII}*$";
    public static final String REGULAR_EXPRESSION_CODE_DATA_MATRIX   = "^\\p{ASCII}*$";

}
