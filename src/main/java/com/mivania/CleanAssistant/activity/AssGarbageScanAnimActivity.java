/*
 * Shows an animated garbage scan that runs four GarbageScanner stages in a fixed chain and then
 * opens a result screen. Each stage is subscribed on a worker looper and observed on the main
 * thread. Its subscriber adds each item to the App garbage list, adds the item's size to totalSize
 * and updates the size number and unit. When a stage completes, its subscriber stops the current
 * icon pulse, subscribes the next stage and starts that stage's icon pulse. The last stage opens
 * the result screen if any garbage was collected, or the perfect screen if none was. Stopping the
 * activity unsubscribes whichever stages are active and finishes the activity.
 */
package com.mivania.CleanAssistant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mivania.CleanAssistant.util.AppUtil;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.GarbageScanner;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.MovingDotView;
import com.mivania.CleanAssistant.view.NumberAnimtextView;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.io.File;
import java.util.ArrayList;

public class AssGarbageScanAnimActivity extends AppCompatActivity {
  @BindView(R.id.iv_back)
  ImageView mIvBack;
  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.tv_scan)
  TextView mTvScan;
  @BindView(R.id.tv_garbage_info)
  NumberAnimtextView mTvGarbageInfo;
  @BindView(R.id.tv_garbage_unit)
  TextView mTvGarbageUnit;
  @BindView(R.id.iv_cache)
  ImageView mIvCache;
  @BindView(R.id.iv_ad)
  ImageView mIvAd;
  @BindView(R.id.iv_uninstalled)
  ImageView mIvUninstalled;
  @BindView(R.id.iv_apk)
  ImageView mIvApk;
  @BindView(R.id.movingdotview)
  MovingDotView mMovingdotview;
  /**
   * Holds only the most recently started pulse, because each startIconAnimation call replaces it,
   * so cancelAnimation() acts on the stage now running.
   */
  private ObjectAnimator alphaAnimator;
  /**
   * Running sum of getSize() over every accepted item from all four stages, passed to the result
   * screen as "extra_total_size".
   */
  private long totalSize = 0;

  private int screenHeight;

  @BindView(R.id.rl_garbage_info)
  RelativeLayout mRlGarbageInfo;
  /**
   * Each stage's subscription is assigned only when that stage is subscribed, so the later stages
   * stay null until reached, which is why onStop checks for null.
   */
  private Subscription cacheSubscription;
  private Subscription adSubscription;
  private Subscription uninstalledSubscription;
  private Subscription apkSubscription;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_garbage_scan_anim);
    ButterKnife.bind(this);
    setupViews();
    bindBackClick();
    // getRealMetrics needs API 17, and its height includes system decorations, while older devices
    // fall back to the display's getHeight().
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
      screenHeight = displayMetrics.heightPixels;
    }
    else {
      screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    }
    // On displays 854 px tall or less, the info block's margins become 160 dp below and 120 dp
    // above, and taller screens keep the layout's own margins.
    if (screenHeight <= 854) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlGarbageInfo.getLayoutParams();
      layoutParams.bottomMargin = FormatUtils.dpToPx(this, 160.0F);
      layoutParams.topMargin = FormatUtils.dpToPx(this, 120.0F);
      mRlGarbageInfo.setLayoutParams(layoutParams);
    }
  }

  /**
   * Length in ms of the size number's count animation, applied in setupViews before any animateTo
   * call.
   */
  private final int scanDuration = 2500;

  @Override protected void onStop() {
    super.onStop();
    // Unsubscribing stops the scan chain from delivering items or subscribing later stages after
    // the screen is gone.
    if (apkSubscription != null && !apkSubscription.isUnsubscribed()) {
      apkSubscription.unsubscribe();
      XLog.tag("AssGarbageScanAnimActivity dev").d("onStop: 取消订阅");
    }
    if (cacheSubscription != null && !cacheSubscription.isUnsubscribed()) {
      cacheSubscription.unsubscribe();
      XLog.tag("AssGarbageScanAnimActivity dev").d("onStop: 取消订阅");
    }
    if (uninstalledSubscription != null && !uninstalledSubscription.isUnsubscribed()) {
      uninstalledSubscription.unsubscribe();
      XLog.tag("AssGarbageScanAnimActivity dev").d("onStop: 取消订阅");
    }
    if (adSubscription != null && !adSubscription.isUnsubscribed()) {
      adSubscription.unsubscribe();
      XLog.tag("AssGarbageScanAnimActivity dev").d("onStop: 取消订阅");
    }
    // Because the activity finishes in onStop, returning to the app does not resume a half-done
    // scan, and a new visit starts over in onCreate.
    finish();
  }

  // The stage's icon pulses without end, so the screen's end cancels it.
  @Override protected void onDestroy() {
    super.onDestroy();
    cancelAnimation();
  }

  private void setupViews() {
    // Views must already be bound here, and the duration is set before startScan so the first
    // count animation uses 2500 ms.
    mTitle.setText(R.string.garbage_title);
    mTvGarbageInfo.setDuration(scanDuration);
    startScan();
  }

  private void bindBackClick() {
    // Each click that ClickThrottle.throttleClicks emits for the back icon finishes the screen,
    // and onStop then unsubscribes the scan.
    ClickThrottle.throttleClicks(mIvBack).subscribe(v -> {
      finish();
    });
  }

  private void startIconAnimation(final ImageView icon) {
    // Picks the icon's drawable by view id, and an id outside these four keeps its current image.
    switch (icon.getId()) {
      case R.id.iv_cache:
        icon.setImageResource(R.drawable.cache_garbage_scan);
        break;
      case R.id.iv_uninstalled:
        icon.setImageResource(R.drawable.residualgarbage_scan);
        break;
      case R.id.iv_apk:
        icon.setImageResource(R.drawable.installation_garbage_scan);
        break;
      case R.id.iv_ad:
        icon.setImageResource(R.drawable.adgarbage_scan);
        break;
    }

    // Fades the icon from full to half opacity over 1000 ms, and with the default restart mode
    // each cycle jumps back to full opacity.
    alphaAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0.5f);
    alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    // The pulse only stops through cancelAnimation().
    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
    alphaAnimator.setDuration(1000L);
    // On cancel, the icon gets its drawable again and full alpha, so a finished stage's icon is
    // not left half faded.
    alphaAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        switch (icon.getId()) {
          case R.id.iv_cache:
            icon.setImageResource(R.drawable.cache_garbage_scan);
            icon.setAlpha(1f);
            break;
          case R.id.iv_uninstalled:
            icon.setImageResource(R.drawable.residualgarbage_scan);
            icon.setAlpha(1f);
            break;
          case R.id.iv_apk:
            icon.setImageResource(R.drawable.installation_garbage_scan);
            icon.setAlpha(1f);
            break;
          case R.id.iv_ad:
            icon.setImageResource(R.drawable.adgarbage_scan);
            icon.setAlpha(1f);
            break;
        }
      }
    });

    alphaAnimator.start();
  }

  private void cancelAnimation() {
    // Cancelling an animator that was already cancelled has no further effect, so the extra call
    // from onDestroy after the last stage does nothing.
    alphaAnimator.cancel();
  }

  // The scans run one after another: each subscriber's completion starts the next scan.
  private void startScan() {
    // The list lives on App and outlives this screen, so it is emptied first, and items from an
    // earlier run then play no part in the size check at the end.
    App.getInstance().getGarbageList().clear();
    GarbageScanner garbageScanner = GarbageScanner.getInstance();
    // The application context is passed so the singleton scanner does not hold this activity.
    garbageScanner.init(getApplicationContext());
    ArrayList<File> adGarbage = new ArrayList<>();
    ArrayList<File> appCache = new ArrayList<>();
    // The scanner may report paths from the worker thread, so each path is re-emitted on the main
    // thread before the scanning label's TextView is changed.
    GarbageScanner.PathCallback pathCallback =
        path -> Observable.just(path).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
          mTvScan.setText(String.format(getResources().getString(R.string.scanning_xxx), s));
        });
    // The four sources are all built here, but each one is subscribed only when the stage before
    // it completes, in the order sysCache, adGarbageF, residual, apkGarbage.
    Observable<GarbageScanner.GarbageItem> sysCache = garbageScanner.scanAppSysCache(pathCallback);
    Observable<GarbageScanner.GarbageItem> adGarbageF =
        garbageScanner.scanAd(pathCallback, adGarbage);
    Observable<GarbageScanner.GarbageItem> residual =
        garbageScanner.scanAppCache(pathCallback, appCache);
    Observable<GarbageScanner.GarbageItem> apkGarbage =
        garbageScanner.scanUninstalledApk(pathCallback, null);

    // Last stage, handling the uninstalled APK scan. It is subscribed when appCacheSubscriber
    // completes.
    Subscriber apkSubscriber = new Subscriber<GarbageScanner.GarbageItem>() {
      @Override public void onCompleted() {
        XLog.tag("AssGarbageScanAnimActivity dev").t().d("onCompleted: ");
        XLog.tag("AssGarbageScanAnimActivity dev")
            .t()
            .d("onCompleted: getGarbageList() =" + App.getInstance().getGarbageList());
        cancelAnimation();
        // Clears the dots held by the moving-dot view before this screen leaves.
        mMovingdotview.getDots().clear();
        // A list with one or more items opens the result screen, and an empty list opens the
        // perfect screen.
        if (App.getInstance().getGarbageList().size() >0) {
          openResultActivity(CleanTask.TaskType.Garbage);
        }
        else {
          openPerfectActivity(CleanTask.TaskType.Garbage);
        }
      }

      // A failed stage ends like a completed one, so the scan still reaches a result screen.
      @Override public void onError(Throwable e) {
        XLog.tag("AssGarbageScanAnimActivity dev").e("onError: ", e);
        onCompleted();
      }

      @Override public void onNext(GarbageScanner.GarbageItem garbage) {
        XLog.tag("AssGarbageScanAnimActivity dev")
            .w("onNext: scanUninstalledApk garbage.name =" + garbage.getName());
        // Items whose kind is 262 are skipped, so they are neither listed nor counted. This final
        // stage sets the number directly instead of animating it.
        if (262 != garbage.getKind()){
        App.getInstance().getGarbageList().add(garbage);
        totalSize += garbage.getSize();
        String formatSize = FormatUtils.formatSize(getApplicationContext(), totalSize);
        // Both branches show the same text and differ only in that a change of unit is stored in
        // lastUnit.
        if (lastUnit.equals(FormatUtils.extractUnit(formatSize))) {
          mTvGarbageInfo.setText(FormatUtils.extractNumber(formatSize));
          mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
        }
        else {
          lastUnit = FormatUtils.extractUnit(formatSize);
          mTvGarbageInfo.setText(FormatUtils.extractNumber(formatSize));
          mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
        }}
      }
    };

    // Handles the residual source, which is built from scanAppCache, and its completion starts the
    // uninstalled APK stage.
    Subscriber appCacheSubscriber = new Subscriber<GarbageScanner.GarbageItem>() {
      @Override public void onCompleted() {
        // The cancel must come before startIconAnimation, which overwrites alphaAnimator. In the
        // reverse order, the previous icon would keep pulsing with no reference left to stop it.
        cancelAnimation();
        // The scan work runs on the worker looper, and results come back on the main thread so
        // onNext can touch views.
        apkSubscription = apkGarbage.subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(apkSubscriber);
        startIconAnimation(mIvApk);
      }

      @Override public void onError(Throwable e) {
        XLog.tag("AssGarbageScanAnimActivity dev").e("onError: ", e);
        onCompleted();
      }

      @Override public void onNext(GarbageScanner.GarbageItem garbage) {
        XLog.tag("AssGarbageScanAnimActivity dev")
            .w("onNext: AppCache garbage.name =" + garbage.getName());
        if (262 != garbage.getKind()){
        App.getInstance().getGarbageList().add(garbage);
        totalSize += garbage.getSize();
        String formatSize = FormatUtils.formatSize(getApplicationContext(), totalSize);
        // With the same unit, the count animates from the number on screen. After a change, for
        // example from a KB total to an MB total, the old number belongs to another unit, so the
        // count restarts from "0".
        if (lastUnit.equals(FormatUtils.extractUnit(formatSize))) {
          mTvGarbageInfo.animateTo(mTvGarbageInfo.getText().toString(),
              FormatUtils.extractNumber(formatSize));
          mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
        }
        else {
          lastUnit = FormatUtils.extractUnit(formatSize);
          mTvGarbageInfo.animateTo("0", FormatUtils.extractNumber(formatSize));
          mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
        }}
      }
    };

    // Handles the adGarbageF source, and its completion subscribes residual and pulses
    // mIvUninstalled. An error also leads to onCompleted, so the chain still moves on.
    Subscriber adSubscriber = new Subscriber<GarbageScanner.GarbageItem>() {
      @Override public void onCompleted() {
        cancelAnimation();
        uninstalledSubscription = residual.subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(appCacheSubscriber);
        startIconAnimation(mIvUninstalled);
      }

      @Override public void onError(Throwable e) {
        XLog.tag("AssGarbageScanAnimActivity dev").e("onError: ", e);
        onCompleted();
      }

      @Override public void onNext(GarbageScanner.GarbageItem garbage) {
        XLog.tag("AssGarbageScanAnimActivity dev")
            .w("onNext: ad garbage.name =" + garbage.getName());
        if (262 != garbage.getKind()){
          App.getInstance().getGarbageList().add(garbage);
          totalSize += garbage.getSize();
          String formatSize = FormatUtils.formatSize(getApplicationContext(), totalSize);
          if (lastUnit.equals(FormatUtils.extractUnit(formatSize))) {
            mTvGarbageInfo.animateTo(mTvGarbageInfo.getText().toString(),
                FormatUtils.extractNumber(formatSize));
            mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
          }
          else {
            lastUnit = FormatUtils.extractUnit(formatSize);
            mTvGarbageInfo.animateTo("0", FormatUtils.extractNumber(formatSize));
            mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
          }}

      }
    };

    // First stage, which receives sysCache items, and its completion starts the ad stage and
    // pulses mIvAd.
    Subscriber sysCacheSubscriber = new Subscriber<GarbageScanner.GarbageItem>() {
      @Override public void onCompleted() {
        cancelAnimation();
        adSubscription = adGarbageF.subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(adSubscriber);
        startIconAnimation(mIvAd);
      }

      @Override public void onError(Throwable e) {
        XLog.tag("AssGarbageScanAnimActivity dev").e("onError: ", e);
        onCompleted();
      }

      @Override public void onNext(GarbageScanner.GarbageItem garbage) {
        XLog.tag("AssGarbageScanAnimActivity dev")
            .w("onNext: appSys garbage.name =" + garbage.getName());
        // The same kind-262 filter and unit logic as the other stages, so every stage feeds the
        // shared totalSize and lastUnit.
        if (262 != garbage.getKind()){
          App.getInstance().getGarbageList().add(garbage);
          totalSize += garbage.getSize();
          String formatSize = FormatUtils.formatSize(getApplicationContext(), totalSize);
          if (lastUnit.equals(FormatUtils.extractUnit(formatSize))) {
            mTvGarbageInfo.animateTo(mTvGarbageInfo.getText().toString(),
                FormatUtils.extractNumber(formatSize));
            mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
          }
          else {
            lastUnit = FormatUtils.extractUnit(formatSize);
            mTvGarbageInfo.animateTo("0", FormatUtils.extractNumber(formatSize));
            mTvGarbageUnit.setText(FormatUtils.extractUnit(formatSize));
          }}

      }
    };

    //app
    cacheSubscription = sysCache.subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(sysCacheSubscriber);

    // The first icon starts pulsing right after the first stage is subscribed, and each later
    // stage takes over the pulse when its turn comes.
    startIconAnimation(mIvCache);
  }

  /**
   * Unit of the number now shown, starting at "B" and compared with each new total's unit to
   * choose where the count animation starts.
   */
  private String lastUnit = "B";

  /**
   * Passes totalSize in bytes and finishes this screen, so Back from the result screen does not
   * return to the scan.
   */
  private void openResultActivity(CleanTask.TaskType taskType) {
    Intent intent = new Intent(this, AssGarbageResultActivity.class);
    intent.putExtra("extra_total_size", totalSize);
    startActivity(intent);
    finish();
  }
  /**
   * Sends the task type under "targetmode" and finishes this screen, as the result path does.
   */
  private void openPerfectActivity(CleanTask.TaskType taskType) {
    Intent intent = new Intent(this, AssPerfectActivity.class);
    intent.putExtra("targetmode", taskType);
    startActivity(intent);
    finish();
  }
}
