/*
 * Adds the process's control groups and a foreground flag to the parcelable process record. Both
 * are written after the parent's name and pid. The Parcel constructor reads them back in exactly
 * that order: parent fields, then the Cgroup parcelable, then one byte where any non-zero value
 * means foreground.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;

public class AndroidAppProcess extends AndroidProcess {

    private final Cgroup cgroup;
    public boolean foreground;

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(cgroup, flags);
        dest.writeByte((byte) (foreground ? 1 : 0));
    }

    protected AndroidAppProcess(Parcel in) {
        super(in);
        this.cgroup = in.readParcelable(Cgroup.class.getClassLoader());
        this.foreground = in.readByte() != 0;
    }

    public static final Creator<AndroidAppProcess> CREATOR = new Creator<AndroidAppProcess>() {
        @Override public AndroidAppProcess createFromParcel(Parcel in) {
            return new AndroidAppProcess(in);
        }

        @Override public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };
}
