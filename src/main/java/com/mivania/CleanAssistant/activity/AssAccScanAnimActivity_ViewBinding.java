/*
 * Connects the views of the accelerate-scan screen to fields of an AssAccScanAnimActivity and
 * later releases them. The constructor looks up every view by id in the given source view and
 * stores it on the target, so the activity can use its fields only after this binding has been
 * built. unbind clears the same fields again and can run once per binding.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.NumberAnimtextView;

public class AssAccScanAnimActivity_ViewBinding implements Unbinder {
  private AssAccScanAnimActivity target;

  /**
   * Each lookup fails with an exception naming the field if the id is not found in source or the
   * view has the wrong type, so a layout without any one of these ids stops the activity from
   * binding at all.
   */
  public AssAccScanAnimActivity_ViewBinding(AssAccScanAnimActivity target, View source) {
    this.target = target;

    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvScananim = Utils.findRequiredViewAsType(source, R.id.iv_scananim, "field 'mIvScananim'", ImageView.class);
    target.mTvAccInfo = Utils.findRequiredViewAsType(source, R.id.tv_acc_info, "field 'mTvAccInfo'", NumberAnimtextView.class);
    target.mTvAccInfoUnit = Utils.findRequiredViewAsType(source, R.id.tv_acc_info_unit, "field 'mTvAccInfoUnit'", TextView.class);
    target.mIvIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_icon1, "field 'mIvIcon1'", ImageView.class);
    target.mIvIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_icon2, "field 'mIvIcon2'", ImageView.class);
    target.mIvIcon3 = Utils.findRequiredViewAsType(source, R.id.iv_icon3, "field 'mIvIcon3'", ImageView.class);
    target.mIvIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_icon4, "field 'mIvIcon4'", ImageView.class);
    target.mLlIcon1 = Utils.findRequiredViewAsType(source, R.id.ll_icon1, "field 'mLlIcon1'", LinearLayout.class);
    target.mLlIcon2 = Utils.findRequiredViewAsType(source, R.id.ll_icon2, "field 'mLlIcon2'", LinearLayout.class);
    target.mLlIcon3 = Utils.findRequiredViewAsType(source, R.id.ll_icon3, "field 'mLlIcon3'", LinearLayout.class);
    target.mLlIcon4 = Utils.findRequiredViewAsType(source, R.id.ll_icon4, "field 'mLlIcon4'", LinearLayout.class);
    // This view is bound as a plain View with no type check, unlike the rest.
    target.mVScanXian = Utils.findRequiredView(source, R.id.v_scan_xian, "field 'mVScanXian'");
  }

  @Override
  public void unbind() {
    // The target is taken into a local and the field is set to null first, so a second call
    // reaches the check and throws instead of clearing fields on an activity that was already
    // released.
    AssAccScanAnimActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScan = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvScananim = null;
    target.mTvAccInfo = null;
    target.mTvAccInfoUnit = null;
    target.mIvIcon1 = null;
    target.mIvIcon2 = null;
    target.mIvIcon3 = null;
    target.mIvIcon4 = null;
    target.mLlIcon1 = null;
    target.mLlIcon2 = null;
    target.mLlIcon3 = null;
    target.mLlIcon4 = null;
    target.mVScanXian = null;
  }
}
