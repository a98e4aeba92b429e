/*
 * ButterKnife binder for AssGiftActivity. The constructor finds the two gift images and the
 * particle host view by id in source and assigns them to the activity's fields. unbind nulls those
 * fields.
 */
package com.mivania.CleanAssistant.activity;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssGiftActivity_ViewBinding implements Unbinder {
  private AssGiftActivity target;

  public AssGiftActivity_ViewBinding(AssGiftActivity target, View source) {
    this.target = target;

    target.mIvGift1 = Utils.findRequiredViewAsType(source, R.id.iv_gift1, "field 'mIvGift1'", AppCompatImageView.class);
    target.mIvGift2 = Utils.findRequiredViewAsType(source, R.id.iv_gift2, "field 'mIvGift2'", AppCompatImageView.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  public void unbind() {
    AssGiftActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGift1 = null;
    target.mIvGift2 = null;
    target.mView = null;
  }
}
