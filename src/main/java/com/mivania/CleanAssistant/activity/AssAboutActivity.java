/*
 * Fills the About screen and wires its four rows. onCreate inflates the layout, binds the views,
 * sets the title and writes the package's version name, and only then attaches the click handlers;
 * ButterKnife.bind must run before any bound view is touched. Back finishes the screen, feedback
 * starts a mail intent, and the two policy rows open AssWebViewActivity with an int extra that
 * picks the page.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.ClickThrottle;

/**
 * About screen opened from Settings: version name, feedback mail, and the privacy policy and
 * terms pages.
 */
public class AssAboutActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.about_tv_code)
    TextView aboutTvCode;
    @BindView(R.id.about_rl_feeback)
    RelativeLayout aboutRlFeeback;
    @BindView(R.id.about_rl_pp)
    RelativeLayout aboutRlPp;
    @BindView(R.id.about_rl_ur)
    RelativeLayout aboutRlUr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        title.setText(R.string.about);

        // Flags 0 asks for the basic package fields only, which include versionName; if the lookup
        // throws, the stack trace is printed and the version text keeps the layout's value.
        try {
            aboutTvCode.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        bindListeners();
    }

    private void bindListeners() {
        ClickThrottle.throttleClicks(ivBack).subscribe(v -> {
            finish();
        });

        // Same as the drawer's feedback item: with no app to handle mailto, startActivity throws
        // and the email string is shown as a toast instead.
        ClickThrottle.throttleClicks(aboutRlFeeback).subscribe(v -> {
            try {
                Uri uri = Uri.parse("mailto:" + "feedback@mail.example");
                startActivity(new Intent(Intent.ACTION_SENDTO, uri));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.email, Toast.LENGTH_SHORT).show();
            }
        });

        // "about" 1 opens the privacy policy and 0 the terms, as from AssWelcomeActivity.
        ClickThrottle.throttleClicks(aboutRlPp).subscribe(v -> {
            // Only the int extra is passed; the web screen derives both its title and its asset
            // page from it.
            Intent intent = new Intent(this, AssWebViewActivity.class);
            intent.putExtra("about", 1);
            startActivity(intent);
        });

        ClickThrottle.throttleClicks(aboutRlUr).subscribe(v -> {
            Intent intent = new Intent(this, AssWebViewActivity.class);
            intent.putExtra("about", 0);
            startActivity(intent);
        });
    }
}
