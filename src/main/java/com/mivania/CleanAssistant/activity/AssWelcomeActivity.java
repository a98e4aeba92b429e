/*
 * Shows a welcome screen with a tappable privacy-policy and terms line, then moves on to
 * PlusMainActivity. onCreate reads a launch counter from the "firststart" preferences, and
 * setupWelcomeContent uses it to pick one of two paths. On the agreement path, every view slides
 * in and the start button stores counter + 1 and opens the main screen. On the other path, only
 * the image and app name slide in, the agreement views stay invisible, and a 3-second timer opens
 * the main screen. backPressed stops that timer from navigating, and onDestroy cancels the timer.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.PlusMainActivity;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.concurrent.TimeUnit;

public class AssWelcomeActivity extends AppCompatActivity
{
    @BindView(R.id.welcome_ll) LinearLayout welcomeLl;
    @BindView(R.id.welcome_tv_startagree) TextView welcomeTvStartagree;
    @BindView(R.id.welcome_bt_start) Button welcomeBtStart;
    @BindView(R.id.welcome_tv_pp_st) TextView mWelcomeTvPpSt;
    @BindView(R.id.welcome_image) ImageView mWelcomeImage;
    @BindView(R.id.tv_appname) TextView mTvAppname;
    /**
     * Set in onBackPressed and read by the timer callback, so the main screen is not opened after
     * the user has backed out during the wait.
     */
    private boolean backPressed = false;
    
    private SharedPreferences prefs;
    /**
     * Read once in onCreate. The value 1, which is also the default when nothing is stored,
     * selects the agreement path. Only bindStartButton writes it, and it writes 2.
     */
    private int launchCount;
    /**
     * Only assigned on the timer path and null on the agreement path, which is why onDestroy
     * checks for null.
     */
    private Subscription startTimer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // Check how many time the app was launched
        this.prefs = getSharedPreferences("firststart", MODE_PRIVATE);
        // With no stored "num", the default 1 sends a fresh install to the agreement path.
        this.launchCount = this.prefs.getInt("num", 1);
        
        setupWelcomeContent();
    }
    
    private void setupWelcomeContent()
    {
        String andText = getString(R.string.and);
        String termsText = getString(R.string.terms_of_service);
        String privacyText = getString(R.string.Privacy_Policy);
        // The order is privacy text, then connector, then terms, and the span offsets below depend
        // on it. For example, with lengths 14, 3 and 16, privacy covers 0–14 and terms covers
        // 17–33.
        String fullText = privacyText + andText + termsText;
        SpannableString spannable = new SpannableString(fullText);

        ClickableSpan privacySpan = new ClickableSpan() {
          public void onClick(View view)
          {
            Intent intent = new Intent(AssWelcomeActivity.this, AssWebViewActivity.class);
            // The two links differ only in this "about" value: 1 here and 0 for the terms link.
            intent.putExtra("about", 1);
            AssWelcomeActivity.this.startActivity(intent);
          }
        };

        ClickableSpan termsSpan = new ClickableSpan()
        {
          public void onClick(View view)
          {
            Intent intent = new Intent(AssWelcomeActivity.this, AssWebViewActivity.class);
            intent.putExtra("about", 0);
            AssWelcomeActivity.this.startActivity(intent);
          }
        };

        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a span is not
        // absorbed into it.
        spannable.setSpan(privacySpan, 0, privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(termsSpan, privacyText.length() + andText.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.welcome_button_color));
        ForegroundColorSpan termsColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.welcome_button_color));
        // 33 is the numeric value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the privacy spans use
        // the same flags as the terms spans.
        spannable.setSpan(privacyColorSpan,                                      0, privacyText.length(),                                      33);
        spannable.setSpan(termsColorSpan, privacyText.length() + andText.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(),                                            0, privacyText.length(),                                      33);
        spannable.setSpan(new UnderlineSpan(),       privacyText.length() + andText.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight colour of 0 is fully transparent, so tapping a link leaves no highlight box
        // behind.
        this.mWelcomeTvPpSt.setHighlightColor(0);
        this.mWelcomeTvPpSt.setText(spannable);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, and
        // neither onClick would run.
        this.mWelcomeTvPpSt.setMovementMethod(LinkMovementMethod.getInstance());
        
        if (this.launchCount == 1)
        {
            startFullAnimations();
            welcomeLl.setVisibility(View.VISIBLE);
            welcomeTvStartagree.setVisibility(View.VISIBLE);
            welcomeBtStart.setVisibility(View.VISIBLE);

            bindStartButton();
        }
        else
        {
            startPartialAnimations();
            welcomeLl.setVisibility(View.INVISIBLE);
            welcomeTvStartagree.setVisibility(View.INVISIBLE);
            welcomeBtStart.setVisibility(View.INVISIBLE);    
            // The timer emits once after 3000 ms. The backPressed check skips navigation if the
            // user already pressed back. Unsubscribing in onDestroy covers the case where the
            // activity is gone.
            startTimer = Observable.timer(3000L, TimeUnit.MILLISECONDS).subscribe(tick ->
                {
                    if (!backPressed)
                    {
                        startActivity(new Intent(this, PlusMainActivity.class));
                        finish();
                    }
                }
            );
        }
    }

    private void startFullAnimations()
    {
        // The Y offset goes from one parent height (1.0 relative to parent) to 0, so the view
        // rises from below into its laid-out place while X stays fixed.
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(1500);
        // OvershootInterpolator with tension 0.8 lets the view pass its end position slightly
        // before settling.
        animation.setInterpolator(new OvershootInterpolator(0.8f));
        mWelcomeImage.startAnimation(animation);

        TranslateAnimation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation2.setDuration(1500);
        // Start offsets stagger the views by 200 ms: image 0, name 200, button 400, agreement text
        // 600, layout 800. The last animation ends at 800 + 1500 = 2300 ms.
        animation2.setStartOffset(200);
        animation2.setInterpolator(new OvershootInterpolator(0.8f));
        mTvAppname.startAnimation(animation2);

        TranslateAnimation animation3 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation3.setDuration(1500);
        animation3.setStartOffset(400);
        animation3.setInterpolator(new OvershootInterpolator(0.8f));

        welcomeBtStart.startAnimation(animation3);
        TranslateAnimation animation4 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation4.setDuration(1500);
        animation4.setStartOffset(600);
        animation4.setInterpolator(new OvershootInterpolator(0.8f));

        welcomeTvStartagree.startAnimation(animation4);
        TranslateAnimation animation5 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation5.setDuration(1500);
        animation5.setStartOffset(800);
        // The lower tension of 0.5 gives this layout a smaller overshoot than the other views.
        animation5.setInterpolator(new OvershootInterpolator(0.5f));

        welcomeLl.startAnimation(animation5);
    }

    /**
     * Repeats only the first two animations of startFullAnimations with the same timing, because
     * on this path the other views stay invisible.
     */
    private void startPartialAnimations()
    {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(1500);
        animation.setInterpolator(new OvershootInterpolator(0.8f));
        mWelcomeImage.startAnimation(animation);

        TranslateAnimation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        animation2.setDuration(1500);
        animation2.setStartOffset(200);
        animation2.setInterpolator(new OvershootInterpolator(0.8f));
        mTvAppname.startAnimation(animation2);
    }
    
    /**
     * Taps go through ClickThrottle.throttleClicks. Storing launchCount + 1 means the next
     * onCreate reads 2 and takes the timer path.
     */
    private void bindStartButton()
    {
      ClickThrottle.throttleClicks(welcomeBtStart).subscribe(v ->
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("num", launchCount + 1);
            // apply() saves asynchronously, so startActivity and finish below do not wait for the
            // write.
            editor.apply();
        
            Intent i = new Intent(AssWelcomeActivity.this, PlusMainActivity.class);
            startActivity(i);
            finish();
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A recreated screen starts its own timer, so this instance's one must not fire.
        if (startTimer != null)
        {
            startTimer.unsubscribe();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The flag is set after the base call, which finishes the activity by default. A timer
        // tick in between still sees the flag once it is set.
        backPressed = true;
    }
}
