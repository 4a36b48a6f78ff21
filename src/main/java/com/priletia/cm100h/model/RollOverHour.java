/*
 * Pairs an enable flag with an integer roll-over time, both copied from the constructor in that
 * order; the time has no range check and is kept even when disabled.
 */
package com.priletia.cm100h.model;

public class RollOverHour {
    private boolean isEnable = false;
    private int timeToRoll = 0;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getTimeToRoll() {
        return timeToRoll;
    }

    public void setTimeToRoll(int timeToRoll) {
        this.timeToRoll = timeToRoll;
    }

    public RollOverHour(boolean is_enable, int time_to_roll) {
        this.isEnable = is_enable;
        this.timeToRoll = time_to_roll;
    }
}
