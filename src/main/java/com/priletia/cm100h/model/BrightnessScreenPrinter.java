/*
 * Pairs a support flag with a brightness level from EnumApp; the level is stored even when support
 * is false, and the constructor takes both values in that order.
 */
package com.priletia.cm100h.model;

import com.priletia.cm100h.utils.EnumApp;

public class BrightnessScreenPrinter {
    private boolean isSupport = false;
    /**
     * Percent_100 is replaced by the constructor's argument, so passing null there leaves the
     * level null.
     */
    private EnumApp.BrightnessLevel brightnessLevel = EnumApp.BrightnessLevel.Percent_100;

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public EnumApp.BrightnessLevel getBrightnessLevel() {
        return brightnessLevel;
    }

    public void setBrightnessLevel(EnumApp.BrightnessLevel brightnessLevel) {
        this.brightnessLevel = brightnessLevel;
    }

    public BrightnessScreenPrinter(boolean is_support, EnumApp.BrightnessLevel brightness_level) {
        this.isSupport = is_support;
        this.brightnessLevel = brightness_level;
    }
}
