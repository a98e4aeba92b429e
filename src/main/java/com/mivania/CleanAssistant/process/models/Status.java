package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;

/**
 * This class doesn't expose any content directly.
 */
public final class Status extends ProcFile {
    protected Status(Parcel in) {
        super(in);
    }
}
