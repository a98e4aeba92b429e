/*
 * Binds the scan screen's fields to views found under a given root view. The constructor looks up
 * each view by its layout id, checks it against the field's class and assigns it to the activity.
 * unbind() clears all of those fields once, and a second call throws. The binding keeps its
 * activity reference until unbind() runs.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.MovingDotView;
import com.mivania.CleanAssistant.view.NumberAnimtextView;

public class AssGarbageScanAnimActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), and that null is what rejects a second unbind() call.
   */
  private AssGarbageScanAnimActivity target;

  public AssGarbageScanAnimActivity_ViewBinding(AssGarbageScanAnimActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws, naming the quoted field, so layout and field
    // declarations must stay in step.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mTvGarbageInfo = Utils.findRequiredViewAsType(source, R.id.tv_garbage_info, "field 'mTvGarbageInfo'", NumberAnimtextView.class);
    target.mTvGarbageUnit = Utils.findRequiredViewAsType(source, R.id.tv_garbage_unit, "field 'mTvGarbageUnit'", TextView.class);
    target.mIvCache = Utils.findRequiredViewAsType(source, R.id.iv_cache, "field 'mIvCache'", ImageView.class);
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    target.mIvUninstalled = Utils.findRequiredViewAsType(source, R.id.iv_uninstalled, "field 'mIvUninstalled'", ImageView.class);
    target.mIvApk = Utils.findRequiredViewAsType(source, R.id.iv_apk, "field 'mIvApk'", ImageView.class);
    target.mMovingdotview = Utils.findRequiredViewAsType(source, R.id.movingdotview, "field 'mMovingdotview'", MovingDotView.class);
    target.mRlGarbageInfo = Utils.findRequiredViewAsType(source, R.id.rl_garbage_info, "field 'mRlGarbageInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssGarbageScanAnimActivity target = this.target;
    // Clearing the target before the fields means a repeat call fails immediately instead of
    // clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, and both lists must change
    // together.
    target.mIvBack = null;
    target.mTitle = null;
    target.mTvScan = null;
    target.mTvGarbageInfo = null;
    target.mTvGarbageUnit = null;
    target.mIvCache = null;
    target.mIvAd = null;
    target.mIvUninstalled = null;
    target.mIvApk = null;
    target.mMovingdotview = null;
    target.mRlGarbageInfo = null;
  }
}
