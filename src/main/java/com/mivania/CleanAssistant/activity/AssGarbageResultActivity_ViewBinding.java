/*
 * Binds the garbage result screen's fields to views found under a given root view. The constructor
 * looks up each view by its layout id, checks its class where one is given, and stores it in the
 * matching field of the activity. unbind() later clears every one of those fields. The binding
 * holds a reference to the activity until unbind() runs, and unbind() can run only once.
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

public class AssGarbageResultActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), and that null is how a second unbind() call is detected.
   */
  private AssGarbageResultActivity target;

  public AssGarbageResultActivity_ViewBinding(AssGarbageResultActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws, naming the quoted field, when the id is absent from
    // source or the view has another class, so a layout that no longer matches fails as soon as
    // the binding is built.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvWhitelist = Utils.findRequiredViewAsType(source, R.id.iv_whitelist, "field 'mIvWhitelist'", ImageView.class);
    target.mTitleLayout3 = Utils.findRequiredViewAsType(source, R.id.title_layout3, "field 'mTitleLayout3'", RelativeLayout.class);
    target.mTvGarbageInfo = Utils.findRequiredViewAsType(source, R.id.tv_garbage_info, "field 'mTvGarbageInfo'", NumberAnimtextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mRlGarbageInfo = Utils.findRequiredViewAsType(source, R.id.rl_garbage_info, "field 'mRlGarbageInfo'", RelativeLayout.class);
    target.mRlGarbage = Utils.findRequiredViewAsType(source, R.id.rl_garbage, "field 'mRlGarbage'", RelativeLayout.class);
    target.mRlDisplayInfo = Utils.findRequiredViewAsType(source, R.id.rl_display_info, "field 'mRlDisplayInfo'", RelativeLayout.class);
    target.mTvGarbageNum = Utils.findRequiredViewAsType(source, R.id.tv_garbage_num, "field 'mTvGarbageNum'", TextView.class);
    // mVXian and mVBottomXian are bound as plain View, so any view class with this id is accepted.
    target.mVXian = Utils.findRequiredView(source, R.id.v_xian, "field 'mVXian'");
    target.mRvGarbageList = Utils.findRequiredViewAsType(source, R.id.rv_garbage_list, "field 'mRvGarbageList'", RecyclerView.class);
    target.mVBottomXian = Utils.findRequiredView(source, R.id.v_bottom_xian, "field 'mVBottomXian'");
    target.mTvCleanBtn = Utils.findRequiredViewAsType(source, R.id.tv_clean_btn, "field 'mTvCleanBtn'", TextView.class);
    target.mLlCleanBtn = Utils.findRequiredViewAsType(source, R.id.ll_clean_btn, "field 'mLlCleanBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are, so a repeat
    // call throws IllegalStateException instead of clearing the fields again.
    AssGarbageResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added to one list must also
    // be added to the other.
    target.mIvBack = null;
    target.mTitle = null;
    target.mIvWhitelist = null;
    target.mTitleLayout3 = null;
    target.mTvGarbageInfo = null;
    target.mTvUnit = null;
    target.mRlGarbageInfo = null;
    target.mRlGarbage = null;
    target.mRlDisplayInfo = null;
    target.mTvGarbageNum = null;
    target.mVXian = null;
    target.mRvGarbageList = null;
    target.mVBottomXian = null;
    target.mTvCleanBtn = null;
    target.mLlCleanBtn = null;
  }
}
