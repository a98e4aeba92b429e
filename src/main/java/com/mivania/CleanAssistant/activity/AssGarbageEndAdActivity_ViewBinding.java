/*
 * Connects the fields of the junk-cleaning result screen to views found by id under a given root
 * view, and later clears them. The constructor looks up each view with ButterKnife's Utils, which
 * checks the type and fails with an exception naming the field when the view is absent or of
 * another type. A layout missing any of these ids, including the fan, hint and both task buttons,
 * stops binding. unbind() may run once after construction; it nulls every field the constructor
 * set.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.MovingDotView;

/**
 * Holds the screen only between construction and unbind; the field doubles as the flag that unbind
 * has not yet run.
 */
public class AssGarbageEndAdActivity_ViewBinding implements Unbinder {
  private AssGarbageEndAdActivity target;

  /**
   * Binding order follows the field list and only decides which missing view is reported first.
   */
  public AssGarbageEndAdActivity_ViewBinding(AssGarbageEndAdActivity target, View source) {
    this.target = target;

    // The dot view here is the MovingDotView type, matching the screen's field, so the layout's
    // view with this id must be of that class.
    target.mMovingdotview = Utils.findRequiredViewAsType(source, R.id.movingdotview, "field 'mMovingdotview'", MovingDotView.class);
    target.mIvFan = Utils.findRequiredViewAsType(source, R.id.iv_fan, "field 'mIvFan'", ImageView.class);
    target.mTvGarbageHint = Utils.findRequiredViewAsType(source, R.id.tv_garbage_hint, "field 'mTvGarbageHint'", TextView.class);
    target.mMainCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.main_circularprogressbar, "field 'mMainCircularprogressbar'", CircularProgressBar.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    target.mRlIvEnd = Utils.findRequiredViewAsType(source, R.id.rl_iv_end, "field 'mRlIvEnd'", RelativeLayout.class);
    target.mTvEndInfo = Utils.findRequiredViewAsType(source, R.id.tv_end_info, "field 'mTvEndInfo'", TextView.class);
    target.mTvEndUnit = Utils.findRequiredViewAsType(source, R.id.tv_end_unit, "field 'mTvEndUnit'", TextView.class);
    target.mRlEndInfo = Utils.findRequiredViewAsType(source, R.id.rl_end_info, "field 'mRlEndInfo'", RelativeLayout.class);
    target.mTvEndInfoSign = Utils.findRequiredViewAsType(source, R.id.tv_end_info_sign, "field 'mTvEndInfoSign'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
    target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
    target.mTvPowerBtn = Utils.findRequiredViewAsType(source, R.id.tv_power_btn, "field 'mTvPowerBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local first lets the field be cleared before the screen's fields
    // are, so a second call sees null and throws.
    AssGarbageEndAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled so the screen no longer holds the views after
    // unbinding.
    target.mMovingdotview = null;
    target.mIvFan = null;
    target.mTvGarbageHint = null;
    target.mMainCircularprogressbar = null;
    target.mIvEnd = null;
    target.mRlIvEnd = null;
    target.mTvEndInfo = null;
    target.mTvEndUnit = null;
    target.mRlEndInfo = null;
    target.mTvEndInfoSign = null;
    target.mLlPublicBottom = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlAd = null;
    target.mTvCpuBtn = null;
    target.mTvPowerBtn = null;
  }
}
