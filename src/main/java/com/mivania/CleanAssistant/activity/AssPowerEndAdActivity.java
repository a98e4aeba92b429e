/*
 * Shows the result screen of a power-saving run, frees memory held by background apps, and steers
 * the user to the next cleaning task. onCreate preloads a native ad, reads the task type and the
 * "cleandata" package list from the launching intent, then starts the kills on a worker looper and
 * a reveal animation side by side. The reveal scales in the result icon and texts, spins the icon,
 * then hands off to a fly-in that shrinks and moves them onto the bottom panel's views while that
 * panel slides up. The ad is shown as the reveal begins, and its row appears when the show
 * callback fires.
 */
package com.mivania.CleanAssistant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.view.AutofitTextView;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;

import java.util.ArrayList;
import java.util.List;

public class AssPowerEndAdActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.iv_power_end)
    ImageView mIvPowerEnd;
    @BindView(R.id.tv_power)
    AutofitTextView mTvPower;
    @BindView(R.id.tv_power_info)
    TextView mTvPowerInfo;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.tv_garbage_btn)
    TextView mTvGarbageBtn;
    @BindView(R.id.tv_acc_btn)
    TextView mTvAccBtn;
    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;

    /**
     * Task type from the "targetmode" extra; killBackgroundApps passes it to
     * CooldownPrefs.recordLastRun once all kills have run.
     */
    private CleanTask.TaskType scanMode;
    /**
     * Kept so killBackgroundApps can read "cleandata"; onCreate assigns it before calling
     * applyScanMode, which depends on that order.
     */
    private Intent launchIntent;

    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;

    /**
     * One scene name is given to both preloadAd and showAd, so the shown request names the same
     * scene as the preloaded one.
     */
    private String adScene = "innerResult";

    /**
     * Milliseconds of the Y spin; with the 500 ms scale-in before it, the fly-in starts about 1500
     * ms after the reveal begins.
     */
    private static int rotateDuration = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_end);
        ButterKnife.bind(this);

        // Loading starts before anything else so the ad has the longest lead before showAd runs
        // from playRevealAnimation.
        preloadAd(adScene);

        launchIntent = getIntent();

        // Without an intent no title, kills, animations or click handlers are set up.
        if (launchIntent != null) {
            scanMode = (CleanTask.TaskType) launchIntent.getSerializableExtra("targetmode");

            applyScanMode(scanMode);

            bindClickListeners();

            XLog.tag("ScanEndActivity zsw").i("onCreate: mScanMode =" + scanMode);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app-wide background flag is cleared here and set again in onPause, so it follows
        // whether this screen is in front.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().setInBackground(true);
    }

    /**
     * The kills run asynchronously, so the animation starts at once instead of waiting for them.
     */
    private void applyScanMode(CleanTask.TaskType taskType) {
        mTitle.setText(R.string.smart_power_saving);
        killBackgroundApps();
        playRevealAnimation();
    }

    private void playRevealAnimation() {
        ObjectAnimator scanEndScaleX = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scanEndScaleY = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleY", 0.0f, 1.0f);
        ObjectAnimator powerScaleX = ObjectAnimator.ofFloat(mTvPower, "scaleX", 0.0f, 1.0f);
        ObjectAnimator powerScaleY = ObjectAnimator.ofFloat(mTvPower, "scaleY", 0.0f, 1.0f);
        ObjectAnimator powerInfoScaleX = ObjectAnimator.ofFloat(mTvPowerInfo, "scaleX", 0.0f, 1.0f);
        ObjectAnimator powerInfoScaleY = ObjectAnimator.ofFloat(mTvPowerInfo, "scaleY", 0.0f, 1.0f);

        // The set's 500 ms applies to all six scale animators, growing the icon and both texts
        // from nothing together.
        AnimatorSet appearSet = new AnimatorSet();
        appearSet.setDuration(500);
        appearSet.playTogether(scanEndScaleX, scanEndScaleY, powerScaleX, powerScaleY, powerInfoScaleX, powerInfoScaleY);

        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(mIvPowerEnd, "rotationY", 0f, 360f);
        rotateAnimation.setDuration(rotateDuration);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet rotationSet = new AnimatorSet();
        // The spin starts only after the scale-in ends, and the listener below fires once both are
        // done.
        rotationSet.playSequentially(appearSet, rotateAnimation);
        rotationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fly-in reads on-screen positions, so it must run after layout; by then the
                // reveal has taken about 1500 ms.
                playFlyInAnimation();
            }
        });
        rotationSet.start();

        // The ad is requested as the reveal starts, not when it ends.
        showAd(adScene);
    }

    private void playFlyInAnimation() {
        // One width ratio is used for both axes so the icon keeps its shape; a 60 px target and a
        // 200 px icon give 0.3.
        float scaleX = mIvPublic.getWidth() / (float) mIvPowerEnd.getWidth();
        int[] location = new int[2];
        mIvPublic.getLocationOnScreen(location);
        int publicCenterY = location[1] + (mIvPublic.getHeight() / 2);
        mIvPowerEnd.getLocationOnScreen(location);
        // Scaling happens about the view's pivot, by default its centre, so moving by the centre
        // difference lands it on the target: centres at 900 and 400 give a shift of 500 px down.
        int scanEndCenterY = location[1] + (mIvPowerEnd.getHeight() / 2);

        //scale
        ObjectAnimator scanEndScaleX = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleX", 1f, scaleX);
        ObjectAnimator scanEndScaleY = ObjectAnimator.ofFloat(mIvPowerEnd, "scaleY", 1f, scaleX);

        //move
        ObjectAnimator scanEndTranslateY = ObjectAnimator.ofFloat(mIvPowerEnd, "translationY", 0, publicCenterY - scanEndCenterY);


        // The power text shrinks from 40 to 16 dip on each frame of the shared fly-in set.
        ValueAnimator powerSize = ValueAnimator.ofFloat(40f, 16f);
        powerSize.addUpdateListener(animation -> mTvPower.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Float) animation.getAnimatedValue()));
        mTvPublicInfo.getLocationOnScreen(location);
        int top = location[1];
        mTvPower.getLocationOnScreen(location);
        int top2 = location[1];
        // Heights are read before the text shrinks, so size is the height at 40 dip.
        int size = mTvPower.getHeight();
        int publicSize = mTvPublicInfo.getHeight();

        //move
        ObjectAnimator powerTranslateY = ObjectAnimator.ofFloat(mTvPower, "translationY", 0, top - top2);

        //move
        mTvPublicInfo2.getLocationOnScreen(location);
        int top3 = location[1];
        mTvPowerInfo.getLocationOnScreen(location);
        int top4 = location[1];
        // Top difference plus the height difference of the two upper texts; tops 1000 and 500 with
        // heights 120 and 50 give 570.
        ObjectAnimator powerInfoTranslateY = ObjectAnimator.ofFloat(mTvPowerInfo, "translationY", 0, top3 - top4 + size - publicSize);

        //scale
        ObjectAnimator whiteListScaleX = ObjectAnimator.ofFloat(mIvWhitelist, "scaleX", 0.0f, 1.0f);
        ObjectAnimator whiteListScaleY = ObjectAnimator.ofFloat(mIvWhitelist, "scaleY", 0.0f, 1.0f);

        whiteListScaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The whitelist button image is swapped in the moment its scale-in begins.
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
            }
        });

        // The panel starts one panel height below its place and is only made visible when the
        // slide begins, so it is not seen before moving.
        final ObjectAnimator llBottomAnim = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", mLlPublicBottom.getHeight(), 0f);
        llBottomAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        llBottomAnim.setDuration(500);
        // The delay puts the slide in the second half of the 1 s fly-in; it runs outside flyInSet
        // because the set's duration would override its own 500 ms.
        llBottomAnim.setStartDelay(500);
        llBottomAnim.start();

        AnimatorSet flyInSet = new AnimatorSet();
        flyInSet.setDuration(1000);
        // setDuration on the set gives all eight children 1 s, and they start together.
        flyInSet.playTogether(scanEndScaleX, scanEndScaleY, scanEndTranslateY, powerSize, powerTranslateY, powerInfoTranslateY, whiteListScaleX, whiteListScaleY);
        flyInSet.start();
    }

    /**
     * Removes whitelisted packages from "cleandata", kills the rest, then records the run time.
     * The extra must be present, since its size is read without a check.
     */
    private void killBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        WhiteList whiteList = new WhiteList(this);

        List<String> powerData = (List<String>) launchIntent.getSerializableExtra("cleandata");
        List<String> whiteListItems = whiteList.getListItems(WhiteList.TYPE_POWER);

        List<String> items = new ArrayList<>();
        // With no whitelist every package is kept; otherwise whitelisted ones are skipped, so [a,
        // b, c] with whitelist [b] leaves [a, c].
        if (whiteListItems != null && whiteListItems.size() > 0) {
            for (int i = 0; i < powerData.size(); i++) {
                if (!whiteListItems.contains(powerData.get(i))) {
                    items.add(powerData.get(i));
                }
            }
        } else {
            items.addAll(powerData);
        }

        // Each package maps to a single null; lastOrDefault reduces them to one emission, so the
        // subscriber runs once even for an empty list.
        Observable.from(items)
                .flatMap(packageName -> {
                    if (activityManager != null) {
                        activityManager.killBackgroundProcesses(packageName);
                    }
                    return Observable.just((Object) null);
                })
                .lastOrDefault(null)
                .subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Runs on the main thread after every kill on the worker looper has returned.
                    CooldownPrefs.recordLastRun(AssPowerEndAdActivity.this, scanMode);
                });
    }

    /**
     * Clicks on every control pass through ClickThrottle. The garbage and acceleration buttons
     * open that task's scan screen when its cooldown has expired and AssPerfectActivity otherwise,
     * then close this screen; the whitelist button leaves it open to return to.
     */
    private void bindClickListeners() {
        ClickThrottle.throttleClicks(mIvBack).subscribe(v -> finish());

        ClickThrottle.throttleClicks(mTvGarbageBtn).subscribe(v -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Garbage)) {
                intent.setClass(this, AssGarbageScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Garbage);
            startActivity(intent);
            finish();
        });

        ClickThrottle.throttleClicks(mTvAccBtn).subscribe(v -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Accelerate)) {
                intent.setClass(this, AssAccScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Accelerate);
            startActivity(intent);
            finish();
        });

        ClickThrottle.throttleClicks(mIvWhitelist).subscribe(v -> {
            Intent intent = new Intent(AssPowerEndAdActivity.this, AssWhiteListActivity.class);
            intent.putExtra("whitetype", 1);
            startActivity(intent);
        });
    }

    // ==================== AD METHODS ====================

    private void preloadAd(String scene) {
        // Preloading passes no container and ignores the loaded ad; it only fetches ahead of
        // showAd.
        Context context = this.getApplicationContext();
        ViewGroup container = null;
        AdManager.AdRequest config = buildNativeAd(context, scene, container);
        AdManager adManager = AdManager.getInstance(this);
        adManager.load(this, config, new AdCallback<Ad>() {
            @Override
            public void onResult(Ad ad) {
                // preload callback
            }
        });
    }

    /**
     * Shows into the R.id.layout_ad container and reveals mLlAd when the callback fires, whatever
     * Ad it receives.
     */
    private void showAd(String scene) {
        Context context = this.getApplicationContext();
        int containerId = R.id.layout_ad;
        ViewGroup container = findViewById(containerId);
        AdManager.AdRequest config = buildNativeAd(context, scene, container);
        AdManager adManager = AdManager.getInstance(this);
        adManager.show(this, config, new AdCallback<Ad>() {
            @Override
            public void onResult(Ad ad) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the request shared by preload and show, which differ only in container; the binder
     * names the ad layout and the view id for each ad part.
     */
    private static AdManager.AdRequest buildNativeAd(Context context, String scene, ViewGroup container) {
        NativeAdViewBinder viewBinder = new NativeAdViewBinder(context)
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
                .mopubPrivacyViewId(R.id.ad_mopub_privacy_view);

        return new AdManager.AdRequest.Builder(context, scene)
                .setContainer(container)
                .setNativeViewBinder(viewBinder)
                .build();
    }
}
