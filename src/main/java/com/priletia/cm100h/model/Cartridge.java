/*
 * Records a cartridge's ink level as a float and its ink type as a string; the level has no range
 * check, so any float, negative ones included, is kept as given.
 */
package com.priletia.cm100h.model;

public class Cartridge {
    private float inkLevels = 0;
    private String inkType = "";

    public String getInkType() {
        return inkType;
    }

    public void setInkType(String inkType) {
        this.inkType = inkType;
    }

    public float getInkLevels() {
        return inkLevels;
    }

    public void setInkLevels(float inkLevels) {
        this.inkLevels = inkLevels;
    }

    public Cartridge(float ink_levels, String ink_type) {
        this.inkLevels = ink_levels;
        this.inkType = ink_type;
    }
}
