/*
 * Parcelable record of a process name and pid. writeToParcel writes the name and then the pid, and
 * the Parcel constructor reads them back in the same order. Subclasses extend this layout by
 * calling super first on both sides, so every field they add comes after these two.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A process, identified by its name and pid.
 */
public class AndroidProcess implements Parcelable {

    public final String name;
    public final int pid;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(pid);
    }

    protected AndroidProcess(Parcel in) {
        name = in.readString();
        pid = in.readInt();
    }

    public static final Creator<AndroidProcess> CREATOR = new Creator<AndroidProcess>() {
        @Override public AndroidProcess createFromParcel(Parcel in) {
            return new AndroidProcess(in);
        }

        @Override public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };
}
