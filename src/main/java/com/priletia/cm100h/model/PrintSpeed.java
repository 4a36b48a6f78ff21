/*
 * Pairs an encoder flag with a float speed value; the speed is stored even when the encoder flag
 * is true, and neither value is validated.
 */
package com.priletia.cm100h.model;

public class PrintSpeed {
    private boolean isEncoder = false;
    private float speedValue = 0;

    public boolean isEncoder() {
        return isEncoder;
    }

    public void setEncoder(boolean encoder) {
        isEncoder = encoder;
    }

    public float getSpeedValue() {
        return speedValue;
    }

    public void setSpeedValue(float speedValue) {
        this.speedValue = speedValue;
    }

    public PrintSpeed(boolean is_encoder, float speed_value) {
        this.isEncoder = is_encoder;
        this.speedValue = speed_value;
    }
}
