/*
 * Settings screen that keeps three on/off choices and reads the temperature unit, all in the
 * private "temperature" preferences file, and opens the about, temperature and whitelist screens.
 * onCreate binds the views, starts an ad load for the "mainSetting" placement, adjusts toggle
 * layout on old platforms and attaches the listeners. onResume shows the ad once per activity
 * instance, then reads the preferences back into the unit label and toggles, so a unit picked in
 * AssTemperatureActivity shows on return. The third toggle depends on the second: it is enabled
 * only while "lock_clean" is on, and turning "lock_clean" off also sets "tell" to false.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.services.CleanService;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;

public class AssSettingActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.setting_tv_temperature)
    TextView settingTvTemperature;
    @BindView(R.id.setting_tb_TogBtn)
    ToggleButton settingTbTogBtn;
    @BindView(R.id.setting_rl_temperature)
    RelativeLayout settingRlTemperature;
    @BindView(R.id.setting_tb_TogBtn2)
    ToggleButton settingTbTogBtn2;
    @BindView(R.id.setting_rl_about)
    RelativeLayout settingRlAbout;
    @BindView(R.id.setting_ll)
    LinearLayout settingLl;
    @BindView(R.id.setting_tv_result)
    TextView settingTvResult;
    @BindView(R.id.setting_tv_results)
    TextView settingTvResults;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setting_rl_accwhite)
    RelativeLayout mSettingRlAccwhite;
    @BindView(R.id.rl_per)
    RelativeLayout mRlPer;
    @BindView(R.id.setting_tb_TogBtn3)
    ToggleButton settingTbTogBtn3;


    /**
     * Assigned in onCreate before bindListeners runs; onResume, refreshToggles and every listener
     * read it, so none of them can run before that assignment.
     */
    private SharedPreferences prefs;
    /**
     * The same placement name goes to both loadAd and showAd.
     */
    private String adPlacement = "mainSetting";
    /**
     * Set after the first showAd, so later onResume calls, such as returning from the about
     * screen, show no further ad; it resets only when a new activity instance is created.
     */
    private boolean adShown = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Loading starts here with no container; the matching show, with the R.id.layout_ad
        // container, happens in onResume, which runs after onCreate.
        loadAd(adPlacement);

        prefs = getSharedPreferences("temperature",MODE_PRIVATE);
        // On API level 19 and below the three toggles get wrap-content size and zero margins, and
        // are pinned to the right edge and centred vertically in their RelativeLayout rows.
        if (Build.VERSION.SDK_INT<=19){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            settingTbTogBtn.setLayoutParams(params);
            settingTbTogBtn2.setLayoutParams(params);
            settingTbTogBtn3.setLayoutParams(params);
        }
        title.setText(R.string.Setting);
        bindListeners();

    }

    /**
     * Missing keys default to true, so with no saved state all three toggles show on. The
     * listeners are already attached, so each setChecked here that changes a toggle's state runs
     * its listener; the listener writes back the same value, and for the first toggle it also
     * starts CleanService.
     */
    private void refreshToggles() {
        if (prefs.getBoolean("notify_isopen", true)) {
            settingTbTogBtn.setChecked(true);
        } else {
            settingTbTogBtn.setChecked(false);
        }
        if (prefs.getBoolean("lock_clean",true)){
            settingTbTogBtn2.setChecked(true);
            settingTvResult.setTextColor(getResources().getColor(R.color.text_222));
            settingTvResults.setTextColor(getResources().getColor(R.color.text_999));
            settingTbTogBtn3.setEnabled(true);
            if (prefs.getBoolean("tell",true)){
                settingTbTogBtn3.setChecked(true);
            }else {
                settingTbTogBtn3.setChecked(false);
            }
        }else {
            // With "lock_clean" off, the third toggle shows unchecked and disabled and both result
            // labels take the setting_result colour, whatever "tell" holds.
            settingTbTogBtn2.setChecked(false);
            settingTvResult.setTextColor(getResources().getColor(R.color.setting_result));
            settingTvResults.setTextColor(getResources().getColor(R.color.setting_result));
            settingTbTogBtn3.setChecked(false);
            settingTbTogBtn3.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!adShown) {
            showAd(adPlacement);
            adShown = true;
        }

        // 0 shows Celsius and any other stored value shows Fahrenheit; AssTemperatureActivity
        // writes 0 or 1 to this key.
        int unit = prefs.getInt("temper", 0);
        if (unit == 0){
            settingTvTemperature.setText(R.string.Celsius);
        }else {
            settingTvTemperature.setText(R.string.Fahrenheit);
        }

        // Runs on every resume, after the listeners from onCreate are attached, so the toggles are
        // reset from storage each time the screen returns.
        refreshToggles();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void bindListeners() {
        ClickThrottle.throttleClicks(ivBack).subscribe(
                aVoid -> {
                    finish();
                });

        ClickThrottle.throttleClicks(settingRlAbout).subscribe(
                aVoid -> {
                    Intent intent = new Intent(this,AssAboutActivity.class);
                    startActivity(intent);
                });
        ClickThrottle.throttleClicks(settingRlTemperature).subscribe(
                aVoid -> {
                    Intent intent = new Intent(this,AssTemperatureActivity.class);
                    startActivity(intent);
                });

        ClickThrottle.throttleClicks(mSettingRlAccwhite).subscribe(
                aVoid -> {
                    Intent intent = new Intent(this,AssWhiteListActivity.class);
                    intent.putExtra("whitetype",0);
                    startActivity(intent);
                });
        ClickThrottle.throttleClicks(mRlPer).subscribe(
                aVoid -> {
                    // Posting to the R.id.parent view runs the call from the UI thread queue after
                    // this click handler returns; 20000, 20001 and 20002 are the same values
                    // onActivityResult matches as request codes.
                    findViewById(R.id.parent).post(() -> com.f.a.a_2.a(this, 20000, 20001, 20002, R.id.parent));
                });
        // Both branches start CleanService after saving the flag, so on and off differ only in the
        // stored "notify_isopen" value the service can read.
        settingTbTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked)) {
                    prefs.edit().putBoolean("notify_isopen",true).apply();
                    Intent stickyService = new Intent(AssSettingActivity.this, CleanService.class);
                    startService(stickyService);

                } else {
                    prefs.edit().putBoolean("notify_isopen",false).apply();
                    Intent stickyService = new Intent(AssSettingActivity.this, CleanService.class);
                    startService(stickyService);
                }
            }
        });
        settingTbTogBtn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked)) {
                    prefs.edit().putBoolean("lock_clean",true).apply();
                    settingTvResult.setTextColor(getResources().getColor(R.color.text_222));
                    settingTvResults.setTextColor(getResources().getColor(R.color.text_999));
                    settingTbTogBtn3.setEnabled(true);
                } else {
                    prefs.edit().putBoolean("lock_clean",false).apply();
                    settingTvResult.setTextColor(getResources().getColor(R.color.setting_result));
                    settingTvResults.setTextColor(getResources().getColor(R.color.setting_result));
                    settingTbTogBtn3.setChecked(false);
                    prefs.edit().putBoolean("tell",false).apply();
                    settingTbTogBtn3.setEnabled(false);
                }
            }
        });
        // Reached by the user only while settingTbTogBtn2 has it enabled; a programmatic
        // setChecked from refreshToggles or the second toggle also lands here.
        settingTbTogBtn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((isChecked)) {
                    prefs.edit().putBoolean("tell",true).apply();
                } else {
                    prefs.edit().putBoolean("tell",false).apply();
                }
            }
        });
    }

    private void loadAd(String placement) {
        final Context context = getApplicationContext();

        final AdManager xlib = AdManager.getInstance(this);
        // The result callback is empty, so nothing on this screen depends on whether the load
        // succeeds.
        xlib.load(this, buildAdRequest(context, placement, null), new AdCallback<Ad>() {
            @Override
            public void onResult(Ad ad) {
            }
        });
    }

    /**
     * Called once per activity instance, from onResume behind the adShown guard; the ad is placed
     * in the R.id.layout_ad container.
     */
    private void showAd(String placement) {
        final Context context = getApplicationContext();
        final ViewGroup containerView = findViewById(R.id.layout_ad);

        final AdManager xlib = AdManager.getInstance(this);
        xlib.show(this, buildAdRequest(context, placement, containerView), new AdCallback<Ad>() {
            @Override
            public void onResult(Ad ad) {
            }
        });
    }

    /**
     * Used by both loadAd and showAd; loadAd passes a null container. The native binder maps each
     * ad part (icon, title, body, call to action, image panel and view, media view, ad-choices
     * panel and privacy views) to a view id within R.layout.layout_native_ad_demo.
     */
    private static AdManager.AdRequest buildAdRequest(Context context, String placement, ViewGroup containerView) {
        return new AdManager.AdRequest.Builder(context, placement)
                .setContainer(containerView).setNativeViewBinder(new NativeAdViewBinder(context)
                        .layoutId(R.layout.layout_native_ad_demo)

                        .iconViewId(R.id.ad_icon_view).titleId(R.id.ad_title_text)
                        .bodyId(R.id.ad_body_text).callToActionId(R.id.ad_call_to_action_text)

                        .imagePanelId(R.id.ad_image_panel).imageViewId(R.id.ad_image_view)

                        .admobMediaViewId(R.id.ad_media_view_admob)
                        .adChoicesPanelId(R.id.ad_choices_panel)

                        .privacyViewId(R.id.ad_privacy_view)

                        .mopubPrivacyViewId(R.id.ad_mopub_privacy_view)).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the three request codes sent from the rl_per click lead to the a_2.b call; any
        // other code does nothing, and resultCode and data are not read.
        switch (requestCode){
            case 20000:
            case 20001:
            case 20002:
                com.f.a.a_2.b();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        com.f.a.a_2.c();
        super.onDestroy();
    }
}
