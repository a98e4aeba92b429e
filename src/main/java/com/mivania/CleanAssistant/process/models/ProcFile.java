/*
 * Pairs a file path with text already read from it, and parcels both as two strings: absolute path
 * first, then content. length() returns the stored content's character count instead of querying
 * the file system, so it reflects the captured text. Subclasses append their own fields after
 * these two strings.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ProcFile extends File implements Parcelable {

    public final String content;

    protected ProcFile(Parcel in) {
        super(in.readString());
        this.content = in.readString();
    }

    @Override public long length() {
        return content.length();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getAbsolutePath());
        dest.writeString(this.content);
    }

    public static final Parcelable.Creator<ProcFile> CREATOR = new Parcelable.Creator<ProcFile>() {
        @Override public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
}
