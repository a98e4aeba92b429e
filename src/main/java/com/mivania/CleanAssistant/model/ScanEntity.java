/*
 * Pairs an AppScanner.ScannedApp with a checked flag. The constructor argument always overwrites
 * the field's true default, and setChecked changes the flag later.
 */
package com.mivania.CleanAssistant.model;

import com.mivania.CleanAssistant.util.AppScanner;

public class ScanEntity {
    private boolean isChecked = true;
    private AppScanner.ScannedApp scanInfo;

    public ScanEntity(boolean isChecked, AppScanner.ScannedApp scanInfo) {
        this.isChecked = isChecked;
        this.scanInfo = scanInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public AppScanner.ScannedApp getScanInfo() {
        return scanInfo;
    }

    @Override
    public String toString() {
        return "ScanEntity{" +
                "isChecked=" + isChecked +
                ", scanInfo=" + scanInfo +
                '}';
    }
}
