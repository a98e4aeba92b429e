/*
 * Keeps a proc file's content alongside a private string array of its fields, parcelled after the
 * parent's path and content. describeContents returns 0 because no file descriptors are written.
 * createStringArray reads the array from the same position where writeStringArray wrote it.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;

public final class Stat extends ProcFile {

    private final String[] fields;

    private Stat(Parcel in) {
        super(in);
        this.fields = in.createStringArray();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(fields);
    }

    public static final Creator<Stat> CREATOR = new Creator<Stat>() {
        @Override public Stat createFromParcel(Parcel in) {
            return new Stat(in);
        }

        @Override public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
