/*
 * Loads one of two bundled HTML pages into a WebView and sets the matching title, chosen by the
 * "about" int extra; the back icon finishes the screen.
 */
package com.mivania.CleanAssistant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.ClickThrottle;

/**
 * Shows the privacy policy ("about" = 1) or the terms of service ("about" = 0) from the app's
 * assets.
 */
public class AssWebViewActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.trems_webview)
    WebView tremsWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // A missing extra reads as 0 and shows the terms.
        if (getIntent().getIntExtra("about", 0) == 1) {
            title.setText(R.string.Privacy_Policy);
            tremsWebview.loadUrl("file:///android_asset/privacy.html");
        } else {
            title.setText(R.string.terms_of_service);
            tremsWebview.loadUrl("file:///android_asset/terms.html");
        }

        ClickThrottle.throttleClicks(ivBack).subscribe(v -> {
            finish();
        });
    }
}
