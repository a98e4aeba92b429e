/*
 * Shows the result screen after a memory speed-up and drives a timed chain of work and animation.
 * onCreate preloads an ad, then showScanResult fills the texts from the intent and starts
 * killBackgroundApps. Once the kills finish and 2.5 s pass, startRocketAnimation runs, then
 * animateResultIn 1 s after the rocket leaves (this also shows the ad), then animateToPublic 300
 * ms after that. The methods share the bound views, intent and adKey, and each step starts the
 * next from an animation-end or timer callback. Buttons lead to the garbage or cooling scans or to
 * the whitelist editor.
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
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.view.MovingLineView;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AssAccEndAdActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.mv_line_bg)
    MovingLineView mMvLineBg;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.main_circularprogressbar)
    CircularProgressBar mMainCircularprogressbar;
    @BindView(R.id.tv_end_info)
    TextView mTvEndInfo;
    @BindView(R.id.tv_end_unit)
    TextView mTvEndUnit;
    @BindView(R.id.tv_garbage_btn)
    TextView mTvGarbageBtn;
    @BindView(R.id.tv_cpu_btn)
    TextView mTvCpuBtn;
    @BindView(R.id.tv_acc_hint)
    TextView mTvAccHint;
    @BindView(R.id.iv_rockets)
    ImageView mIvRockets;
    @BindView(R.id.rl_iv_end)
    RelativeLayout mRlIvEnd;
    @BindView(R.id.tv_end_info_sign)
    TextView mTvEndInfoSign;
    @BindView(R.id.rl_end_info)
    RelativeLayout mRlEndInfo;
    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.rl_end)
    RelativeLayout mRlEnd;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    /**
     * Saved by showScanResult so that killBackgroundApps, which it calls, can read the package
     * list from the same intent.
     */
    private Intent intent;
    /**
     * Summary text from the "scaninfo" extra; it is split into number and unit for the large
     * display and shown whole in the small summary row.
     */
    private String scanInfo;
    /**
     * Ad placement key; preloadAd and showAd both use it, so the request made in onCreate and the
     * later display refer to the same placement.
     */
    private String adKey = "innerResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_end_ad);
        ButterKnife.bind(this);

        // Loading starts before the animations so the ad has the whole kill delay and rocket
        // sequence to arrive before showAd runs.
        preloadAd(adKey);

        showScanResult();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume and onPause together keep the app-wide background flag in step with this
        // screen's visibility.
        App.getInstance().setInBackground(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        App.getInstance().setInBackground(true);
    }

    private void showScanResult() {
        mTitle.setText(R.string.acc_title);
        intent = getIntent();
        scanInfo = intent.getStringExtra("scaninfo");
        // FormatUtils splits the one summary string so the number and its unit can sit in
        // separate, separately scaled views.
        mTvEndInfo.setText(FormatUtils.extractNumber(scanInfo));
        mTvEndUnit.setText(FormatUtils.extractUnit(scanInfo));
        mTvEndInfoSign.setText(R.string.have_released);

        mTvPublicInfo.setText(scanInfo);
        mTvPublicInfo2.setText(R.string.have_released);

        // Starting the kills here begins the whole timed sequence; every animation below is
        // triggered from its completion.
        killBackgroundApps();
    }

    private void startRocketAnimation() {
        int[] location = new int[2];
        mIvRockets.getLocationOnScreen(location);
        // iy is the rocket's bottom edge in screen coordinates. It is read before any translation
        // is applied and sets how far the rocket must rise to leave the screen.
        int iy = location[1] + mIvRockets.getHeight();

        ObjectAnimator rocketInA = ObjectAnimator.ofFloat(mIvRockets, "translationY",
                0, FormatUtils.dpToPx(this, 87)).setDuration(300);
        // The rocket rises from its lowered spot to -(iy + 87dp), so its bottom ends 87dp above
        // the screen top. For example, with a bottom at 900 px and 87dp = 261 px, the end value is
        // -1161 px, which puts the bottom at -261 px.
        ObjectAnimator rocketOutA1 = ObjectAnimator.ofFloat(mIvRockets, "translationY",
                FormatUtils.dpToPx(this, 87), -iy - FormatUtils.dpToPx(this, 87));
        ObjectAnimator rocketOutA2 = ObjectAnimator.ofFloat(mTvAccHint, "alpha", 1, 0);

        AnimatorSet rocketsOut = new AnimatorSet();
        rocketsOut.setInterpolator(new AccelerateInterpolator());
        rocketsOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The moving lines are cleared and hidden only after the rocket has left, so the
                // background keeps moving during the flight.
                mMvLineBg.getLines().clear();
                mMvLineBg.setVisibility(View.GONE);

                // The 1 s pause after the rocket leaves separates the flight from the result
                // reveal, which runs on the main thread because it touches views.
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            animateResultIn();
                        });
            }
        });
        rocketsOut.playTogether(rocketOutA1, rocketOutA2);
        // Chaining through rocketInA's end listener makes the rocket dip 87dp first and only then
        // accelerate upward while the hint fades.
        rocketInA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rocketsOut.start();
            }
        });
        rocketInA.start();

    }

    private void animateResultIn() {
        ObjectAnimator scaleXA = ObjectAnimator.ofFloat(mIvEnd, "scaleX", 0, 1);
        ObjectAnimator scaleYA = ObjectAnimator.ofFloat(mIvEnd, "scaleY", 0, 1);
        // The "Progress" property is set through the progress bar's setProgress, so the ring fills
        // from 0 to 100 over the same 1 s as the scale-ins.
        ObjectAnimator progressA = ObjectAnimator.ofFloat(mMainCircularprogressbar, "Progress", 0, 100);
        ObjectAnimator infoScaleXA = ObjectAnimator.ofFloat(mTvEndInfo, "scaleX", 0, 1);
        ObjectAnimator infoScaleYA = ObjectAnimator.ofFloat(mTvEndInfo, "scaleY", 0, 1);
        ObjectAnimator unitScaleXA = ObjectAnimator.ofFloat(mTvEndUnit, "scaleX", 0, 1);
        ObjectAnimator unitScaleYA = ObjectAnimator.ofFloat(mTvEndUnit, "scaleY", 0, 1);
        ObjectAnimator signScaleXA = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleX", 0, 1);
        ObjectAnimator signScaleYA = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleY", 0, 1);

        AnimatorSet setA = new AnimatorSet();
        setA.setDuration(1000);
        // All nine animators share the set's 1000 ms duration, so the icon, ring, number, unit and
        // sign grow in together.
        setA.playTogether(scaleXA, scaleYA, progressA, infoScaleXA, infoScaleYA, unitScaleXA, unitScaleYA, signScaleXA, signScaleYA);
        setA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            animateToPublic();
                        });
            }

            // Views become visible only when the set starts. Because every scale starts at 0, they
            // appear from nothing rather than flashing at full size.
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIvEnd.setVisibility(View.VISIBLE);
                mTvEndInfo.setVisibility(View.VISIBLE);
                mTvEndUnit.setVisibility(View.VISIBLE);
                mTvEndInfoSign.setVisibility(View.VISIBLE);
                mMainCircularprogressbar.setVisibility(View.VISIBLE);
            }
        });
        setA.start();

        // The ad is requested for display right after the reveal starts; it does not wait for the
        // animation to end.
        showAd(adKey);
    }

    private void animateToPublic() {
        // Ratio that shrinks the big result block to the width of the small icon; for example, a
        // 48 px icon and a 240 px block give 0.2.
        float scale = (float) mIvPublic.getWidth() / mRlIvEnd.getWidth();

        int[] location = new int[2];

        // One location array is reused, and each getLocationOnScreen call overwrites it. Every
        // position is read before the set below starts, so the offsets come from the layout before
        // this animation moves anything.
        mIvPublic.getLocationOnScreen(location);
        int iy1 = location[1];
        int iy1center = iy1 + mIvPublic.getHeight() / 2;

        mRlIvEnd.getLocationOnScreen(location);
        int iy2 = location[1];
        int iy2center = iy2 + mRlIvEnd.getHeight() / 2;

        ObjectAnimator scaleXA = ObjectAnimator.ofFloat(mRlIvEnd, "scaleX", 1, scale);
        ObjectAnimator scaleYA = ObjectAnimator.ofFloat(mRlIvEnd, "scaleY", 1, scale);
        // Moving by the difference of the two vertical centres lands the shrunk block centred on
        // the small icon, since scaling happens about the view's own centre.
        ObjectAnimator translateYA = ObjectAnimator.ofFloat(mRlIvEnd, "translationY", 0, iy1center - iy2center);

        // The number's text size falls from 50 to 16 dip in step with the move; setTextSize is
        // called on each frame because text size has no animatable property.
        ValueAnimator tvSizeA = ValueAnimator.ofFloat(50, 16);
        tvSizeA.addUpdateListener(animation -> mTvEndInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Float) animation.getAnimatedValue()));

        mTvPublicInfo.getLocationOnScreen(location);
        iy1 = location[1];
        mTvEndInfo.getLocationOnScreen(location);
        iy2 = location[1];
        // Both heights are read while the number is still at its large size, before tvSizeA
        // shrinks it.
        int h2 = mTvEndInfo.getHeight();
        int h1 = mTvPublicInfo.getHeight();

        // The container holding the number moves so its top meets the top of the small summary
        // text.
        ObjectAnimator infoMoveA = ObjectAnimator.ofFloat(mRlEndInfo, "translationY", 0, iy1 - iy2);

        mTvPublicInfo2.getLocationOnScreen(location);
        iy1 = location[1];
        mTvEndInfoSign.getLocationOnScreen(location);
        iy2 = location[1];

        // The sign's offset adds h2 - h1, the height of the large number minus the height of the
        // summary text, on top of the top-to-top distance to the second summary line.
        ObjectAnimator signMoveA = ObjectAnimator.ofFloat(mTvEndInfoSign, "translationY", 0, iy1 - iy2 + h2 - h1);
        ObjectAnimator whitelistScaleXA = ObjectAnimator.ofFloat(mIvWhitelist, "scaleX", 0, 1);
        ObjectAnimator whitelistScaleYA = ObjectAnimator.ofFloat(mIvWhitelist, "scaleY", 0, 1);

        // The bottom row starts pushed down by its own height and slides to 0. It runs separately
        // from the set, appears 500 ms in and takes 500 ms, so it ends with the 1000 ms set.
        ObjectAnimator llInfoA = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY", mLlPublicBottom.getHeight(), 0);
        llInfoA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mLlPublicBottom.setVisibility(View.VISIBLE);
            }
        });
        llInfoA.setDuration(500);
        llInfoA.setStartDelay(500);
        llInfoA.start();

        AnimatorSet setA = new AnimatorSet();
        setA.setDuration(1000);
        setA.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The whitelist button gets its image as the set starts, while its scale is still
                // 0, so it grows in already showing that image.
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);
            }
        });
        setA.playTogether(scaleXA, scaleYA, translateYA, tvSizeA, infoMoveA, signMoveA, whitelistScaleXA, whitelistScaleYA);
        setA.start();

    }

    private void killBackgroundApps() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final WhiteList mWhiteList = new WhiteList(this);

        // Package names to stop come from the "cleandata" extra of the launching intent.
        final List<String> pkgList = (List<String>) intent.getSerializableExtra("cleandata");
        List<String> tempList = mWhiteList.getListItems(WhiteList.TYPE_SCAN);

        // packages on the white list are left running
        List<String> list = new ArrayList<>();
        // With no whitelist entries every package is killed. Otherwise each package is checked
        // against the list, and whitelisted ones are left running.
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < pkgList.size(); i++) {
                if (! tempList.contains(pkgList.get(i))) {
                    list.add(pkgList.get(i));
                }
            }
        } else {
            list.addAll(pkgList);
        }

        // Each kill happens on the worker looper and never on the main thread. lastOrDefault(null)
        // makes exactly one item reach the subscriber even when the list is empty, so the run is
        // still recorded and the animation still starts.
        Observable.from(list)
                .flatMap(s -> {
                    // If the system service is unavailable the kill is skipped, but the item is
                    // still emitted and the chain completes as usual.
                    if (null != activityManager) {
                        activityManager.killBackgroundProcesses(s);
                    }
                    return Observable.just((Object) null);
                })
                .lastOrDefault(null)
                .subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> {
                    // The run time is stored under the Accelerate task type, which the cooldown
                    // check reads on later visits.
                    CooldownPrefs.recordLastRun(this, CleanTask.TaskType.Accelerate);
                    // After 2.5 s on the main thread the rocket sequence begins; this is the only
                    // caller of startRocketAnimation.
                    Observable.timer(2500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                startRocketAnimation();
                            });

                });
    }

    private void setClickListeners() {
        ClickThrottle.throttleClicks(mIvBack)
                .subscribe(aVoid -> finish());
        ClickThrottle.throttleClicks(mTvGarbageBtn)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    // If the garbage task's cooldown has expired the scan animation opens;
                    // otherwise the already-clean screen opens. The targetmode extra carries the
                    // task type either way, and finish removes this screen from the back stack.
                    if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Garbage)) {
                        intent.setClass(this, AssGarbageScanAnimActivity.class);
                    } else {
                        intent.setClass(this, AssPerfectActivity.class);
                    }

                    intent.putExtra("targetmode", CleanTask.TaskType.Garbage);
                    startActivity(intent);
                    finish();
                });
        ClickThrottle.throttleClicks(mTvCpuBtn)
                .subscribe(aVoid -> {
                    Intent intent = new Intent();
                    // Same choice as for garbage, made for the Cooldown task type between the CPU
                    // scan screen and the already-clean screen.
                    if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Cooldown)) {
                        intent.setClass(this, AssScanAnimActivity.class);
                    } else {
                        intent.setClass(this, AssPerfectActivity.class);
                    }

                    intent.putExtra("targetmode", CleanTask.TaskType.Cooldown);
                    startActivity(intent);
                    finish();
                });
        // Opens the whitelist editor with type 0 and does not finish, so going back returns to
        // this result screen.
        ClickThrottle.throttleClicks(mIvWhitelist)
                .subscribe(aVoid -> {
                    Intent intent = new Intent(this, AssWhiteListActivity.class);
                    intent.putExtra("whitetype", 0);
                    startActivity(intent);
                });
    }

    private void preloadAd(String adKey) {
        Context context = getApplicationContext();
        // The load passes no container and the callback does nothing; only showAd makes an ad
        // visible.
        AdManager.getInstance(this).load(this, buildAdRequest(context, adKey, null), new AdCallback<Ad>() {
            @Override
            public void onResult(Ad xAd) {

            }
        });
    }

    private void showAd(String adKey) {
        Context context = getApplicationContext();
        // The ad is placed in the layout_ad container, while mLlAd stays hidden until the show
        // callback runs.
        ViewGroup addContainter = findViewById(R.id.layout_ad);
        AdManager.getInstance(this).show(this, buildAdRequest(context, adKey, addContainter), new AdCallback<Ad>() {
            @Override
            public void onResult(Ad fullscreenAd) {
                mLlAd.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the request shared by load and show; adViewGroup is null for the preload. The binder
     * maps each part of a native ad to a view id in layout_native_ad_demo, and that layout must
     * contain all of these ids.
     */
    private static AdManager.AdRequest buildAdRequest(Context context, String adkey, ViewGroup adViewGroup) {
        return new AdManager.AdRequest.Builder(context, adkey)
                .setContainer(adViewGroup)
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
                        .mopubPrivacyViewId(R.id.ad_mopub_privacy_view))

                .build();
    }
}
