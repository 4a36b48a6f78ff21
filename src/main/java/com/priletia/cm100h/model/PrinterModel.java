/*
 * Tracks a Bluetooth device and whether it is connected; with no constructor, the device starts
 * null and the flag false until the setters run.
 */
package com.priletia.cm100h.model;

import android.bluetooth.BluetoothDevice;

public class PrinterModel {
    private BluetoothDevice btDevice;
    private boolean isConnected;

    public BluetoothDevice getBtDevice() {
        return btDevice;
    }

    public void setBtDevice(BluetoothDevice btDevice) {
        this.btDevice = btDevice;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }
}
