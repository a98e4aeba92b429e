/*
 * Runs the CPU cool-down result screen: it kills the background processes it is given while a snow
 * animation plays, then swaps in a temperature result and a banner ad. Two flags join the work and
 * the animation, and whichever of the two ends second starts the hand-off to hideSnowAndHint. From
 * there each step begins the next one from an animation end listener. It goes from hideSnowAndHint
 * to showResult and then to animateToTop, which moves the result into its place beside the bottom
 * buttons. Those buttons lead to the power-save or garbage flow, and the chosen one depends on
 * that task's cooldown.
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
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.mivania.CleanAssistant.view.MovingSnowView;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AssCpuEndAdActivity extends AppCompatActivity {

	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.tv_cpu_hint)
	TextView mTvCpuHint;
	@BindView(R.id.movingdotview)
	MovingSnowView mMovingdotview;
	@BindView(R.id.iv_snow)
	ImageView mIvSnow;
	@BindView(R.id.iv_end)
	ImageView mIvEnd;
	@BindView(R.id.rl_iv_end)
	RelativeLayout mRlIvEnd;
	@BindView(R.id.tv_end_info)
	TextView mTvEndInfo;
	@BindView(R.id.tv_end_unit)
	TextView mTvEndUnit;
	@BindView(R.id.tv_end_info_sign)
	TextView mTvEndInfoSign;
	@BindView(R.id.main_circularprogressbar)
	CircularProgressBar mMainCircularprogressbar;
	@BindView(R.id.tv_public_info)
	TextView mTvPublicInfo;
	@BindView(R.id.iv_public)
	ImageView mIvPublic;
	@BindView(R.id.tv_public_info2)
	TextView mTvPublicInfo2;
	@BindView(R.id.ll_public_bottom)
	LinearLayout mLlPublicBottom;
	@BindView(R.id.tv_garbage_btn)
	TextView mTvGarbageBtn;
	@BindView(R.id.tv_power_btn)
	TextView mTvPowerBtn;
	@BindView(R.id.ll_ad)
	LinearLayout mLlAd;
	@BindView(R.id.rl_end_info)
	RelativeLayout mRlEndInfo;

	private Intent intent;
	/**
	 * Set on the main thread once the kill pass ends; read together with animationDone so the
	 * result shows only after both the work and the snow rotation are over.
	 */
	private boolean cleanDone = false;
	private boolean animationDone = false;
	/**
	 * The same placement is used for both the early load in onCreate and the later banner show in
	 * showResult.
	 */
	private String adPlacement = "innerResult";
	private String temperatureText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpu_end_ad);
		ButterKnife.bind(this);

		// The ad request goes out before the views are filled in, so it can load while the
		// animation runs; its callback does nothing.
		loadAd(adPlacement);

		initData();
		bindClicks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the app as in the foreground while this screen is visible, and onPause sets it
		// back to background.
		App.getInstance().setInBackground(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.getInstance().setInBackground(true);
	}

	private void initData() {
		mTitle.setText(R.string.cooldown_title);
		intent = getIntent();

		// nextInt(5) gives 0 to 4, so the reduction shown is 1 to 5 degrees Celsius.
		int random = new Random().nextInt(5) + 1;
		SharedPreferences prefs = getSharedPreferences("temperature", MODE_PRIVATE);
		// A stored value of 0 or a missing key means Celsius; any other value switches to
		// Fahrenheit.
		int unit = prefs.getInt("temper", 0);
		if (unit == 0) {
			temperatureText = String.valueOf(random);
			mTvEndUnit.setText(R.string.Celsius);
			mTvEndInfo.setText(temperatureText);
		} else {
			// A drop converts without the 32 offset and truncates toward zero, e.g. 3 * 1.8 = 5.4,
			// which shows as 5; the range is 1 to 9.
			int tempValue = (int) (random * 1.8);
			temperatureText = String.valueOf(tempValue);
			mTvEndInfo.setText(String.valueOf(tempValue));
			mTvEndUnit.setText(R.string.Fahrenheit);
		}
		mTvEndInfoSign.setText(R.string.have_reduceed);
		// The animation and the process killing start together, and either one can finish first.
		startSnowAnimation();
		cleanProcesses();
	}

	private void startSnowAnimation() {
		//第一步放大
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvSnow, "scaleX", 0f, 1f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvSnow, "scaleY", 0f, 1f);
		animatorX.setDuration(300);
		animatorY.setDuration(300);
		//第二步旋转
		ObjectAnimator animatorRoate = ObjectAnimator.ofFloat(mIvSnow, "rotation", 0f, 360f);
		// With the 150 ms start delay, the rotation ends about 3150 ms in. It is the longest
		// animator in the set, so its end listener is where animationDone is set.
		animatorRoate.setDuration(3000);
		animatorRoate.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mIvSnow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animationDone = true;
				// Both callbacks run on the main thread, so only the one that finishes second sees
				// both flags true and schedules the hide. If cleaning ends first, this branch
				// runs; otherwise the subscriber in cleanProcesses does.
				if (animationDone && cleanDone) {
					mMovingdotview.getSnows().clear();
					mMovingdotview.setVisibility(View.GONE);
					Observable.timer(500L, TimeUnit.MILLISECONDS)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(aLong -> {
								hideSnowAndHint();
							});
				}
			}
		});
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorX, animatorY, animatorRoate);
		animatorSet.setStartDelay(150);
		animatorSet.start();
	}

	/**
	 * Shrinks the snow icon and the hint to zero scale over 500 ms, then starts showResult from
	 * the end listener, so the result never overlaps them.
	 */
	private void hideSnowAndHint() {
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvSnow, "scaleX", 1f, 0f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvSnow, "scaleY", 1f, 0f);
		ObjectAnimator animatorHintX = ObjectAnimator.ofFloat(mTvCpuHint, "scaleX", 1f, 0f);
		ObjectAnimator animatorHintY = ObjectAnimator.ofFloat(mTvCpuHint, "scaleY", 1f, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(500);
		animatorSet.playTogether(animatorX, animatorY, animatorHintX, animatorHintY);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				showResult();
			}
		});
		animatorSet.start();
	}

	private void showResult() {

		//温度图片放大显示
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvEnd, "scaleX", 0f, 1f);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvEnd, "scaleY", 0f, 1f);
		//进度按钮显示进度
		ObjectAnimator animatorProgress = ObjectAnimator.ofFloat(mMainCircularprogressbar, "Progress", 0f, 100f);
		//温度数字放大显示
		ObjectAnimator animatorInfoX = ObjectAnimator.ofFloat(mTvEndInfo, "scaleX", 0f, 1f);
		ObjectAnimator animatorInfoY = ObjectAnimator.ofFloat(mTvEndInfo, "scaleY", 0f, 1f);
		//温度单位显示
		ObjectAnimator animatorUnitX = ObjectAnimator.ofFloat(mTvEndUnit, "scaleX", 0f, 1f);
		ObjectAnimator animatorUnitY = ObjectAnimator.ofFloat(mTvEndUnit, "scaleY", 0f, 1f);
		//温度符号显示
		ObjectAnimator animatorSignX = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleX", 0f, 1f);
		ObjectAnimator animatorSignY = ObjectAnimator.ofFloat(mTvEndInfoSign, "scaleY", 0f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);
		animatorSet.playTogether(animatorX, animatorY, animatorProgress, animatorInfoX, animatorInfoY, animatorUnitX, animatorUnitY, animatorSignX, animatorSignY);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mIvEnd.setVisibility(View.VISIBLE);
				mTvEndInfo.setVisibility(View.VISIBLE);
				mTvEndUnit.setVisibility(View.VISIBLE);
				mTvEndInfoSign.setVisibility(View.VISIBLE);
				mMainCircularprogressbar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				// The 300 ms pause lets the grown result settle before animateToTop measures the
				// positions on screen.
				Observable.timer(300L, TimeUnit.MILLISECONDS)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(aLong -> {
							animateToTop();
						});
			}
		});
		animatorSet.start();

		// The banner is requested as soon as the result starts appearing, not after the motion
		// ends.
		loadBannerAd(adPlacement);
	}

	/**
	 * Every position is read before any animator here starts, so each translation is a fixed
	 * distance measured from where the view sits now.
	 */
	private void animateToTop() {

		// Shrinks the result block to the width of the small icon, e.g. a 48 px icon and a 240 px
		// block give 0.2.
		float scale = (float) mIvPublic.getWidth() / mRlIvEnd.getWidth();

		int pos[] = new int[2];
		mIvPublic.getLocationOnScreen(pos);
		int publicY = pos[1] + mIvPublic.getHeight() / 2;

		mRlIvEnd.getLocationOnScreen(pos);
		// The two centers are compared, e.g. icon center at y 300 and block center at y 900 move
		// the block by -600.
		int endY = pos[1] + mRlIvEnd.getHeight() / 2;
		//图片缩小
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(mRlIvEnd, "scaleX", 1f, scale);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(mRlIvEnd, "scaleY", 1f, scale);
		//图片位置上移
		ObjectAnimator animatorT = ObjectAnimator.ofFloat(mRlIvEnd, "translationY",
				0f, publicY - endY);

		//温度数字变小
		ValueAnimator animatorTextSize = ValueAnimator.ofFloat(50, 16);
		animatorTextSize.addUpdateListener(animation -> {
			mTvEndInfo.setTextSize(TypedValue.
					COMPLEX_UNIT_DIP, (Float) (animation.getAnimatedValue()));
		});

		mTvPublicInfo.getLocationOnScreen(pos);
		int publicY2 = pos[1];
		mTvEndInfo.getLocationOnScreen(pos);
		int endY2 = pos[1];
		// The number's height is read while it is still at its large 50 dip size, before
		// animatorTextSize shrinks it to 16.
		int endHeight = mTvEndInfo.getHeight();
		int publicHeight = mTvPublicInfo.getHeight();

		//整个信息模块上移
		ObjectAnimator animatorInfoT = ObjectAnimator.ofFloat(mRlEndInfo, "translationY",
				0f, publicY2 - endY2);

		//温度符号上移
		mTvPublicInfo2.getLocationOnScreen(pos);
		int publicY3 = pos[1];
		mTvEndInfoSign.getLocationOnScreen(pos);
		int endY3 = pos[1];

		// The sign moves by the gap between the two rows plus the height difference of the two
		// number views, e.g. 600 - 800 + 120 - 40 gives -120 px.
		ObjectAnimator animatorSignT = ObjectAnimator.ofFloat(mTvEndInfoSign, "translationY",
				0f, publicY3 - endY3 + endHeight - publicHeight);
		//底部按钮显示
		ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(mLlPublicBottom, "translationY",
				mLlPublicBottom.getHeight(), 0f);

		animatorBottom.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				mLlPublicBottom.setVisibility(View.VISIBLE);
			}
		});
		animatorBottom.setDuration(500);
		// This animator runs on its own rather than in the set, and starts half-way through the
		// 1000 ms move.
		animatorBottom.setStartDelay(500);
		animatorBottom.start();

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);
		animatorSet.playTogether(animatorX, animatorY, animatorT, animatorTextSize, animatorInfoT, animatorSignT);
		animatorSet.start();
	}

	private void cleanProcesses() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Each package name from the "cleandata" extra is passed to killBackgroundProcesses on the
		// worker looper, and a null ActivityManager skips the kill for that name.
		Observable.from((List<String>)intent.getSerializableExtra("cleandata"))
				.flatMap(packageName -> {
					if (manager != null) {
						manager.killBackgroundProcesses(packageName);
					}
					// Each name emits one placeholder item. lastOrDefault then turns the whole
					// stream into a single item, so the subscriber runs once even when the list is
					// empty.
					return Observable.just((Object) null);
				})
				.lastOrDefault(null)
				.subscribeOn(AndroidSchedulers.from(AppUtil.getWorkerLooper()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(o -> {
					// The cooldown run time is stored only after the whole kill pass has finished.
					CooldownPrefs.recordLastRun(this, CleanTask.TaskType.Cooldown);
					cleanDone = true;
					if (animationDone && cleanDone) {
						mMovingdotview.getSnows().clear();
						mMovingdotview.setVisibility(View.GONE);
						Observable.timer(500L, TimeUnit.MILLISECONDS)
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(aLong -> {
									hideSnowAndHint();
								});
					}
				});
	}

	private void bindClicks() {
		ClickThrottle.throttleClicks(mIvBack).subscribe(aVoid -> {
			finish();
		});

		// If the power-save cooldown has expired, this opens the scan screen; otherwise it opens
		// AssPerfectActivity. Both get the target mode, and this screen closes.
		ClickThrottle.throttleClicks(mTvPowerBtn).subscribe(aVoid -> {
			Intent newIntent = new Intent();
			if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Powersave)) {
				newIntent.setClass(this, AssScanAnimActivity.class);
			} else {
				newIntent.setClass(this, AssPerfectActivity.class);
			}
			newIntent.putExtra("targetmode", CleanTask.TaskType.Powersave);
			startActivity(newIntent);
			finish();
		});

		// This button follows the same routing as the power button, using the garbage task's
		// cooldown and the garbage scan screen.
		ClickThrottle.throttleClicks(mTvGarbageBtn).subscribe(aVoid -> {
			Intent newIntent = new Intent();
			if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Garbage)) {
				newIntent.setClass(this, AssGarbageScanAnimActivity.class);
			} else {
				newIntent.setClass(this, AssPerfectActivity.class);
			}
			newIntent.putExtra("targetmode", CleanTask.TaskType.Garbage);
			startActivity(newIntent);
			finish();
		});
	}

	private void loadAd(String placement) {
		Context context = getApplicationContext();
		AdManager.getInstance(this).load(this,
				buildAdRequest(context, placement, null), new AdCallback<Ad>() {
					@Override
					public void onResult(Ad ad) {
					}
				});
	}

	private void loadBannerAd(String placement) {
		Context context = getApplicationContext();
		// The container found here is handed to the request, and the ad row is made visible only
		// once the show callback returns.
		ViewGroup adsContainer = findViewById(R.id.layout_ad);
		AdManager.getInstance(this).show(this,
				buildAdRequest(context, placement,adsContainer), new AdCallback<Ad>() {
					@Override
					public void onResult(Ad ad) {
						mLlAd.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * Builds a request for the placement, with the native layout ids the ad views bind to. loadAd
	 * passes a null container, and the banner passes the ad layout.
	 */
	private static AdManager.AdRequest buildAdRequest(Context context,
	                                               String placement,
	                                               ViewGroup adsView) {

		return new AdManager.AdRequest.Builder(context, placement)
				.setContainer(adsView)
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
						.mopubPrivacyViewId(R.id.ad_mopub_privacy_view)
				)
				.build();
	}
}
