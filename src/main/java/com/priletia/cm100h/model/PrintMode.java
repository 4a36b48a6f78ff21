/*
 * Groups the print-trigger settings: a sensor flag, a delay distance, a repeat count and a second
 * delay distance for continuous printing. All four are independent mutable fields copied straight
 * from the constructor arguments in that order. No branch ties the distances or repeat count to
 * the sensor flag, so each is stored whatever the flag's value.
 */
package com.priletia.cm100h.model;

public class PrintMode {
    private boolean isSensor = false;
    private float delayDistance = 0;
    private int repeatTime = 0;
    private float delayDistanceContinuous = 0;

    public boolean isSensor() {
        return isSensor;
    }

    public void setSensor(boolean sensor) {
        isSensor = sensor;
    }

    public float getDelayDistance() {
        return delayDistance;
    }

    public void setDelayDistance(float delayDistance) {
        this.delayDistance = delayDistance;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public float getDelayDistanceContinuous() {
        return delayDistanceContinuous;
    }

    public void setDelayDistanceContinuous(float delayDistanceContinuous) {
        this.delayDistanceContinuous = delayDistanceContinuous;
    }

    public PrintMode(boolean is_sensor, float delay_distance, int repeat_time, float delay_distance_continuous) {
        this.isSensor = is_sensor;
        this.delayDistance = delay_distance;
        this.repeatTime = repeat_time;
        this.delayDistanceContinuous = delay_distance_continuous;
    }
}
