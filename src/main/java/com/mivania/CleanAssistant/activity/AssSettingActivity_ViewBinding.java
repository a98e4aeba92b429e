/*
 * Looks up the settings screen's views by id under a root view, assigns them to the fields of
 * AssSettingActivity, and nulls them again on unbind. Each listed view is required: a missing id
 * or a wrong type fails in the constructor, and the quoted field name appears in the error. unbind
 * clears the target reference first, so a second call throws IllegalStateException.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private AssSettingActivity target;

  public AssSettingActivity_ViewBinding(AssSettingActivity target, View source) {
    this.target = target;

    // AssSettingActivity triggers these assignments through ButterKnife.bind right after
    // setContentView, before onCreate uses any of the fields.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.settingTvTemperature = Utils.findRequiredViewAsType(source, R.id.setting_tv_temperature, "field 'settingTvTemperature'", TextView.class);
    // The three toggles are bound as ToggleButton; the activity reads and sets only their checked
    // and enabled state.
    target.settingTbTogBtn = Utils.findRequiredViewAsType(source, R.id.setting_tb_TogBtn, "field 'settingTbTogBtn'", ToggleButton.class);
    target.settingRlTemperature = Utils.findRequiredViewAsType(source, R.id.setting_rl_temperature, "field 'settingRlTemperature'", RelativeLayout.class);
    target.settingTbTogBtn2 = Utils.findRequiredViewAsType(source, R.id.setting_tb_TogBtn2, "field 'settingTbTogBtn2'", ToggleButton.class);
    target.settingTbTogBtn3 = Utils.findRequiredViewAsType(source, R.id.setting_tb_TogBtn3, "field 'settingTbTogBtn3'", ToggleButton.class);
    target.settingRlAbout = Utils.findRequiredViewAsType(source, R.id.setting_rl_about, "field 'settingRlAbout'", RelativeLayout.class);
    target.settingLl = Utils.findRequiredViewAsType(source, R.id.setting_ll, "field 'settingLl'", LinearLayout.class);
    target.settingTvResult = Utils.findRequiredViewAsType(source, R.id.setting_tv_result, "field 'settingTvResult'", TextView.class);
    target.settingTvResults = Utils.findRequiredViewAsType(source, R.id.setting_tv_results, "field 'settingTvResults'", TextView.class);
    target.mSettingRlAccwhite = Utils.findRequiredViewAsType(source, R.id.setting_rl_accwhite, "field 'mSettingRlAccwhite'", RelativeLayout.class);
    target.mRlPer = Utils.findRequiredViewAsType(source, R.id.rl_per, "field 'mRlPer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, any listener still attached to the activity that reads a field gets
    // null.
    target.ivBack = null;
    target.title = null;
    target.settingTvTemperature = null;
    target.settingTbTogBtn = null;
    target.settingRlTemperature = null;
    target.settingTbTogBtn2 = null;
    target.settingTbTogBtn3 = null;
    target.settingRlAbout = null;
    target.settingLl = null;
    target.settingTvResult = null;
    target.settingTvResults = null;
    target.mSettingRlAccwhite = null;
    target.mRlPer = null;
  }
}
