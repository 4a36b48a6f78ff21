/*
 * Gathers every printer setting the app edits into one object, mixing EnumApp choices with small
 * holder objects such as PrintMode, PrintSpeed and Cartridge. Each field starts with a default, so
 * a fresh instance is fully populated. Getters return the stored holder objects rather than
 * copies, so changing a returned PrintMode or Calendar alters these settings. The setters replace
 * a whole holder at once.
 */
package com.priletia.cm100h.model;

import com.priletia.cm100h.utils.EnumApp;

import java.util.Calendar;

public class PrinterSettingsModel {
    private EnumApp.Density density = EnumApp.Density.Level1;
    private EnumApp.ResolutionPrint resolution = EnumApp.ResolutionPrint.Res_300_300;
    private EnumApp.PrintDirection printDirection = EnumApp.PrintDirection.LeftToRight;
    /**
     * Defaults to sensor on, delay distance 10, repeat count 0 and continuous delay distance 10,
     * in the PrintMode constructor's argument order.
     */
    private PrintMode printMode = new PrintMode(true, 10, 0, 10);
    /**
     * Roll-over starts disabled with a time of 0.
     */
    private RollOverHour rollOverHour = new RollOverHour(false, 0);
    /**
     * Encoder off and speed 10.
     */
    private PrintSpeed printSpeed = new PrintSpeed(false, 10);
    /**
     * 10 before and 10 after printing.
     */
    private PrintDelay printDelay = new PrintDelay(10, 10);
    /**
     * Not manual, even side selected, auto-change value 0.
     */
    private PrintSide printSide = new PrintSide(false, true, 0);
    private EnumApp.SensorPrint sensorPrint = EnumApp.SensorPrint.InternalSensor;
    /**
     * Random jet starts disabled with a delay of 0.
     */
    private RandomJet randomJet = new RandomJet(false, 0);

    /**
     * Starts with ink level 0 and an empty ink type until real values are set.
     */
    private Cartridge cartridge = new Cartridge(0, "");
    /**
     * Captured once when the settings object is built, so it holds that moment and does not
     * advance on its own; Calendar.getInstance uses the default time zone and locale.
     */
    private Calendar systemClock = Calendar.getInstance();
    private EnumApp.MeasurementUnit measurementUnit = EnumApp.MeasurementUnit.Millimeter;
    private EnumApp.RotatePrinter rotatePrinter = EnumApp.RotatePrinter.Auto;
    private String coderName = "";
    /**
     * A long, so the count can pass the int limit of 2147483647.
     */
    private long printedPages = 0;
    private String firmwareVersion = "";
    /**
     * Not supported by default, with the level at Percent_100.
     */
    private BrightnessScreenPrinter brightnessScreenPrinter = new BrightnessScreenPrinter(false, EnumApp.BrightnessLevel.Percent_100);
    private boolean isSmartCard = false;

    public EnumApp.Density getDensity() {
        return density;
    }

    public void setDensity(EnumApp.Density density) {
        this.density = density;
    }

    public EnumApp.ResolutionPrint getResolution() {
        return resolution;
    }

    public void setResolution(EnumApp.ResolutionPrint resolution) {
        this.resolution = resolution;
    }

    public EnumApp.PrintDirection getPrintDirection() {
        return printDirection;
    }

    public void setPrintDirection(EnumApp.PrintDirection printDirection) {
        this.printDirection = printDirection;
    }

    public PrintMode getPrintMode() {
        return printMode;
    }

    public void setPrintMode(PrintMode printMode) {
        this.printMode = printMode;
    }

    public RollOverHour getRollOverHour() {
        return rollOverHour;
    }

    public void setRollOverHour(RollOverHour rollOverHour) {
        this.rollOverHour = rollOverHour;
    }

    public PrintSpeed getPrintSpeed() {
        return printSpeed;
    }

    public void setPrintSpeed(PrintSpeed printSpeed) {
        this.printSpeed = printSpeed;
    }

    public PrintDelay getPrintDelay() {
        return printDelay;
    }

    public void setPrintDelay(PrintDelay printDelay) {
        this.printDelay = printDelay;
    }

    public PrintSide getPrintSide() {
        return printSide;
    }

    public void setPrintSide(PrintSide printSide) {
        this.printSide = printSide;
    }

    public EnumApp.SensorPrint getSensorPrint() {
        return sensorPrint;
    }

    public void setSensorPrint(EnumApp.SensorPrint sensorPrint) {
        this.sensorPrint = sensorPrint;
    }

    public RandomJet getRandomJet() {
        return randomJet;
    }

    public void setRandomJet(RandomJet randomJet) {
        this.randomJet = randomJet;
    }

    public Cartridge getCartridge() {
        return cartridge;
    }

    public void setCartridge(Cartridge cartridge) {
        this.cartridge = cartridge;
    }

    public Calendar getSystemClock() {
        return systemClock;
    }

    /**
     * Stores the given Calendar itself, so a caller that keeps that reference and changes it later
     * changes these settings too.
     */
    public void setSystemClock(Calendar systemClock) {
        this.systemClock = systemClock;
    }

    public EnumApp.MeasurementUnit getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(EnumApp.MeasurementUnit measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public EnumApp.RotatePrinter getRotatePrinter() {
        return rotatePrinter;
    }

    public void setRotatePrinter(EnumApp.RotatePrinter rotatePrinter) {
        this.rotatePrinter = rotatePrinter;
    }

    public String getCoderName() {
        return coderName;
    }

    public void setCoderName(String coderName) {
        this.coderName = coderName;
    }

    public long getPrintedPages() {
        return printedPages;
    }

    public void setPrintedPages(long printedPages) {
        this.printedPages = printedPages;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public BrightnessScreenPrinter getBrightnessScreenPrinter() {
        return brightnessScreenPrinter;
    }

    public void setBrightnessScreenPrinter(BrightnessScreenPrinter brightnessScreenPrinter) {
        this.brightnessScreenPrinter = brightnessScreenPrinter;
    }

    public boolean isSmartCard() {
        return isSmartCard;
    }

    public void setSmartCard(boolean smartCard) {
        isSmartCard = smartCard;
    }

}
