/*
 * Parcelable value holding one cgroup line's three fields. They are written and read back as an
 * int followed by two strings, and CREATOR rebuilds an instance through the protected Parcel
 * constructor.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of /proc/[pid]/cgroup, "id:subsystems:group": the hierarchy id, its comma-separated
 * subsystems and the control group path within it.
 */
public class ControlGroup implements Parcelable {

    public final int id;
    public final String subsystems;
    public final String group;

    protected ControlGroup(Parcel in) {
        // Same order as writeToParcel.
        this.id = in.readInt();
        this.subsystems = in.readString();
        this.group = in.readString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subsystems);
        dest.writeString(group);
    }

    /**
     * The static CREATOR field is how Parcel finds the factory when unparcelling; newArray serves
     * typed arrays.
     */
    public static final Creator<ControlGroup> CREATOR = new Creator<ControlGroup>() {
        @Override public ControlGroup createFromParcel(Parcel in) {
            return new ControlGroup(in);
        }

        @Override public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
