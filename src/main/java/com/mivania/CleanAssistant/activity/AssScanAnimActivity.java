/*
 * Scans apps for the cooldown or power-saving task while an icon spins, then routes to the next
 * screen. AppScanner runs on a worker looper and hands each app to the main thread, where apps
 * with a positive size are collected. When the scan completes they are merged by name, summing
 * sizes, into App's shared scan list; the spin then stops, and if usage access was granted a 500
 * ms delay leads to the results page, or to the done page when the list is empty. Without access,
 * or on a scan error, the screen just closes.
 */
package com.mivania.CleanAssistant.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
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
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.util.AppScanner;
import com.mivania.CleanAssistant.util.AppScanner.ScanCallback;
import com.mivania.CleanAssistant.util.AppScanner.ScannedApp;
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AssScanAnimActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_scananim)
    ImageView mIvScananim;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.tv_scan)
    TextView mTvScan;

    /**
     * Read from "targetmode"; the switches in initScanView, onResume and onPause need it non-null,
     * since switching on a null enum throws.
     */
    private CleanTask.TaskType scanMode;

    ObjectAnimator rotateAnimator;
    private long totalSize = 0;
    /**
     * Holds the current stage: first the scan, later the 500 ms delay; onStop cancels whichever is
     * live.
     */
    private Subscription scanSubscription;
    /**
     * Starts true and is replaced by the scanner's usage-access check result.
     */
    private boolean showResult = true;
    /**
     * Filled one app at a time during the scan and merged once when it completes.
     */
    private List<ScannedApp> scannedApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_anim);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        XLog.tag("AssScanAnimActivity zsw").i("onCreate: ");

        if (intent != null) {
            scanMode = (CleanTask.TaskType) intent.getSerializableExtra("targetmode");
            XLog.tag("AssScanAnimActivity zsw").i("onCreate: mScanMode=" + scanMode);
            initScanView();

            bindBackClick();
        }
    }

    private void initScanView() {
        // Shared results are cleared first because the final step picks its page by whether
        // getScanList is empty.
        App.getInstance().getScanList().clear();
        // Only Cooldown and Powersave start a scan; any other mode just spins.
        switch (scanMode) {
            case Cooldown:
                mTitle.setText(R.string.cooldown_title);
                mTvScan.setText(R.string.CPU_is_being_scanned);

                startScanning(scanMode);

                mIvType.setImageResource(R.drawable.scan_anim_cpu);
                break;
            case Powersave:
                mTitle.setText(R.string.smart_power_saving);
                mTvScan.setText(R.string.power_consuming_applications_are_being_scanned);

                startScanning(scanMode);
                mIvType.setImageResource(R.drawable.scan_anim_power);
                break;
            default:
                break;
        }
        // Rotation starts for every mode, after any scan has been started.
        startRotation();
    }

    private void startRotation() {
        rotateAnimator = ObjectAnimator.ofFloat(mIvScananim, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        // Repeats without end. It is stopped when the merged results complete or the screen is
        // destroyed.
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    private void bindBackClick() {
        ClickThrottle.throttleClicks(mIvBack).subscribe(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        XLog.tag("AssScanAnimActivity zsw").i("onResume: ");
        switch (scanMode) {
            case Cooldown:
                break;
            case Powersave:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (scanMode) {
            case Cooldown:

                break;
            case Powersave:


                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen unsubscribes a scan or delay still running and closes the screen, so a
        // scan never resumes on return.
        if (scanSubscription != null && !scanSubscription.isUnsubscribed()) {
            scanSubscription.unsubscribe();
            XLog.tag("AssScanAnimActivity zsw").d("onStop: 取消订阅");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rotateAnimator.cancel();
    }

    /**
     * Three subscribers form a chain: scanListener collects apps, its completion merges them into
     * completeListener, and completeListener's completion schedules navigateListener.
     */
    private void startScanning(CleanTask.TaskType scanMode) {
        AppScanner appScanner = AppScanner.getInstance();

        final ScanCallback callback = new ScanCallback() {

            @Override
            public void onLabelResolved(String label) {
            }

            @Override
            public void onUsageAccessChecked(boolean granted) {
                showResult = granted;
            }
        };

        Subscriber navigateListener = new Subscriber() {
            @Override
            public void onNext(Object aLong) {
                onTotal((Long) aLong);
            }

            void onTotal(final Long total) {
            }

            @Override
            public void onCompleted() {
                // Reached after the delay: a non-empty shared list, say two merged apps, opens the
                // results page; an empty one opens the done page.
                if (App.getInstance().getScanList().size() > 0) {
                    openResultPage(scanMode);
                } else {
                    openPerfectPage(scanMode);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        Subscriber completeListener = new Subscriber() {

            void cacheApp(ScannedApp app) {
                // Each merged app is appended to the shared list inside a ScanEntity with the flag
                // true.
                App.getInstance().getScanList().add(new ScanEntity(true, app));
            }

            @Override
            public void onNext(Object value) {
                cacheApp((ScannedApp) value);
            }

            @Override
            public void onCompleted() {
                // The spin stops as soon as merging finishes, before the navigation delay.
                if (rotateAnimator != null && rotateAnimator.isRunning()) {
                    rotateAnimator.cancel();
                }
                if (showResult) {
                    // navigateListener is reached with a 500 ms value only when usage access was
                    // granted. The delay is held in scanSubscription, so leaving cancels it.
                    scanSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(navigateListener);
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        Subscriber scanListener = new Subscriber() {
            void accumulateApp(ScannedApp app) {
                // An app is kept only when a number can be extracted from its formatted size and
                // that number is above zero, so zero-size entries never reach the results.
                String fileSize = FormatUtils.formatSize(getApplicationContext(), app.getSize());
                XLog.tag("AssScanAnimActivity zsw").t().d("acc onNext: memorySize=" + fileSize + ", accelerator=" + app);
                String number = FormatUtils.extractNumber(fileSize);
                if (!TextUtils.isEmpty(number) && Float.parseFloat(number) > 0) {
                    scannedApps.add(app);
                }
            }

            @Override
            public void onNext(Object value) {
                accumulateApp((ScannedApp) value);
            }

            @Override
            public void onCompleted() {
                XLog.tag("AssScanAnimActivity zsw").t().i("onCompleted: ");
                // merge entries with the same name by summing their sizes
                Observable.from(scannedApps)
                        .groupBy(ScannedApp::getName)
                        .flatMap(notifications -> notifications.reduce((app1, app2) -> {
                            app1.setSize(app1.getSize() + app2.getSize());
                            return app1;
                        }).lastOrDefault(null))
                        .subscribe(completeListener);
            }

            @Override
            public void onError(Throwable e) {
                XLog.tag("AssScanAnimActivity zsw").e("onError: ", e);
                // A scan error closes the screen without opening any result or done page.
                finish();
            }
        };

        // Work runs on the worker looper and results are observed on the main thread, so
        // scanListener and completeListener run on the main thread.
        scanSubscription = appScanner.scanApps(getApplicationContext(), callback)
                .subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scanListener);
    }
    /**
     * Garbage goes to the garbage result page with totalSize; every other mode goes to
     * AssScanResultsActivity with the mode. Either way this screen closes.
     */
    private void openResultPage(CleanTask.TaskType scanMode) {
        Intent intent;
        if (CleanTask.TaskType.Garbage == scanMode) {
            intent = new Intent(this, AssGarbageResultActivity.class);
            intent.putExtra("extra_total_size", totalSize);
        } else {
            intent = new Intent(this, AssScanResultsActivity.class);
            intent.putExtra("targetmode", scanMode);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Opened when the merged list is empty, carrying the mode on.
     */
    private void openPerfectPage(CleanTask.TaskType scanMode) {
        Intent intent = new Intent(this, AssPerfectActivity.class);
        intent.putExtra("targetmode", scanMode);
        startActivity(intent);
        finish();
    }
}
