/*
 * Runs the junk-cleaning result screen: a fan image spins while the items held by App are cleaned
 * on a worker looper. The fan then shrinks, the released amount from the "scaninfo" extra is
 * revealed, and that result slides up into a smaller summary row. A bottom bar with ads and
 * buttons to the Powersave and Cooldown task flows slides in under it. Control passes through
 * animator listeners and short Rx timers: the speed-up animator starts cleanup, cleanup's end
 * starts speedAnimator, and its end leads to shrinkFan, revealResult and slideResultUp in turn.
 * speedAnimator is the state shared between the animation chain and the cleanup subscriber.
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
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;
import com.mivania.CleanAssistant.util.GarbageScanner;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.MovingDotView;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AssGarbageEndAdActivity extends AppCompatActivity {

    @BindView(R.id.movingdotview)
    MovingDotView mMovingdotview;
    @BindView(R.id.iv_fan)
    ImageView mIvFan;
    @BindView(R.id.tv_garbage_hint)
    TextView mTvGarbageHint;
    @BindView(R.id.main_circularprogressbar)
    CircularProgressBar mMainCircularprogressbar;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.rl_iv_end)
    RelativeLayout mRlIvEnd;
    @BindView(R.id.tv_end_info)
    TextView mTvEndInfo;
    @BindView(R.id.tv_end_unit)
    TextView mTvEndUnit;
    @BindView(R.id.rl_end_info)
    RelativeLayout mRlEndInfo;
    @BindView(R.id.tv_end_info_sign)
    TextView mTvEndInfoSign;
    @BindView(R.id.ll_public_bottom)
    LinearLayout mLlPublicBottom;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_public)
    ImageView mIvPublic;
    @BindView(R.id.tv_public_info)
    TextView mTvPublicInfo;
    @BindView(R.id.tv_public_info2)
    TextView mTvPublicInfo2;
    @BindView(R.id.ll_ad)
    LinearLayout mLlAd;
    @BindView(R.id.tv_cpu_btn)
    TextView mTvCpuBtn;
    @BindView(R.id.tv_power_btn)
    TextView mTvPowerBtn;

    /**
     * Built in startFanAnimations before the speed-up that triggers cleanup, so the cleanup
     * subscriber always finds it set when it calls start().
     */
    private ValueAnimator speedAnimator;
    /**
     * Kept from onCreate so bindScanInfo can read the extra from it.
     */
    private Intent intent;
    /**
     * The released-amount text from the "scaninfo" extra, shown whole in the summary row and split
     * into number and unit for the large display.
     */
    private String scanInfo;


    /**
     * Placement id used both for the ad loaded in onCreate and for the ad shown when the fan
     * shrinks.
     */
    private String adPlacement = "innerResult";

    /**
     * Subscription to the merged cleanup stream started by startCleaning.
     */
    private Subscription scanDisposable;

    /** The fan's endless turn, stopped when the screen is destroyed. */
    private ObjectAnimator fanAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the ad load and button setup touch them.
        // bindScanInfo, which starts the animations and through them the cleanup, runs only when
        // an intent is present; otherwise the screen closes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage_end_ad);

        ButterKnife.bind(this);

        loadInterstitialAd(adPlacement);

        setupButtons();

        intent = getIntent();
        if (intent != null) {
            bindScanInfo();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Tells App the screen is in the foreground; onPause sets the flag back to background.
        App.getInstance().setInBackground(false);

    }

    @Override
    protected void onPause() {
        super.onPause();

        App.getInstance().setInBackground(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fanAnimator != null) {
            fanAnimator.cancel();
        }
    }

    /**
     * Fills the title and result texts before starting the fan, so the values are in place when
     * revealResult scales them in. FormatUtils splits the one string into the number shown large
     * and its unit.
     */
    private void bindScanInfo() {
        mTitle.setText(R.string.garbage_title);
        scanInfo = intent.getStringExtra("scaninfo");
        mTvEndInfo.setText(FormatUtils.extractNumber(scanInfo));
        mTvEndUnit.setText(FormatUtils.extractUnit(scanInfo));
        mTvEndInfoSign.setText(R.string.garbage_released);
        mTvPublicInfo.setText(scanInfo);
        mTvPublicInfo2.setText(R.string.garbage_released);

        startFanAnimations();
    }

    /**
     * The fan turns once every 500 ms with a linear, endless rotation. After a 1000 ms delay
     * speedUpAnimator lowers that period to 200 ms over 2000 ms, so by about 3 s the fan turns 2.5
     * times faster. Both speed animators change the running rotation's duration on each frame.
     */
    private void startFanAnimations() {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mIvFan, "rotation", 0, 360);
        animator.setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        fanAnimator = animator;

        // Reverse of the speed-up, from 200 back to 500 ms per turn over 2000 ms; it is not
        // started here.
        speedAnimator = ValueAnimator.ofInt(200, 500);
        speedAnimator.addUpdateListener(animation -> animator.setDuration((int) animation.getAnimatedValue()));
        speedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // After a further 500 ms the dot field is emptied and hidden before the fan
                // shrinks; observeOn moves that work to the main thread, where view calls must
                // run.
                Observable
                        .timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            mMovingdotview.getDots().clear();
                            mMovingdotview.setVisibility(View.GONE);

                            shrinkFan();
                        });
            }
        });
        speedAnimator.setDuration(2000);

        ValueAnimator speedUpAnimator = ValueAnimator.ofInt(500, 200);
        speedUpAnimator.addUpdateListener(valueAnimator -> animator.setDuration((int) valueAnimator.getAnimatedValue()));
        speedUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // Cleaning starts as soon as the speed-up begins, 1000 ms in, not when it ends,
                // since the rest of the chain waits on its outcome.
                startCleaning();
            }
        });
        speedUpAnimator.setDuration(2000);
        speedUpAnimator.setStartDelay(1000);
        speedUpAnimator.start();
    }

    /**
     * Runs on the main thread from the timer. When the shrink ends revealResult follows, while the
     * banner ad request is sent right away, in parallel with the shrink.
     */
    private void shrinkFan() {
        // The fan and hint shrink to zero together over 500 ms.
        ObjectAnimator fanScaleXAnimator = ObjectAnimator.ofFloat(mIvFan, "scaleX", 1, 0);
        ObjectAnimator fanScaleYAnimator = ObjectAnimator.ofFloat(mIvFan, "scaleY", 1, 0);

        ObjectAnimator garbageHintScaleXAnimator = ObjectAnimator.ofFloat(mTvGarbageHint, "scaleX", 1, 0);
        ObjectAnimator garbageHintScaleYAnimator = ObjectAnimator.ofFloat(mTvGarbageHint, "scaleY", 1, 0);


        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(fanScaleXAnimator, fanScaleYAnimator, garbageHintScaleXAnimator, garbageHintScaleYAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                mIvFan.clearAnimation();

                revealResult();
            }
        });
        set.start();

        // The ad is placed into R.id.layout_ad; on a result the ad row mLlAd is made visible.
        loadBannerAd(adPlacement);

    }

    /**
     * Scales the icon, number, unit and label from 0 to 1 while the ring fills from 0 to 100, all
     * in 1000 ms. The "Progress" property name is resolved by ObjectAnimator to the bar's progress
     * setter.
     */
    private void revealResult() {
        ObjectAnimator iconScaleXAnimator = ObjectAnimator.ofFloat(mIvEnd, "scaleX", 0, 1);
        ObjectAnimator iconScaleYAnimator = ObjectAnimator.ofFloat(mIvEnd, "scaleY", 0, 1);
        ObjectAnimator circleProgressAnimator = ObjectAnimator.ofFloat(mMainCircularprogressbar, "Progress", 0, 100);
        ObjectAnimator infoScaleXAnimator = ObjectAnimator.ofFloat(mTvEndInfo, "scaleX", 0, 1);
        ObjectAnimator infoScaleYAnimator = ObjectAnimator.ofFloat(mTvEndInfo, "scaleY", 0, 1);
        ObjectAnimator unitScaleXAnimator = ObjectAnimator.ofFloat(mTvEndUnit, "scaleX", 0, 1);
        ObjectAnimator unitScaleYAnimator = ObjectAnimator.ofFloat(mTvEndUnit, "scaleY", 0, 1);
        ObjectAnimator infoSignScaleXAnimator = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleX", 0, 1);
        ObjectAnimator infoSignScaleYAnimator = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleY", 0, 1);

        AnimatorSet resultAnimator = new AnimatorSet();
        resultAnimator.setDuration(1000);
        resultAnimator.playTogether(iconScaleXAnimator, iconScaleYAnimator, circleProgressAnimator
                , infoScaleXAnimator, infoScaleYAnimator, unitScaleXAnimator, unitScaleYAnimator, infoSignScaleXAnimator, infoSignScaleYAnimator);
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The result views are shown when the set starts, so they appear while scaling up
                // from 0.
                mIvEnd.setVisibility(View.VISIBLE);
                mTvEndInfo.setVisibility(View.VISIBLE);
                mTvEndUnit.setVisibility(View.VISIBLE);
                mTvEndInfoSign.setVisibility(View.VISIBLE);
                mMainCircularprogressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // A 300 ms pause on the main thread separates the reveal from the move into the
                // summary row.
                Observable
                        .timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            slideResultUp();
                        });
            }
        });
        resultAnimator.start();
    }

    /**
     * Reads widths and screen positions at call time, so both rows must already be laid out. For
     * example, if the public icon is 60 px wide and the result block 300 px, the block scales to
     * 0.2.
     */
    private void slideResultUp() {
        //缩放倍率
        float scaleFactor = (float) mIvPublic.getWidth() / (float) mRlIvEnd.getWidth();
        // 空间位置
        int[] iconLocation = new int[2];
        mIvPublic.getLocationOnScreen(iconLocation);
        // With the default centre pivot, translating by iconY - infocY puts the scaled block's
        // centre on the icon's centre. For centres at 200 and 700 px the block moves up by 500 px.
        int iconY = iconLocation[1] + mIvPublic.getHeight() / 2;
        int[] infoLocation = new int[2];
        mRlIvEnd.getLocationOnScreen(infoLocation);
        int infocY = infoLocation[1] + mRlIvEnd.getHeight() / 2;

        //大小缩放
        ObjectAnimator iconScaleXAnimator = ObjectAnimator.ofFloat(mRlIvEnd, "scaleX", 1f, scaleFactor);
        ObjectAnimator iconScaleYAnimator = ObjectAnimator.ofFloat(mRlIvEnd, "scaleY", 1f, scaleFactor);
        //上下移动
        ObjectAnimator iconMoveAnimator = ObjectAnimator.ofFloat(mRlIvEnd, "translationY"
                , 0f, iconY - infocY);
        //字体缩小
        final ValueAnimator infoTextSizeAnimator = ValueAnimator.ofFloat(50, 16);
        // The big number's size is set on each frame from 50 down to 16 dip, in step with the
        // set's 1000 ms.
        infoTextSizeAnimator.addUpdateListener(animation -> mTvEndInfo.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) animation.getAnimatedValue()));
        //字体移动
        mTvPublicInfo.getLocationOnScreen(infoLocation);
        // infoLocation is reused: it takes the summary text's top, then the big number's top, and
        // the number's block moves by their difference.
        int info = infoLocation[1];
        mTvEndInfo.getLocationOnScreen(infoLocation);
        int endInfo = infoLocation[1];
        // Heights are read before the text starts shrinking, so endHeight is the number's height
        // at 50 dip.
        int endHeight = mTvEndInfo.getHeight();
        int publicHeight = mTvPublicInfo.getHeight();
        ObjectAnimator infoMoveAnimator = ObjectAnimator.ofFloat(mRlEndInfo, "translationY"
                , 0f, info - endInfo);

        //提示字体 单位 移动
        mTvPublicInfo2.getLocationOnScreen(infoLocation);
        // The label moves by the top-to-top gap to the second summary line plus endHeight -
        // publicHeight. With tops at 260 and 820 px and heights 140 and 40 px, that is 260 - 820 +
        // 100 = -460 px.
        int info2 = infoLocation[1];
        mTvEndInfoSign.getLocationOnScreen(infoLocation);
        int endInfoSign = infoLocation[1];
        ObjectAnimator infoSignAnimator = ObjectAnimator.ofFloat(mTvEndInfoSign
                , "translationY", 0f, info2 - endInfoSign + endHeight - publicHeight);

        //底部广告栏上滑
        ObjectAnimator adMoveAnimator = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY"
                , mLlPublicBottom.getHeight(), 0f);
        // The bottom bar starts pushed down by its own height and rises into place, and is made
        // visible only when it starts. With its 500 ms delay it runs from 500 to 1000 ms, inside
        // the 1000 ms move set.
        adMoveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mLlPublicBottom.setVisibility(View.VISIBLE);
            }

        });
        adMoveAnimator.setDuration(500);
        adMoveAnimator.setStartDelay(500);
        adMoveAnimator.start();


        //合体动画
        AnimatorSet reSetAnimator = new AnimatorSet();
        // The six moves share one 1000 ms duration, so icon, number and label arrive together.
        reSetAnimator.setDuration(1000);
        reSetAnimator.playTogether(iconScaleXAnimator, iconScaleYAnimator, iconMoveAnimator, infoTextSizeAnimator, infoMoveAnimator, infoSignAnimator);
        reSetAnimator.start();
    }


    /**
     * Builds one cleanup source per item in App's garbage list: the system cache kind goes to
     * cleanAppSysCache, every other kind to cleanFolders with that item's paths. The sources are
     * merged into one stream that passes each cleaned File to onNext. With an empty list the merge
     * completes at once, so the run is still recorded and the result still shows.
     */
    private void startCleaning() {

        List<GarbageScanner.GarbageItem> treasures = App.getInstance().getGarbageList();
        List<Observable<File>> list = new ArrayList<>();
        for (GarbageScanner.GarbageItem item : treasures) {
            Observable<File> rx;
            if (item.getKind() == GarbageScanner.GarbageItem.KIND_APP_SYS_CACHE) {
                rx = GarbageScanner.getInstance().cleanAppSysCache(this);
            } else {
                rx = GarbageScanner.getInstance().cleanFolders(item.getPaths(), this);
            }
            list.add(rx);
        }

        // Subscription happens on the worker looper's thread. Results come back to the main
        // thread, where the animators and views live.
        scanDisposable = Observable
                // A null source (cleanFolders of a null list) fails the merge; merge(Iterable) alone would skip it.
                .merge(Observable.from(list).map(Objects::requireNonNull))
                .subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onNext(File file) {
                        // logFile writes a fixed text, not the file's path.
                        logFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed source ends the merge, so the result is shown from here too.
                        speedAnimator.start();
                    }

                    @Override
                    public void onCompleted() {

                        //清理完成，记录时间

                        CooldownPrefs.recordLastRun(AssGarbageEndAdActivity.this, CleanTask.TaskType.Garbage);

                        // speedAnimator starts only here and on error, so the shrink and the
                        // result animations wait on cleanup ending.
                        speedAnimator.start();

                    }

                    private void logFile(File file) {

                        XLog.tag("AssGarbageEndAdActivity dev")
                                .i("onNext: file");
                    }
                });
    }

    /**
     * Both task buttons follow one rule: if the cooldown of their type has expired, the scan
     * animation screen opens, otherwise AssPerfectActivity. The type goes in the "targetmode"
     * extra, and this screen finishes so that back does not return to it.
     */
    private void setupButtons() {

        //后退
        ClickThrottle.throttleClicks(mIvBack).subscribe(v -> {
            finish();
        });
        ClickThrottle.throttleClicks(mTvPowerBtn).subscribe(v -> {
            Intent in = new Intent();

            //检验是否过了冷却时间
            if (CooldownPrefs.isCooldownExpired(AssGarbageEndAdActivity.this, CleanTask.TaskType.Powersave)) {
                in.setClass(AssGarbageEndAdActivity.this, AssScanAnimActivity.class);
            } else {
                in.setClass(AssGarbageEndAdActivity.this, AssPerfectActivity.class);
            }

            in.putExtra("targetmode", CleanTask.TaskType.Powersave);
            startActivity(in);
            finish();
        });
        ClickThrottle.throttleClicks(mTvCpuBtn).subscribe(v -> {
            Intent in = new Intent();
            //检验是否过了冷却时间
            if (CooldownPrefs.isCooldownExpired(AssGarbageEndAdActivity.this, CleanTask.TaskType.Cooldown)) {
                in.setClass(AssGarbageEndAdActivity.this, AssScanAnimActivity.class);
            } else {
                in.setClass(AssGarbageEndAdActivity.this, AssPerfectActivity.class);
            }

            in.putExtra("targetmode", CleanTask.TaskType.Cooldown);
            startActivity(in);
            finish();
        });

    }


    /**
     * Requests an ad for the placement with a null container, unlike loadBannerAd; a result only
     * makes the ad row visible.
     */
    private void loadInterstitialAd(String placementId) {

        final Context context = getApplicationContext();


        AdManager
                .getInstance(this)
                .load(this, buildAdRequest(context, placementId, null), new AdCallback<Ad>() {
                    @Override
                    public void onResult(Ad nativeAd) {

                        mLlAd.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Asks for an ad shown in R.id.layout_ad; called from shrinkFan, so it runs as the result
     * begins to appear.
     */
    private void loadBannerAd(String placementId) {

        final Context context = getApplicationContext();
        final ViewGroup adLayout = findViewById(R.id.layout_ad);


        AdManager
                .getInstance(this)
                .show(this, buildAdRequest(context, placementId, adLayout), new AdCallback<Ad>() {
                    @Override
                    public void onResult(Ad nativeAd) {

                        mLlAd.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Shared by both ad calls; adLayout may be null. The view binder maps the native ad's parts to
     * ids in the native ad layout, so its icon, title, body, image and action views are filled.
     */
    private static AdManager.AdRequest buildAdRequest(Context ctx, String placementId, ViewGroup adLayout) {

        return new AdManager.AdRequest.Builder(ctx, placementId)
                .setContainer(adLayout)
                .setNativeViewBinder(new NativeAdViewBinder(ctx)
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
                        .mopubPrivacyViewId(R.id.ad_mopub_privacy_view)
                )
                .build();
    }
}
