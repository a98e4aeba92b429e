/*
 * Binds the two CheckedTextView options of AssTemperatureActivity by id under a root view and
 * nulls them on unbind; a second unbind throws IllegalStateException because the target reference
 * is cleared first.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssTemperatureActivity_ViewBinding implements Unbinder {
  private AssTemperatureActivity target;

  public AssTemperatureActivity_ViewBinding(AssTemperatureActivity target, View source) {
    this.target = target;

    // Both ids are required, so binding fails at once if the layout lacks either one or uses
    // another view class.
    target.poputemCtvC = Utils.findRequiredViewAsType(source, R.id.poputem_ctv_c, "field 'poputemCtvC'", CheckedTextView.class);
    target.poputemCtvF = Utils.findRequiredViewAsType(source, R.id.poputem_ctv_f, "field 'poputemCtvF'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    AssTemperatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poputemCtvC = null;
    target.poputemCtvF = null;
  }
}
