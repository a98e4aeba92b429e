/*
 * Binds the whitelist screen's four views to fields of AssAllappActivity by id, and clears those
 * fields again in unbind.
 */
package com.mivania.CleanAssistant.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssAllappActivity_ViewBinding implements Unbinder {
  private AssAllappActivity target;

  /**
   * Each lookup throws if its id is missing from source or the view has a different type.
   */
  public AssAllappActivity_ViewBinding(AssAllappActivity target, View source) {
    this.target = target;

    target.recyclerWhitelist = Utils.findRequiredViewAsType(source, R.id.recycler_whitelist, "field 'recyclerWhitelist'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textAllNowhitelist = Utils.findRequiredViewAsType(source, R.id.text_all_nowhitelist, "field 'textAllNowhitelist'", TextView.class);
  }

  @Override
  public void unbind() {
    AssAllappActivity target = this.target;
    // The target is cleared before the fields are, so only the first call to unbind does any work
    // and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerWhitelist = null;
    target.ivBack = null;
    target.title = null;
    target.textAllNowhitelist = null;
  }
}
