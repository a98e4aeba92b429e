/*
 * Runs an app memory scan behind an animated screen, then hands off to a result screen. Scanned
 * apps arrive on the main thread. Those with a nonzero formatted size are kept, and their sizes
 * are summed into an animated counter with a unit label. Meanwhile an image spins, and launchable
 * app icons pop in up to four at a time, each batch followed by a sweeping scan line, until the
 * list runs out. On completion, entries are merged by name into the scan list held by App and both
 * animations stop. Then the screen either finishes or, after two seconds, opens the results or the
 * perfect screen depending on whether that list has entries.
 */
package com.mivania.CleanAssistant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.model.AppInfo;
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.util.AppScanner;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.view.NumberAnimtextView;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AssAccScanAnimActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_scananim)
    ImageView mIvScananim;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.tv_acc_info)
    NumberAnimtextView mTvAccInfo;
    @BindView(R.id.tv_acc_info_unit)
    TextView mTvAccInfoUnit;
    @BindView(R.id.iv_icon1)
    ImageView mIvIcon1;
    @BindView(R.id.ll_icon1)
    LinearLayout mLlIcon1;
    @BindView(R.id.iv_icon2)
    ImageView mIvIcon2;
    @BindView(R.id.ll_icon2)
    LinearLayout mLlIcon2;
    @BindView(R.id.iv_icon3)
    ImageView mIvIcon3;
    @BindView(R.id.ll_icon3)
    LinearLayout mLlIcon3;
    @BindView(R.id.iv_icon4)
    ImageView mIvIcon4;
    @BindView(R.id.ll_icon4)
    LinearLayout mLlIcon4;
    @BindView(R.id.v_scan_xian)
    View mVScanXian;

    /**
     * Holds the scan subscription first. Once the scan completes with showResult true, it holds
     * the two-second timer instead, so onStop cancels whichever is pending.
     */
    private Subscription subscription;
    /**
     * Running sum of the raw sizes of kept apps as getSize returns them. It is reformatted after
     * each addition to drive the counter.
     */
    private long totalSize = 0;
    /**
     * Apps whose formatted size parses above zero, in arrival order. The same name can appear more
     * than once until onCompleted merges them.
     */
    private List<AppScanner.ScannedApp> acceleratedItems = new ArrayList<>();
    /**
     * Starts true and takes the value reported by onUsageAccessChecked. When it is false, the
     * completed scan finishes the screen without opening any result screen.
     */
    private boolean showResult = true;
    /**
     * Launchable apps from WhiteList, consumed from the front by animateIcons in batches of up to
     * four. The list shrinks to empty, which is what ends the recursion.
     */
    private List<AppInfo> apps;
    /**
     * Assigned in startRotation, after the scan subscription has been created in initData. It is
     * cancelled when the scan completes.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * The batch animation most recently started. Each new batch replaces it, so at scan completion
     * only the batch in progress is stopped.
     */
    private AnimatorSet iconAnimator;
    /**
     * 保存加速前后的数值单位，如果有变化的话重新赋值
     **/
    private String unit = "B";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initData, which writes to them straight away.
        setContentView(R.layout.activity_acc_scan_anim);
        ButterKnife.bind(this);

        initData();
        bindListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        XLog.tag("AssAccScanAnimActivity jdoe").i("onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Depending on how far the flow has gone, this cancels either the scan or the pending
        // two-second timer.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            XLog.tag("AssAccScanAnimActivity jdoe").d("onStop: 取消订阅");
        }
        // Finishing here means the screen does not come back from the background, and an
        // interrupted scan is not resumed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan that errs or is left before it completes never cancels the endless rotation.
        rotateAnimator.cancel();
    }

    private void initData() {
        // The scan list lives on App and is read by the result screens. Entries from an earlier
        // run are cleared before this scan adds its own.
        App.getInstance().getScanList().clear();

        mTitle.setText(R.string.acc_title);
        mTvScan.setText(R.string.scanning);

        // The scan is subscribed before the icon list is loaded and the animations start.
        startAcceleration(CleanTask.TaskType.Accelerate);

        apps = new WhiteList(this).getLaunchableApps();
        startRotation();
        animateIcons(CleanTask.TaskType.Accelerate);
    }

    private void bindListeners() {
        // Back-icon clicks, passed through ClickThrottle, just finish the screen. onStop then
        // cancels whatever subscription is pending.
        ClickThrottle.throttleClicks(mIvBack).subscribe(v -> {
            finish();
        });
    }

    private void startRotation() {
        // One full turn per second, repeating without end until it is cancelled when the scan
        // completes or the screen is destroyed.
        rotateAnimator = ObjectAnimator.ofFloat(mIvScananim, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void startAcceleration(final CleanTask.TaskType type) {
        // subscribeOn runs scanApps on the worker looper. observeOn moves every emission, error
        // and completion to the main thread, where the views below are updated.
        subscription = AppScanner.getInstance().scanApps(getApplicationContext(),
                new AppScanner.ScanCallback() {
                    @Override
                    public void onLabelResolved(String label) {

                    }

                    @Override
                    public void onUsageAccessChecked(boolean hasAccess) {
                        // Stored for the completion path, which reads it to choose between
                        // navigating and finishing.
                        showResult = hasAccess;
                    }
                })
                .subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AppScanner.ScannedApp>() {

                @Override
                public void onNext(AppScanner.ScannedApp app) {
                    onAppScanned(app);
                }

                @Override
                public void onError(Throwable e) {
                    XLog.tag("AssAccScanAnimActivity jdoe").e("onError: ", e);
                    // An error closes the screen without a result screen and never reaches the
                    // completion path that stops the animations.
                    finish();
                }

                private void onAppScanned(AppScanner.ScannedApp app) {

                    // The size is formatted and its number read back, so an app is kept only if
                    // its size shows above zero once formatted. An app whose size formats to a
                    // zero figure is dropped.
                    String memorySize = FormatUtils.formatSize(getApplicationContext(), app.getSize());// 内存占用
                    XLog.tag("AssAccScanAnimActivity jdoe").t().d("acc onNext: memorySize=" + memorySize + ", accelerator="
                            + app);
                    String memoryValue = FormatUtils.extractNumber(memorySize); // 使用内存

                    // An empty extracted number also drops the app.
                    if (!TextUtils.isEmpty(memoryValue) && Float.parseFloat(memoryValue) > 0) {
                        acceleratedItems.add(app);
                        // The total adds raw sizes, not formatted figures, so display rounding
                        // does not build up across apps.
                        totalSize += app.getSize();
                        String totalSizeStr = FormatUtils.formatSize(getApplicationContext(), totalSize);
                        // When the unit is unchanged, the counter animates from the number it
                        // currently shows to the new total.
                        if (unit.equals(FormatUtils.extractUnit(totalSizeStr))) {
                            mTvAccInfo.animateTo(mTvAccInfo.getText().toString(),
                                    FormatUtils.extractNumber(totalSizeStr));
                            mTvAccInfoUnit.setText(FormatUtils.extractUnit(totalSizeStr));
                        } else {
                            unit = FormatUtils.extractUnit(totalSizeStr);
                            mTvAccInfo.animateTo("0", FormatUtils.extractNumber(totalSizeStr));
                            mTvAccInfoUnit.setText(FormatUtils.extractUnit(totalSizeStr));
                        }
                        XLog.tag("AssAccScanAnimActivity jdoe").i("onNext: getValue"+FormatUtils.extractNumber(totalSizeStr));
                        XLog.tag("AssAccScanAnimActivity jdoe").i("onNext: getUnit"+FormatUtils.extractUnit(totalSizeStr));
                    }
                }

                @Override
                public void onCompleted() {
                    XLog.tag("AssAccScanAnimActivity jdoe").t().i("onCompleted: ");
                    // Apps sharing a name collapse into one entry whose size is the sum. For
                    // example, two items named X sized 10 and 5 come out as one X of 15. reduce
                    // keeps the first item and adds later sizes into it, so that first object in
                    // acceleratedItems is itself changed.
                    Observable.from(acceleratedItems)
                            // Merge duplicates.
                            .groupBy(AppScanner.ScannedApp::getName)
                            .flatMap(scannedAppObservable -> {
                                return scannedAppObservable.reduce((chosen, dup) -> {
                                    chosen.setSize(chosen.getSize() + dup.getSize());
                                    return chosen;
                                }).lastOrDefault(null);
                            })
                            .subscribe(new Subscriber<AppScanner.ScannedApp>() {
                                @Override
                                public void onNext(AppScanner.ScannedApp app) {
                                    // Each merged app goes into the shared list once, so the
                                    // result screen sees one row per name.
                                    collectApp(app);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onCompleted() {
                                    if (iconAnimator != null && iconAnimator.isRunning()) {
                                        // Its end listener starts the next batch, so it goes first.
                                        iconAnimator.removeAllListeners();
                                        iconAnimator.cancel();
                                    }
                                    if (rotateAnimator != null && rotateAnimator.isRunning()) {
                                        // Stopping the spinner here means it stands still during
                                        // the two-second pause before navigation.
                                        rotateAnimator.cancel();
                                    }
                                    if (showResult) {
                                        // The result screen is chosen only when this 2000 ms
                                        // sequence completes, which comes after both animations
                                        // have been cancelled. It is held in subscription, so
                                        // leaving the screen before it fires cancels it.
                                        subscription = Observable.timer(2000, TimeUnit.MILLISECONDS)
                                                .subscribe(new Subscriber<Long>() {
                                                    @Override
                                                    public void onNext(Long aLong) {
                                                        onDelayNext(aLong);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                        // A non-empty list means at least one app kept a
                                                        // nonzero size. An empty list, including a scan that
                                                        // produced nothing, leads to the perfect screen.
                                                        if (App.getInstance().getScanList().size() > 0) {
                                                            goToScanResults(CleanTask.TaskType.Accelerate);
                                                        } else {
                                                            goToPerfect(CleanTask.TaskType.Accelerate);
                                                        }
                                                    }

                                                    public void onDelayNext(Long aLong) {

                                                    }
                                                });
                                    } else {
                                        // When the scan reported no usage access, the screen
                                        // closes with no result screen.
                                        finish();
                                    }
                                }

                                private void collectApp(AppScanner.ScannedApp app) {
                                    // The entry wraps the merged app with the flag true. The size
                                    // of this list decides which screen follows.
                                    App.getInstance().getScanList().add(new ScanEntity(true, app));
                                }
                            });
                }
            });
    }

    /**
     * The task type travels under the key "targetmode". This screen then finishes, so going back
     * does not return to the scan.
     */
    private void goToScanResults(CleanTask.TaskType type) {
        Intent intent = new Intent(this, AssScanResultsActivity.class);
        intent.putExtra("targetmode", type);
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as goToScanResults, used when no app was collected.
     */
    private void goToPerfect(CleanTask.TaskType type) {
        Intent intent = new Intent(this, AssPerfectActivity.class);
        intent.putExtra("targetmode", type);
        startActivity(intent);
        finish();
    }

    /**
     * Takes the first one to four apps, pops each icon from scale 0 to 1 in turn over 150 ms, then
     * sweeps the scan line. When the whole sequence ends, the shown apps are removed from the
     * front and the method calls itself for the next batch until apps is empty. With 10 apps the
     * batches are 4, 4 and 2. A 4-icon batch lasts 4 × 150 + 450 = 1050 ms.
     */
    private void animateIcons(final CleanTask.TaskType type) {
        if (apps != null && apps.size() > 0) {
            // The line travels from its resting place up by 61 dp, converted to pixels for this
            // screen's density, over 450 ms.
            ObjectAnimator scanLineAnimator = ObjectAnimator.ofFloat(mVScanXian, "TranslationY", 0, -FormatUtils
                    .dpToPx(this, 61f));
            scanLineAnimator.setDuration(450);

            scanLineAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The previous batch's end hides the line, so it reappears only when its own
                    // sweep begins, after the icons have popped in.
                    mVScanXian.setVisibility(View.VISIBLE);
                }
            });
            iconAnimator = new AnimatorSet();

            // Slots beyond the batch size are set GONE so icons from a larger earlier batch do not
            // linger.
            if (apps.size() == 1) {
                mIvIcon1.setImageDrawable(apps.get(0).getIcon());
                mLlIcon1.setVisibility(View.VISIBLE);
                mLlIcon2.setVisibility(View.GONE);
                mLlIcon3.setVisibility(View.GONE);
                mLlIcon4.setVisibility(View.GONE);
                ObjectAnimator Iv1animatorX = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1f);
                ObjectAnimator Iv1animatorY = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv1 = new AnimatorSet();
                animatorIv1.playTogether(Iv1animatorX, Iv1animatorY);
                animatorIv1.setDuration(150);

                animatorIv1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The previous batch's end leaves all four icons GONE, so each icon
                        // becomes visible only as its own pop-in starts.
                        mIvIcon1.setVisibility(View.VISIBLE);
                    }
                });

                // playSequentially puts the pop-in before the sweep, so the set's end marks the
                // whole batch as done.
                iconAnimator.playSequentially(animatorIv1, scanLineAnimator);
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The number of removals matches the batch size. This empties apps, and
                        // the recursive call then stops at the check at the top.
                        apps.remove(0);
                        mVScanXian.setVisibility(View.GONE);
                        mIvIcon1.setVisibility(View.GONE);
                        mIvIcon2.setVisibility(View.GONE);
                        mIvIcon3.setVisibility(View.GONE);
                        mIvIcon4.setVisibility(View.GONE);
                        animateIcons(type);
                    }
                });
                iconAnimator.start();
            } else if (apps.size() == 2) {
                mIvIcon1.setImageDrawable(apps.get(0).getIcon());
                mIvIcon2.setImageDrawable(apps.get(1).getIcon());
                mLlIcon1.setVisibility(View.VISIBLE);
                mLlIcon2.setVisibility(View.VISIBLE);
                mLlIcon3.setVisibility(View.GONE);
                mLlIcon4.setVisibility(View.GONE);
                ObjectAnimator Iv1animatorX = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1f);
                ObjectAnimator Iv1animatorY = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv1 = new AnimatorSet();
                animatorIv1.playTogether(Iv1animatorX, Iv1animatorY);
                animatorIv1.setDuration(150);

                animatorIv1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon1.setVisibility(View.VISIBLE);
                    }
                });

                ObjectAnimator Iv2animatorX = ObjectAnimator.ofFloat(mIvIcon2, "ScaleX", 0f, 1f);
                ObjectAnimator Iv2animatorY = ObjectAnimator.ofFloat(mIvIcon2, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv2 = new AnimatorSet();
                animatorIv2.playTogether(Iv2animatorX, Iv2animatorY);
                animatorIv2.setDuration(150);
                animatorIv2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon2.setVisibility(View.VISIBLE);
                    }
                });

                iconAnimator.playSequentially(animatorIv1, animatorIv2, scanLineAnimator);
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Two removals match the two icons shown, leaving apps empty before the
                        // recursive call.
                        apps.remove(0);
                        apps.remove(0);
                        mVScanXian.setVisibility(View.GONE);
                        mIvIcon1.setVisibility(View.GONE);
                        mIvIcon2.setVisibility(View.GONE);
                        mIvIcon3.setVisibility(View.GONE);
                        mIvIcon4.setVisibility(View.GONE);
                        animateIcons(type);
                    }
                });
                iconAnimator.start();
            } else if (apps.size() == 3) {
                mIvIcon1.setImageDrawable(apps.get(0).getIcon());
                mIvIcon2.setImageDrawable(apps.get(1).getIcon());
                mIvIcon3.setImageDrawable(apps.get(2).getIcon());
                mLlIcon1.setVisibility(View.VISIBLE);
                mLlIcon2.setVisibility(View.VISIBLE);
                mLlIcon3.setVisibility(View.VISIBLE);
                mLlIcon4.setVisibility(View.GONE);
                ObjectAnimator Iv1animatorX = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1f);
                ObjectAnimator Iv1animatorY = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv1 = new AnimatorSet();
                animatorIv1.playTogether(Iv1animatorX, Iv1animatorY);
                animatorIv1.setDuration(150);

                animatorIv1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon1.setVisibility(View.VISIBLE);
                    }
                });

                ObjectAnimator Iv2animatorX = ObjectAnimator.ofFloat(mIvIcon2, "ScaleX", 0f, 1f);
                ObjectAnimator Iv2animatorY = ObjectAnimator.ofFloat(mIvIcon2, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv2 = new AnimatorSet();
                animatorIv2.playTogether(Iv2animatorX, Iv2animatorY);
                animatorIv2.setDuration(150);
                animatorIv2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon2.setVisibility(View.VISIBLE);
                    }
                });

                ObjectAnimator Iv3animatorX = ObjectAnimator.ofFloat(mIvIcon3, "ScaleX", 0f, 1f);
                ObjectAnimator Iv3animatorY = ObjectAnimator.ofFloat(mIvIcon3, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv3 = new AnimatorSet();
                animatorIv3.playTogether(Iv3animatorX, Iv3animatorY);
                animatorIv3.setDuration(150);
                animatorIv3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon3.setVisibility(View.VISIBLE);
                    }
                });

                iconAnimator.playSequentially(animatorIv1, animatorIv2, animatorIv3, scanLineAnimator);
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Three removals match the three icons shown, leaving apps empty before
                        // the recursive call.
                        apps.remove(0);
                        apps.remove(0);
                        apps.remove(0);
                        mVScanXian.setVisibility(View.GONE);
                        mIvIcon1.setVisibility(View.GONE);
                        mIvIcon2.setVisibility(View.GONE);
                        mIvIcon3.setVisibility(View.GONE);
                        mIvIcon4.setVisibility(View.GONE);
                        animateIcons(type);
                    }
                });
                iconAnimator.start();
            } else if (apps.size() >= 4) {
                mIvIcon1.setImageDrawable(apps.get(0).getIcon());
                mIvIcon2.setImageDrawable(apps.get(1).getIcon());
                mIvIcon3.setImageDrawable(apps.get(2).getIcon());
                mIvIcon4.setImageDrawable(apps.get(3).getIcon());
                mLlIcon1.setVisibility(View.VISIBLE);
                mLlIcon2.setVisibility(View.VISIBLE);
                mLlIcon3.setVisibility(View.VISIBLE);
                mLlIcon4.setVisibility(View.VISIBLE);
                ObjectAnimator Iv1animatorX = ObjectAnimator.ofFloat(mIvIcon1, "ScaleX", 0f, 1f);
                ObjectAnimator Iv1animatorY = ObjectAnimator.ofFloat(mIvIcon1, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv1 = new AnimatorSet();
                animatorIv1.playTogether(Iv1animatorX, Iv1animatorY);
                animatorIv1.setDuration(150);

                animatorIv1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon1.setVisibility(View.VISIBLE);
                    }
                });

                ObjectAnimator Iv2animatorX = ObjectAnimator.ofFloat(mIvIcon2, "ScaleX", 0f, 1f);
                ObjectAnimator Iv2animatorY = ObjectAnimator.ofFloat(mIvIcon2, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv2 = new AnimatorSet();
                animatorIv2.playTogether(Iv2animatorX, Iv2animatorY);
                animatorIv2.setDuration(150);
                animatorIv2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon2.setVisibility(View.VISIBLE);
                    }
                });

                ObjectAnimator Iv3animatorX = ObjectAnimator.ofFloat(mIvIcon3, "ScaleX", 0f, 1f);
                ObjectAnimator Iv3animatorY = ObjectAnimator.ofFloat(mIvIcon3, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv3 = new AnimatorSet();
                animatorIv3.playTogether(Iv3animatorX, Iv3animatorY);
                animatorIv3.setDuration(150);
                animatorIv3.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon3.setVisibility(View.VISIBLE);
                    }
                });

                ObjectAnimator Iv4animatorX = ObjectAnimator.ofFloat(mIvIcon4, "ScaleX", 0f, 1f);
                ObjectAnimator Iv4animatorY = ObjectAnimator.ofFloat(mIvIcon4, "ScaleY", 0f, 1f);
                AnimatorSet animatorIv4 = new AnimatorSet();
                animatorIv4.playTogether(Iv4animatorX, Iv4animatorY);
                animatorIv4.setDuration(150);
                animatorIv4.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mIvIcon4.setVisibility(View.VISIBLE);
                    }
                });
                iconAnimator.playSequentially(animatorIv1, animatorIv2, animatorIv3, animatorIv4, scanLineAnimator);
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removing exactly four leaves the fifth app onward at the head of the
                        // list for the next call.
                        apps.remove(0);
                        apps.remove(0);
                        apps.remove(0);
                        apps.remove(0);
                        mVScanXian.setVisibility(View.GONE);
                        mIvIcon1.setVisibility(View.GONE);
                        mIvIcon2.setVisibility(View.GONE);
                        mIvIcon3.setVisibility(View.GONE);
                        mIvIcon4.setVisibility(View.GONE);
                        animateIcons(type);
                    }
                });
                iconAnimator.start();
            }
        }
    }
}
