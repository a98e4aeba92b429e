/*
 * Uses the parent's parcel layout plus a public string array of fields: path, content, then the
 * array. The private constructor reads them back in that order.
 */
package com.mivania.CleanAssistant.process.models;

import android.os.Parcel;

public final class Statm extends ProcFile {

 public final String[] fields;

 private Statm(Parcel in) {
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

 public static final Creator<Statm> CREATOR = new Creator<Statm>() {
  @Override public Statm createFromParcel(Parcel in) {
   return new Statm(in);
  }

  @Override public Statm[] newArray(int size) {
   return new Statm[size];
  }
 };
}
