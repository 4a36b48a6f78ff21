/*
 * Groups the app's enumerations as nested types of one holder class. Several of them override
 * toString so that a constant's string form is a short code rather than its name; for example,
 * BrightnessLevel.Percent_40 gives "2" and RotatePrinter.Lock gives "6". String concatenation and
 * printing therefore produce the code, while name() still returns the constant name. The other
 * enums keep Java's default toString, which returns the name.
 */
package com.priletia.cm100h.utils;

public class EnumApp {
    public enum FragmentName{
        FragmentPrinterSetting,
        FragmentPrinterStatus
    }

    public enum SensorPrint{
        InternalSensor,
        ExternalSensor
    }

    public enum TextSizeOfLine{
        Font1Line,
        Font2Lines,
        Font3Lines,
        Font4Lines,
        Font6Lines
    }

    public enum Density{
        /**
         * Each level's string is its ordinal plus one, so Level1 gives "1" and Level5 gives "5";
         * reordering the constants changes ordinal() but not these strings.
         */
        Level1 { @Override public String toString() { return "1"; } },
        Level2 { @Override public String toString() { return "2"; } },
        Level3 { @Override public String toString() { return "3"; } },
        Level4 { @Override public String toString() { return "4"; } },
        Level5 { @Override public String toString() { return "5"; } },
    }

    public enum BrightnessLevel{
        /**
         * Here the string equals the ordinal: Percent_10 gives "0" and Percent_100 gives "6", so
         * the percentage in the name never appears in the string.
         */
        Percent_10{ @Override public String toString() { return "0"; } },
        Percent_25{ @Override public String toString() { return "1"; } },
        Percent_40{ @Override public String toString() { return "2"; } },
        Percent_55{ @Override public String toString() { return "3"; } },
        Percent_70{ @Override public String toString() { return "4"; } },
        Percent_85{ @Override public String toString() { return "5"; } },
        Percent_100{ @Override public String toString() { return "6"; } },
    }

    public enum RotatePrinter{
        /**
         * The strings run backwards against declaration order: Lock at ordinal 0 gives "6" and
         * Rotate_1 at ordinal 5 gives "1", so each string is 6 minus the ordinal.
         */
        Lock        { @Override public String toString() { return "6"; } },
        Auto        { @Override public String toString() { return "5"; } },
        Rotate_4    { @Override public String toString() { return "4"; } },
        Rotate_3    { @Override public String toString() { return "3"; } },
        Rotate_2    { @Override public String toString() { return "2"; } },
        Rotate_1    { @Override public String toString() { return "1"; } },
    }

    public enum PrinterSettingType {
        /**
         * This constant and the enum type Density above are separate, so
         * PrinterSettingType.Density is not an EnumApp.Density value.
         */
        Density,
        Resolution,
        Logo,
        Direction,
        PrintMode,
        RollOverHour,
        PrintSpeed,
        PrintDelay,
        Sensor,
        PrintSide,
        RamdomJet,
        Cartridge,
        SystemClock,
        Unit,
        PrinterName,
    }

    public enum PrinterSettingResult {
        Successful,
        Unsuccessful,
        NotConnect,
        Response,
        NotResponse,
        Cancel
    }

    public enum ResolutionPrint{
        /**
         * Unlike the enums above, the string here is a readable label, for example "300x150 DPI",
         * rather than a short numeric code.
         */
        Res_300_300 { @Override public String toString() { return "300x300 DPI"; } },
        Res_300_150 { @Override public String toString() { return "300x150 DPI"; } },
        Res_300_100 { @Override public String toString() { return "300x100 DPI"; } }
    }

    public enum PrintDirection{
        LeftToRight,
        RightToLeft,
        LeftToRightInverse,
        RightToLeftInverse
    }

    public enum MeasurementUnit{
        Millimeter,
        Inches

    }

    public enum MessageItemType{
        Text,
        Time,
        Date,
        ExpireDate,
        Counter,
        BoxLot,
        ShiftCode,
        DynamicBarcode,
        StaticBarcode,
        Logo
    }

    public enum BuildOfAgent{
        MylanGroup,
        RynanTech,
        Priletia,
        Domino,
        ICC,
        MSSC
    }
}
