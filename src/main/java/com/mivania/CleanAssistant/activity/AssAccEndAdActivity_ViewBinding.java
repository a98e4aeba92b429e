/*
 * Attaches the 21 views of the speed-up result screen to AssAccEndAdActivity's fields by id, then
 * detaches them on unbind. The constructor and unbind cover the same fields, so a view bound in
 * the activity must be added to both.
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
import com.mivania.CleanAssistant.view.MovingLineView;

public class AssAccEndAdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null here means the bindings were
   * already cleared.
   */
  private AssAccEndAdActivity target;

  /**
   * Every lookup is required, and the class passed must match the view in the layout. This
   * includes the MovingLineView and CircularProgressBar entries, whose fields the activity's
   * animations rely on.
   */
  public AssAccEndAdActivity_ViewBinding(AssAccEndAdActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMvLineBg = Utils.findRequiredViewAsType(source, R.id.mv_line_bg, "field 'mMvLineBg'", MovingLineView.class);
    target.mIvEnd = Utils.findRequiredViewAsType(source, R.id.iv_end, "field 'mIvEnd'", ImageView.class);
    target.mMainCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.main_circularprogressbar, "field 'mMainCircularprogressbar'", CircularProgressBar.class);
    target.mTvEndInfo = Utils.findRequiredViewAsType(source, R.id.tv_end_info, "field 'mTvEndInfo'", TextView.class);
    target.mTvEndUnit = Utils.findRequiredViewAsType(source, R.id.tv_end_unit, "field 'mTvEndUnit'", TextView.class);
    target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
    target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
    target.mTvAccHint = Utils.findRequiredViewAsType(source, R.id.tv_acc_hint, "field 'mTvAccHint'", TextView.class);
    target.mIvRockets = Utils.findRequiredViewAsType(source, R.id.iv_rockets, "field 'mIvRockets'", ImageView.class);
    target.mRlEnd = Utils.findRequiredViewAsType(source, R.id.rl_end, "field 'mRlEnd'", RelativeLayout.class);
    target.mRlIvEnd = Utils.findRequiredViewAsType(source, R.id.rl_iv_end, "field 'mRlIvEnd'", RelativeLayout.class);
    target.mTvEndInfoSign = Utils.findRequiredViewAsType(source, R.id.tv_end_info_sign, "field 'mTvEndInfoSign'", TextView.class);
    target.mRlEndInfo = Utils.findRequiredViewAsType(source, R.id.rl_end_info, "field 'mRlEndInfo'", RelativeLayout.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AssAccEndAdActivity target = this.target;
    // The first unbind nulls target, so a repeat call throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so after unbind the activity holds no
    // references into its view tree.
    target.mIvBack = null;
    target.mTitle = null;
    target.mMvLineBg = null;
    target.mIvEnd = null;
    target.mMainCircularprogressbar = null;
    target.mTvEndInfo = null;
    target.mTvEndUnit = null;
    target.mTvGarbageBtn = null;
    target.mTvCpuBtn = null;
    target.mTvAccHint = null;
    target.mIvRockets = null;
    target.mRlEnd = null;
    target.mRlIvEnd = null;
    target.mTvEndInfoSign = null;
    target.mRlEndInfo = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlPublicBottom = null;
    target.mIvWhitelist = null;
    target.mLlAd = null;
  }
}
