/*
 * Shows the finished-task result screen for one TaskType, read from the "targetmode" extra.
 * applyModeLayout sets the title and texts and shows the two shortcut rows for the other tasks.
 * Then startRotation spins the result icon; when the spin ends, playResultAnimations shrinks and
 * moves the icon and texts onto placeholder views while the bottom panel slides up. An ad for the
 * same placement is loaded in onCreate, and a banner is shown into R.id.layout_ad when the spin
 * starts. Each shortcut opens that task's scan screen if CooldownPrefs reports its cooldown
 * expired, otherwise this screen again in that mode, and then finishes.
 */
package com.mivania.CleanAssistant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.CleanTask.TaskType;
import com.mivania.CleanAssistant.util.CooldownPrefs;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;


/**
 * Result interface activity
 */
public class AssPerfectActivity extends AppCompatActivity {

    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.tv_garbage_btn)
    TextView mTvGarbageBtn;
    @BindView(R.id.tv_cpu_btn)
    TextView mTvCpuBtn;
    @BindView(R.id.tv_power_btn)
    TextView mTvPowerBtn;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;

    @BindView(R.id.iv_perfect)
    ImageView mIvPerfect;
    @BindView(R.id.tv_perfect)
    TextView mTvPerfect;
    @BindView(R.id.tv_perfect_info)
    TextView mTvPerfectInfo;
    @BindView(R.id.ll_garbage)
    LinearLayout mLlGarbage;
    @BindView(R.id.ll_cool)
    LinearLayout mLlCool;
    @BindView(R.id.ll_power)
    LinearLayout mLlPower;
    @BindView(R.id.ll_acc)
    LinearLayout mLlAcc;
    @BindView(R.id.tv_acc_btn)
    TextView mTvAccBtn;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Base animation time in ms. The icon spin takes twice this (2000 ms), and the result animator
     * set takes exactly this (1000 ms).
     */
    private static int animDuration = 1000;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    /**
     * Placement name used for both the ad load in onCreate and the banner shown in startRotation.
     */
    private String adPlacement = "innerResult";

    /**
     * Task shown on this screen. It is set once in onCreate and read by the lifecycle callbacks,
     * the result animations and the button handlers.
     */
    private TaskType scanMode;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfect);

        ButterKnife.bind(this);

        // The load is requested before the mode layout is applied. Its callback ignores the
        // result.
        loadAd(adPlacement);

        intent = getIntent();

        if (intent != null) {
            // Every shortcut on this screen writes a TaskType enum under "targetmode". Enums are
            // Serializable, so the cast reads back the same kind of value.
            scanMode = (TaskType) intent.getSerializableExtra("targetmode");
            applyModeLayout(scanMode);
            XLog.tag("AssPerfectActivity jdoe").i("onCreate: mScanMode =" + scanMode);
        }

        setupButtonListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the App in-background flag while this screen is visible; onPause sets it again.
        switch (scanMode) {
            default:
                App.getInstance().setInBackground(false);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (scanMode) {
            default:
                App.getInstance().setInBackground(true);
                break;
        }
    }


    /**
     * Set the data and layout display according to mode
     */
    private void applyModeLayout(TaskType mode) {
        // Each mode hides its own shortcut row and shows two others: Garbage shows cool and power;
        // Powersave shows garbage and acc; Cooldown shows garbage and power; Accelerate shows
        // garbage and cool. A value matching no case changes no text or rows.
        switch (mode) {
            case Garbage:
                mTitle.setText(R.string.garbage_title);
                mTvPerfect.setText(R.string.perfect);
                mTvPerfectInfo.setText(R.string.very_clean);

                mLlGarbage.setVisibility(View.GONE);
                mLlCool.setVisibility(View.VISIBLE);
                mLlPower.setVisibility(View.VISIBLE);
                mLlAcc.setVisibility(View.GONE);

                break;

            case Powersave:
                mTitle.setText(R.string.smart_power_saving);
                mTvPerfect.setText(R.string.has_reached_the_best);
                mTvPerfectInfo.setText(R.string.the_best_power_saving_state);

                mLlGarbage.setVisibility(View.VISIBLE);
                mLlCool.setVisibility(View.GONE);
                mLlPower.setVisibility(View.GONE);
                mLlAcc.setVisibility(View.VISIBLE);

                break;

            case Cooldown:
                mTitle.setText(R.string.cooldown_title);
                mTvPerfect.setText(R.string.perfect);
                mTvPerfectInfo.setText(R.string.CPU_temperature_is_normal);

                mLlGarbage.setVisibility(View.VISIBLE);
                mLlCool.setVisibility(View.GONE);
                mLlPower.setVisibility(View.VISIBLE);
                mLlAcc.setVisibility(View.GONE);

                break;

            case Accelerate:
                mTitle.setText(R.string.acc_title);
                mTvPerfect.setText(R.string.perfect);
                mTvPerfectInfo.setText(R.string.has_reached_the_best_state);

                mLlGarbage.setVisibility(View.VISIBLE);
                mLlCool.setVisibility(View.VISIBLE);
                mLlPower.setVisibility(View.GONE);
                mLlAcc.setVisibility(View.GONE);

                break;
        }
        // Runs after every branch, so the spin and the chained result animations start whatever
        // the mode.
        startRotation(mode);
    }

    /**
     * Rotates the result icon, then runs the result animations; also loads the banner ad
     */
    private void startRotation(TaskType mode) {

        // One full turn around the vertical axis. Chaining the result animations to its end means
        // they run after the 2000 ms spin, once the views have been laid out and report real sizes
        // and positions.
        ObjectAnimator rotationYAnim = ObjectAnimator.ofFloat(mIvPerfect, "rotationY", 0f, 360f);

        rotationYAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playResultAnimations();
            }
        });

        rotationYAnim.setDuration(animDuration * 2).start();

        // The banner is requested as the spin starts, not when the result animations run.
        loadBannerAd(adPlacement);
    }


    /**
     * Execution result animation
     */
    private void playResultAnimations() {
        // Ratio of the placeholder icon width to the result icon width. For example, 60 px over
        // 200 px gives 0.3.
        float scale = (float) mIvPublic.getWidth() / (float) mIvPerfect.getWidth();

        int[] location = new int[2];
        mIvPublic.getLocationOnScreen(location);
        // Vertical centres of both icons. Scaling uses the view's default centre pivot, so moving
        // by the difference of centres lands the shrunken icon on the placeholder. For example, a
        // centre at 800 and a target at 300 gives -500.
        int ivPublicY = location[1] + mIvPublic.getHeight() / 2;
        mIvPerfect.getLocationOnScreen(location);
        int ivPerfectY = location[1] + mIvPerfect.getHeight() / 2;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvPerfect, "scaleX", 1.0f, scale);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvPerfect, "scaleY", 1.0f, scale);

        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mIvPerfect, "translationY", 0f, ivPublicY - ivPerfectY);

        // Text size shrinks from 40 to 16 in dp units (TypedValue.COMPLEX_UNIT_DIP) as the heading
        // moves.
        ValueAnimator tvSizeAnim = ValueAnimator.ofFloat(40.0f, 16.0f);

        tvSizeAnim.addUpdateListener(animation -> mTvPerfect.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Float) animation.getAnimatedValue()));

        mTvPublicInfo.getLocationOnScreen(location);

        int tvPublicInfo = location[1];

        mTvPerfect.getLocationOnScreen(location);

        int tvPerfect = location[1];

        int tvPerfectHeight = mTvPerfect.getHeight();

        int tvPublicHeight = mTvPublicInfo.getHeight();

        // Moves the heading's top edge onto mTvPublicInfo's top edge.
        ObjectAnimator tvPerfectYAnim = ObjectAnimator.ofFloat(mTvPerfect, "translationY", 0f, tvPublicInfo - tvPerfect);


        mTvPublicInfo2.getLocationOnScreen(location);

        int tvPublicInfo2Y = location[1];

        mTvPerfectInfo.getLocationOnScreen(location);

        int tvPerfectInfoY = location[1];

        // Moves the info line's top onto mTvPublicInfo2's top, then adds the height gap measured
        // before shrinking. For example, 120 px versus 50 px adds 70 px.
        ObjectAnimator tvPerfectInfoYAnim = ObjectAnimator.ofFloat(mTvPerfectInfo, "translationY", 0f, tvPublicInfo2Y - tvPerfectInfoY + tvPerfectHeight - tvPublicHeight);

        ObjectAnimator ivWhitelistXAnim = ObjectAnimator.ofFloat(mIvWhitelist, "scaleX", 0f, 1f);

        ObjectAnimator ivWhitelistYAnim = ObjectAnimator.ofFloat(mIvWhitelist, "scaleY", 0f, 1f);

        // Sets the whitelist button image when its scale-up starts. This only happens in the modes
        // that add these animators to the set.
        ivWhitelistXAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
            }
        });


        ObjectAnimator llPublicBottomAnim;
        /**
         * Bottom animation appears
         */

        llPublicBottomAnim = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", mLlPublicBottom.getHeight(), 0f);

        llPublicBottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });

        llPublicBottomAnim.setDuration(500);

        llPublicBottomAnim.setStartDelay(500);

        // Started on its own. With a 500 ms delay plus 500 ms of sliding, it ends together with
        // the 1000 ms set below.
        llPublicBottomAnim.start();

        AnimatorSet animatorSet = new AnimatorSet();

        // The set's duration replaces each child's own duration, so all of them run for
        // animDuration.
        animatorSet.setDuration(animDuration);

        // Garbage and Cooldown move only the icon and texts. Powersave and Accelerate also scale
        // the whitelist button in from 0. For any other mode the set is empty.
        switch (scanMode) {
            case Garbage:
                animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim,
                        tvSizeAnim, tvPerfectYAnim, tvPerfectInfoYAnim);
                break;

            case Cooldown:
                animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim, tvSizeAnim, tvPerfectYAnim, tvPerfectInfoYAnim);
                break;

            case Powersave:
            case Accelerate:
                animatorSet.playTogether(scaleXAnim, scaleYAnim, translationYAnim,
                        tvSizeAnim, tvPerfectYAnim, tvPerfectInfoYAnim, ivWhitelistXAnim, ivWhitelistYAnim);
                break;
        }

        animatorSet.start();
    }



    /**
     * Set button monitoring
     */
    private void setupButtonListeners() {

        // The back icon closes this screen with no other navigation.
        ClickThrottle.throttleClicks(mIvBack).subscribe(aVoid -> finish());

        ClickThrottle.throttleClicks(mTvGarbageBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            // Garbage uses AssGarbageScanAnimActivity when its cooldown has expired. Otherwise it
            // reopens this screen in Garbage mode. The current screen finishes either way.
            if (CooldownPrefs.isCooldownExpired(this,TaskType.Garbage)) {
                intent.setClass(AssPerfectActivity.this, AssGarbageScanAnimActivity.class);
            } else {
                intent.setClass(AssPerfectActivity.this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", TaskType.Garbage);
            startActivity(intent);
            finish();

            switch (scanMode) {
                case Garbage:
                    break;

                case Cooldown:
                case Accelerate:
                case Powersave:
                    break;
            }

        });

        ClickThrottle.throttleClicks(mTvCpuBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this,TaskType.Cooldown)) {
                // Cooldown and Powersave share AssScanAnimActivity and are told apart only by the
                // "targetmode" extra.
                intent.setClass(AssPerfectActivity.this, AssScanAnimActivity.class);
            } else {
                intent.setClass(AssPerfectActivity.this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", TaskType.Cooldown);
            startActivity(intent);
            finish();

            switch (scanMode) {
                case Garbage:
                    break;

                case Cooldown:
                case Accelerate:
                case Powersave:
                    break;
            }

        });

        ClickThrottle.throttleClicks(mTvPowerBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this,TaskType.Powersave)) {
                intent.setClass(AssPerfectActivity.this, AssScanAnimActivity.class);
            } else {
                intent.setClass(AssPerfectActivity.this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", TaskType.Powersave);
            startActivity(intent);
            finish();

            switch (scanMode) {
                case Garbage:
                    break;

                case Cooldown:
                case Accelerate:
                case Powersave:
                    break;
            }
        });


        ClickThrottle.throttleClicks(mTvAccBtn).subscribe(aVoid -> {
            Intent intent = new Intent();
            // Accelerate uses AssAccScanAnimActivity when its cooldown has expired; otherwise it
            // shows this result screen for it.
            if (CooldownPrefs.isCooldownExpired(this,TaskType.Accelerate)) {
                intent.setClass(AssPerfectActivity.this, AssAccScanAnimActivity.class);
            } else {
                intent.setClass(AssPerfectActivity.this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", TaskType.Accelerate);
            startActivity(intent);
            finish();
        });

        ClickThrottle.throttleClicks(mIvWhitelist).subscribe(aVoid -> {

            // Opens the whitelist without finishing, so this screen stays underneath. The
            // whitetype extra is 0 for Accelerate and 1 for Powersave. Other modes send no extra.
            Intent intent = new Intent(AssPerfectActivity.this, AssWhiteListActivity.class);

            switch (scanMode) {
                case Accelerate:
                    intent.putExtra("whitetype", 0);
                    break;

                case Powersave:
                    intent.putExtra("whitetype", 1);
                    break;
            }

            startActivity(intent);


        });
    }

    private void loadAd(String pl) {
        Context context = getApplicationContext();
        // No container is passed (null) and the callback ignores the result.
        AdManager.getInstance(this).load(this,buildAdRequest(context,pl,null),new AdCallback<Ad>(){
            @Override
            public void onResult(Ad ad) {
            }
        });
    }

    private void loadBannerAd(String pl) {
        Context context = getApplicationContext();
        ViewGroup adContainerView = findViewById(R.id.layout_ad);
        // Passes the R.id.layout_ad container. When the callback fires, mLlAd is made visible.
        AdManager.getInstance(this).show(this,buildAdRequest(context,pl,adContainerView),new AdCallback<Ad>(){
            @Override
            public void onResult(Ad ad) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Both ad calls build their request here. They differ only in the container, which is null for
     * the plain load. All native ad views map to ids in layout_native_ad_demo.
     */
    private static AdManager.AdRequest buildAdRequest(final Context context, final String pl,
                                                         ViewGroup adContainerView) {
        return new AdManager.AdRequest.Builder(context,pl).setContainer(adContainerView)
                .setNativeViewBinder(new NativeAdViewBinder(context)
                        .layoutId(R.layout.layout_native_ad_demo)
                        .iconViewId(R.id.ad_icon_view)
                        .titleId(R.id.ad_title_text)
                        .bodyId(R.id.ad_body_text)
                        .callToActionId(R.id.ad_call_to_action_text)
                        .imagePanelId(R.id.ad_image_panel)
                        .imageViewId(R.id.ad_image_view)
                        .admobMediaViewId(R.id.ad_media_view_admob)
                        .adChoicesPanelId(R.id.ad_choices_panel)
                        .privacyViewId(R.id.ad_privacy_view)
                        .mopubPrivacyViewId(R.id.ad_mopub_privacy_view)).build();
    }
}
