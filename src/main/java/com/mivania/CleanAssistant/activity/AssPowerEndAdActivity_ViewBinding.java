/*
 * Connects AssPowerEndAdActivity's thirteen view fields to the views with matching ids under
 * source, and clears them again on unbind. Each lookup fails with the quoted field name when the
 * view is absent or of the wrong type, so the layout must supply all thirteen.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.AutofitTextView;

public class AssPowerEndAdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private AssPowerEndAdActivity target;

  public AssPowerEndAdActivity_ViewBinding(AssPowerEndAdActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mIvPowerEnd = Utils.findRequiredViewAsType(source, R.id.iv_power_end, "field 'mIvPowerEnd'", ImageView.class);
    // tv_power must be an AutofitTextView in the layout, not just a TextView.
    target.mTvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mTvPower'", AutofitTextView.class);
    target.mTvPowerInfo = Utils.findRequiredViewAsType(source, R.id.tv_power_info, "field 'mTvPowerInfo'", TextView.class);
    target.mLlPublicBottom = Utils.findRequiredViewAsType(source, R.id.ll_public_bottom, "field 'mLlPublicBottom'", LinearLayout.class);
    target.mTvGarbageBtn = Utils.findRequiredViewAsType(source, R.id.tv_garbage_btn, "field 'mTvGarbageBtn'", TextView.class);
    target.mTvAccBtn = Utils.findRequiredViewAsType(source, R.id.tv_acc_btn, "field 'mTvAccBtn'", TextView.class);
    target.mIvPublic = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'mIvPublic'", ImageView.class);
    target.mTvPublicInfo = Utils.findRequiredViewAsType(source, R.id.tv_public_info, "field 'mTvPublicInfo'", TextView.class);
    target.mTvPublicInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_public_info2, "field 'mTvPublicInfo2'", TextView.class);
    // mLlAd is bound hidden or shown by the layout; showAd later makes it visible.
    target.mLlAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'mLlAd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AssPowerEndAdActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any later use of them
    // fails.
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvWhitelist = null;
    target.mIvPowerEnd = null;
    target.mTvPower = null;
    target.mTvPowerInfo = null;
    target.mLlPublicBottom = null;
    target.mTvGarbageBtn = null;
    target.mTvAccBtn = null;
    target.mIvPublic = null;
    target.mTvPublicInfo = null;
    target.mTvPublicInfo2 = null;
    target.mLlAd = null;
  }
}
