/*
 * Holds print-side choices: a manual flag, an even-side flag and an integer auto-change value. The
 * constructor stores all three in order with no cross-checks, so the auto-change value is kept
 * even when the manual flag is true.
 */
package com.priletia.cm100h.model;

public class PrintSide {
    private boolean isManual = false;
    private boolean isEvenSide = false;
    private int autoChangeValue = 0;

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public boolean isEvenSide() {
        return isEvenSide;
    }

    public void setEvenSide(boolean evenSide) {
        isEvenSide = evenSide;
    }

    public int getAutoChangeValue() {
        return autoChangeValue;
    }

    public void setAutoChangeValue(int autoChangeValue) {
        this.autoChangeValue = autoChangeValue;
    }

    public PrintSide(boolean is_manual, boolean is_even_side, int auto_change_value) {
        this.isManual = is_manual;
        this.isEvenSide = is_even_side;
        this.autoChangeValue = auto_change_value;
    }
}
