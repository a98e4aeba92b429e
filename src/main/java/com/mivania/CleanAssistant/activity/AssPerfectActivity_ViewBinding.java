/*
 * ButterKnife binder for AssPerfectActivity. The constructor looks up each of the 19 bound views
 * by id in source and stores it in the matching activity field. findRequiredViewAsType throws if
 * an id is absent or the view is not of the stated class, and the quoted field name in each call
 * is used in that error message. unbind hands the fields back to null, so the activity holds no
 * view references afterwards. The fields are assigned directly, which is why the activity declares
 * them without private.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssPerfectActivity_ViewBinding implements Unbinder {
  private AssPerfectActivity target;

  /**
   * Called with the activity and the root view it inflated. Every lookup must succeed before the
   * activity's onCreate continues past ButterKnife.bind.
   */
  public AssPerfectActivity_ViewBinding(AssPerfectActivity target, View source) {
    this.target = target;

    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
    target.mTvCpuBtn = Utils.findRequiredViewAsType(source, R.id.tv_cpu_btn, "field 'mTvCpuBtn'", TextView.class);
    target.mTvPowerBtn = Utils.findRequiredViewAsType(source, R.id.tv_power_btn, "field 'mTvPowerBtn'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    target.mLlGarbage = Utils.findRequiredViewAsType(source, R.id.ll_garbage, "field 'mLlGarbage'", LinearLayout.class);
    target.mLlCool = Utils.findRequiredViewAsType(source, R.id.ll_cool, "field 'mLlCool'", LinearLayout.class);
    target.mLlPower = Utils.findRequiredViewAsType(source, R.id.ll_power, "field 'mLlPower'", LinearLayout.class);
    target.mLlAcc = Utils.findRequiredViewAsType(source, R.id.ll_acc, "field 'mLlAcc'", LinearLayout.class);
    target.mTvAccBtn = Utils.findRequiredViewAsType(source, R.id.tv_acc_btn, "field 'mTvAccBtn'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // mTitle and the other plain TextViews are checked against their declared class, so a layout
    // change to another widget type fails here at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvPerfect = Utils.findRequiredViewAsType(source, R.id.iv_perfect, "field 'mIvPerfect'", ImageView.class);
    target.mTvPerfect = Utils.findRequiredViewAsType(source, R.id.tv_perfect, "field 'mTvPerfect'", TextView.class);
    target.mTvPerfectInfo = Utils.findRequiredViewAsType(source, R.id.tv_perfect_info, "field 'mTvPerfectInfo'", TextView.class);
    // mLlAd is the container that loadBannerAd makes visible when the banner callback fires.
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is read into a local and then cleared before any field is touched. A second unbind
    // therefore throws IllegalStateException instead of nulling the fields twice.
    AssPerfectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here, in the same set of 19, including mLlAd.
    target.mIvWhitelist = null;
    target.mTvGarbageBtn = null;
    target.mTvCpuBtn = null;
    target.mTvPowerBtn = null;
    target.mLlPublicBottom = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlGarbage = null;
    target.mLlCool = null;
    target.mLlPower = null;
    target.mLlAcc = null;
    target.mTvAccBtn = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvPerfect = null;
    target.mTvPerfect = null;
    target.mTvPerfectInfo = null;
    target.mLlAd = null;
  }
}
