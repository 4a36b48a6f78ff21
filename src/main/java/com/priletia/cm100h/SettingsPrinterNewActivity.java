package com.priletia.cm100h;

/**
 * Printer settings screen: shows the settings the connected printer reports, read and refreshed
 * the same way as the status screen.
 */
public class SettingsPrinterNewActivity extends StatusPrinterActivity {
}
