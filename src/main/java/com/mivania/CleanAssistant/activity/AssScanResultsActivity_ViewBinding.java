/*
 * Looks up every view of the scan results screen under a root view and stores each one in the
 * matching field of an AssScanResultsActivity, then clears those fields again on unbind. The
 * constructor does all lookups at once, so a missing id or a view of the wrong type fails right
 * there, and the quoted field name appears in the error. unbind works once: it drops the held
 * target first, so a second call throws instead of clearing twice.
 */
package com.mivania.CleanAssistant.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.NumberAnimtextView;

public class AssScanResultsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how a repeated unbind is detected.
   */
  private AssScanResultsActivity target;

  public AssScanResultsActivity_ViewBinding(AssScanResultsActivity target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class; the quoted text
    // only names the field in the exception raised when the view is absent or of another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'mBattery'", ImageView.class);
    target.mTvElectricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'mTvElectricity'", TextView.class);
    target.mLlBatteryinfo = Utils.findRequiredViewAsType(source, R.id.ll_batteryinfo, "field 'mLlBatteryinfo'", LinearLayout.class);
    // mTvAccinfo and mTvCpuTemperature are bound as NumberAnimtextView rather than TextView, so
    // the layout must use that class for these two ids or the cast fails.
    target.mTvAccinfo = Utils.findRequiredViewAsType(source, R.id.tv_accinfo, "field 'mTvAccinfo'", NumberAnimtextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mRlAcc = Utils.findRequiredViewAsType(source, R.id.rl_acc, "field 'mRlAcc'", RelativeLayout.class);
    target.mTvCpuTemperature = Utils.findRequiredViewAsType(source, R.id.tv_cpu_temperature, "field 'mTvCpuTemperature'", NumberAnimtextView.class);
    target.mTvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.tv_temperature_unit, "field 'mTvTemperatureUnit'", TextView.class);
    target.mTvTemperatureHigh = Utils.findRequiredViewAsType(source, R.id.tv_temperature_high, "field 'mTvTemperatureHigh'", TextView.class);
    target.mRlCool = Utils.findRequiredViewAsType(source, R.id.rl_cool, "field 'mRlCool'", RelativeLayout.class);
    target.mRlDisplayinfo = Utils.findRequiredViewAsType(source, R.id.rl_display_info, "field 'mRlDisplayinfo'", RelativeLayout.class);
    target.mTvAppnum = Utils.findRequiredViewAsType(source, R.id.tv_appnum, "field 'mTvAppnum'", TextView.class);
    target.mRvApplist = Utils.findRequiredViewAsType(source, R.id.rv_applist, "field 'mRvApplist'", RecyclerView.class);
    target.mTvCleanbtn = Utils.findRequiredViewAsType(source, R.id.tv_cleanbtn, "field 'mTvCleanbtn'", TextView.class);
    target.mRlApplist = Utils.findRequiredViewAsType(source, R.id.rl_applist, "field 'mRlApplist'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssScanResultsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that still reads one of these fields gets
    // null.
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvWhitelist = null;
    target.mBattery = null;
    target.mTvElectricity = null;
    target.mLlBatteryinfo = null;
    target.mTvAccinfo = null;
    target.mTvUnit = null;
    target.mRlAcc = null;
    target.mTvCpuTemperature = null;
    target.mTvTemperatureUnit = null;
    target.mTvTemperatureHigh = null;
    target.mRlCool = null;
    target.mRlDisplayinfo = null;
    target.mTvAppnum = null;
    target.mRvApplist = null;
    target.mTvCleanbtn = null;
    target.mRlApplist = null;
  }
}
