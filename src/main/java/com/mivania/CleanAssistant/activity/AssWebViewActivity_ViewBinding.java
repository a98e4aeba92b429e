/*
 * Binds the back icon, title and WebView of AssWebViewActivity by id under a root view and nulls
 * them on unbind.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssWebViewActivity_ViewBinding implements Unbinder {
  private AssWebViewActivity target;

  public AssWebViewActivity_ViewBinding(AssWebViewActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field tremsWebview and the id R.id.trems_webview use this spelling; any rename must
    // change the activity, the layout and this line together.
    target.tremsWebview = Utils.findRequiredViewAsType(source, R.id.trems_webview, "field 'tremsWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    AssWebViewActivity target = this.target;
    // A second unbind throws here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.title = null;
    target.tremsWebview = null;
  }
}
