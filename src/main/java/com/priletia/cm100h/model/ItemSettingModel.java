package com.priletia.cm100h.model;

/**
 * Holds a settings row's icon resource id and its name.
 */
public class ItemSettingModel {
    private int icon;
    private String name;

    /**
     * Set only here; the icon is a resource id, not a drawable.
     */
    public ItemSettingModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
