/*
 * Pairs an enable flag with an integer delay time, both copied from the constructor in that order;
 * the delay is kept even while the flag is false.
 */
package com.priletia.cm100h.model;

public class RandomJet {
    private boolean isEnable = false;
    private int delayTime = 0;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public RandomJet(boolean is_enable, int delay_time) {
        this.isEnable = is_enable;
        this.delayTime = delay_time;
    }
}
