/*
 * Connects AssScanAnimActivity's five view fields to the views with matching ids under source,
 * failing with the quoted field name if one is absent or of the wrong type; unbind nulls them and
 * throws if the bindings were already cleared.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssScanAnimActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind to mark the bindings as cleared.
   */
  private AssScanAnimActivity target;

  public AssScanAnimActivity_ViewBinding(AssScanAnimActivity target, View source) {
    this.target = target;

    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvScananim = Utils.findRequiredViewAsType(source, R.id.iv_scananim, "field 'mIvScananim'", ImageView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssScanAnimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScan = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvScananim = null;
    target.mIvType = null;
  }
}
