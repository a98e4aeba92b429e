/*
 * Binds the about screen's views into AssAboutActivity's fields by id and releases them again. The
 * constructor looks up each view in source and stores it on target; unbind nulls the same six
 * fields and may run only once, after the constructor.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssAboutActivity_ViewBinding implements Unbinder {
  private AssAboutActivity target;

  /**
   * Each lookup is required: ButterKnife throws if the id is missing from source or the view is
   * not of the given class, and it names the quoted field in the message.
   */
  public AssAboutActivity_ViewBinding(AssAboutActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.aboutTvCode = Utils.findRequiredViewAsType(source, R.id.about_tv_code, "field 'aboutTvCode'", TextView.class);
    target.aboutRlFeeback = Utils.findRequiredViewAsType(source, R.id.about_rl_feeback, "field 'aboutRlFeeback'", RelativeLayout.class);
    target.aboutRlPp = Utils.findRequiredViewAsType(source, R.id.about_rl_pp, "field 'aboutRlPp'", RelativeLayout.class);
    target.aboutRlUr = Utils.findRequiredViewAsType(source, R.id.about_rl_ur, "field 'aboutRlUr'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AssAboutActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.title = null;
    target.aboutTvCode = null;
    target.aboutRlFeeback = null;
    target.aboutRlPp = null;
    target.aboutRlUr = null;
  }
}
