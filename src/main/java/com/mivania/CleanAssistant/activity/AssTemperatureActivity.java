/*
 * Lets the user pick Celsius or Fahrenheit for the "temper" key in the private "temperature"
 * preferences, where 0 is Celsius and 1 Fahrenheit. onCreate shows the stored choice with check
 * marks but saves nothing. A click on either option makes it the only checked one, saves the
 * matching index with a synchronous commit, and closes the screen.
 */
package com.mivania.CleanAssistant.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.ClickThrottle;

public class AssTemperatureActivity extends Activity {
  @BindView(R.id.poputem_ctv_c)
  CheckedTextView poputemCtvC;
  @BindView(R.id.poputem_ctv_f)
  CheckedTextView poputemCtvF;
  /**
   * Holds the stored value at first; updateSelection then overwrites it with celsiusIndex or
   * fahrenheitIndex.
   */
  private int unit = 0;
  private int celsiusIndex = 0;
  private int fahrenheitIndex = 1;
  private SharedPreferences prefs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.poputemperature);
    ButterKnife.bind(this);
    prefs = getSharedPreferences("temperature",MODE_PRIVATE);
    unit = prefs.getInt("temper",0);
    // Any stored value other than 0 selects Fahrenheit, so a stray value such as 5 shows F and is
    // saved as 1 on the next click.
    if (unit == 0){
      poputemCtvC.setChecked(true);
      poputemCtvF.setChecked(false);
    }else {
      poputemCtvC.setChecked(false);
      poputemCtvF.setChecked(true);
    }
    updateSelection(false);
    bindClickListeners();
  }

  private void bindClickListeners() {
    ClickThrottle.throttleClicks(poputemCtvC).subscribe(
        aVoid -> {
          // Toggles only when unchecked, so the two options stay exclusive; a click on the option
          // already checked still saves and finishes.
          if (!poputemCtvC.isChecked()) {
            poputemCtvC.toggle();
            poputemCtvF.setChecked(!poputemCtvC.isChecked());
          }
          updateSelection(true);
        });

    ClickThrottle.throttleClicks(poputemCtvF).subscribe(
        aVoid -> {
          if (!poputemCtvF.isChecked()) {
            poputemCtvF.toggle();
            poputemCtvC.setChecked(!poputemCtvF.isChecked());
          }

          updateSelection(true);
        });
  }

  /**
   * Check marks and the index follow poputemCtvC alone: checked means Celsius (0), anything else
   * Fahrenheit (1).
   */
  private void updateSelection(boolean saveAndFinish) {
    if (poputemCtvC.isChecked()) {
      poputemCtvC.setCheckMarkDrawable(R.drawable.item_checked);
      poputemCtvF.setCheckMarkDrawable(R.drawable.item_no_checked);
      unit = celsiusIndex;
    } else {
      poputemCtvC.setCheckMarkDrawable(R.drawable.item_no_checked);
      poputemCtvF.setCheckMarkDrawable(R.drawable.item_checked);
      unit = fahrenheitIndex;
    }

    if (saveAndFinish) {
      prefs.edit().putInt("temper", unit).commit();
      finish();
    }
  }
}
