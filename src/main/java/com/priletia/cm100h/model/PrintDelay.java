/*
 * Holds two float delays, one before and one after printing, taken in that order by the
 * constructor and stored without range or unit checks, so zero and negative values are kept as
 * given.
 */
package com.priletia.cm100h.model;

public class PrintDelay {
    private float delayBeforePrint = 0;
    private float delayAfterPrint = 0;

    public float getDelayBeforePrint() {
        return delayBeforePrint;
    }

    public void setDelayBeforePrint(float delayBeforePrint) {
        this.delayBeforePrint = delayBeforePrint;
    }

    public float getDelayAfterPrint() {
        return delayAfterPrint;
    }

    public void setDelayAfterPrint(float delayAfterPrint) {
        this.delayAfterPrint = delayAfterPrint;
    }

    public PrintDelay(float delay_before, float delay_after) {
        this.delayBeforePrint = delay_before;
        this.delayAfterPrint = delay_after;
    }
}
