/*
 * Runs a short gift-opening scene and then closes itself. Half a second after onResume, a
 * main-thread timer starts an animator set that plays three steps in order: the first gift image
 * bobs up twice, it fades out, and the second gift image fades in. When the set ends, a particle
 * burst is built from four shape drawables and the giftColors tints and started over mView. When
 * the burst reports its end, a 1500 ms timer finishes the activity with the closing transition.
 * timerSubscription always holds the timer currently pending, so onDestroy can cancel it, and
 * onPause finishes the screen as soon as it leaves the foreground.
 */
package com.mivania.CleanAssistant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.gift.GiftParticleEffect;
import com.mivania.CleanAssistant.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays the gift opening animation followed by a particle burst, then closes itself.
 */
public class AssGiftActivity extends AppCompatActivity {

    /**
     * Width in pixels, read once in onCreate; the particle speed ranges in playGiftAnimation
     * are derived from it.
     */
    private int screenWidth;
    @BindView(R.id.iv_gift1)
    AppCompatImageView mIvGift1;
    @BindView(R.id.iv_gift2)
    AppCompatImageView mIvGift2;
    @BindView(R.id.view)
    View mView;
    private AnimatorSet animatorSet;
    private Subscription timerSubscription;

    /**
     * Five ARGB tints with full alpha (the 0xFF prefix), passed to the particle effect through
     * setColors.
     */
    private static int[] giftColors = {0xFFFF24CE, 0xFFFFB424, 0xFF24B4FF, 0xFFFC3B3B, 0xFF1EEA1E};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        ButterKnife.bind(this);

        // Sets the status bar to the app's transparent colour so the scene can draw up to the top
        // edge.
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_transparent),0);

        WindowManager wm = getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;

    }

    @Override
    protected void onResume() {

        super.onResume();

        // The 500 ms delay runs on the main thread, so playGiftAnimation touches views on the UI
        // thread. The subscription is stored so onDestroy can cancel it if the screen closes
        // first.
        timerSubscription = Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                playGiftAnimation();
            }
        });
    }


    private void playGiftAnimation() {

        final List<Drawable> icons = new ArrayList<>();
        icons.add(getResources().getDrawable(R.drawable.ic_rectangle));
        icons.add(getResources().getDrawable(R.drawable.ic_pentagram));
        icons.add(getResources().getDrawable(R.drawable.ic_circle));
        icons.add(getResources().getDrawable(R.drawable.ic_triangle));

        // Five keyframes over 800 ms make four linear segments of 200 ms each: up 30 px, back
        // down, up 30 px, back down. The values are applied as translationY in pixels.
        ValueAnimator shakeAnimatior = ValueAnimator.ofInt(0, -30, 0, -30, 0);

        shakeAnimatior.setDuration(800);

        shakeAnimatior.setInterpolator(new LinearInterpolator());

        shakeAnimatior.addUpdateListener(valueAnimator -> {

            int animatedValue = (int) valueAnimator.getAnimatedValue();

            mIvGift1.setTranslationY(animatedValue);
        });

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvGift1, View.ALPHA, 1f, 0f);

        objectAnimator.setDuration(500);

        // mIvGift2 goes from alpha 0 to 1 over 500 ms, right after mIvGift1 fades from 1 to 0 over
        // the same time.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvGift2, View.ALPHA, 0f, 1f);

        objectAnimator2.setDuration(500);

        // mIvGift2 is made visible only when its fade starts, at alpha 0.
        objectAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIvGift2.setVisibility(View.VISIBLE);
            }
        });

        animatorSet = new AnimatorSet();

        // The steps run one after another: 800 + 500 + 500 = 1800 ms. So the burst begins about
        // 2300 ms after onResume, counting the 500 ms timer.
        animatorSet.playSequentially(shakeAnimatior, objectAnimator, objectAnimator2);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // The bounds come from screenWidth, with integer halving and thirding before the
                // float divide. For a width of 1080, the first pair is -0.54 to 0.54 and the
                // second is -0.054 to -0.45.
                GiftParticleEffect p = new GiftParticleEffect(AssGiftActivity.this, 30, icons, 500)
                        .setSpeedRange(-screenWidth / 2 / 1000f, screenWidth / 2 / 1000f, -screenWidth / 2 / 10000f, -screenWidth / 3 / 800f)
                        .setRotationRange(0, 360)
                        .setColors(giftColors)
                        .setRotationSpeed(360)
                        .setScaleRange(0.08f, 0.2f);

                // Reassigning timerSubscription here replaces the spent start timer, so onDestroy
                // can still cancel this closing delay.
                p.setOnEnd(() -> timerSubscription = Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                finish();
                                overridePendingTransition(R.anim.close_in, R.anim.close_out);
                            }
                        })
                );
                p.start(mView, 30);
            }
        });

        animatorSet.start();
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Uses the same close_in/close_out transition as the automatic close after the burst.
        overridePendingTransition(R.anim.close_in, R.anim.close_out);
    }




    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as the Home key or another screen coming in front, ends the scene.
        // onDestroy then cancels whatever timer or animation is still pending.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer or gift animation still pending would run on for the finished screen. The set's
        // end listener would start the burst, so it goes before the cancel.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

}
