/*
 * Adds a typed list of control groups to the path and content carried by ProcFile. The list is
 * written after the parent's fields and rebuilt with ControlGroup.CREATOR, so writer and reader
 * must keep the same order and element type.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * The control groups to which a process belongs.
 */
public final class Cgroup extends ProcFile {

    public final ArrayList<ControlGroup> groups;

    private Cgroup(Parcel in) {
        super(in);
        this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.groups);
    }

    public static final Creator<Cgroup> CREATOR = new Creator<Cgroup>() {
        @Override public Cgroup createFromParcel(Parcel in) {
            return new Cgroup(in);
        }

        @Override public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };
}
