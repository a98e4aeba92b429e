/*
 * Shows the user's installed apps in a list so they can be added to one of two whitelists. The
 * "type" intent extra picks the title, and the same value goes to AddWhitelistAdapter, which also
 * gets the RecyclerView and the empty-list text view.
 */
package com.mivania.CleanAssistant.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.adapter.AddWhitelistAdapter;
import com.mivania.CleanAssistant.model.AppInfo;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.view.BottomDividerDecoration;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.List;

public class AssAllappActivity extends AppCompatActivity {
    @BindView(R.id.recycler_whitelist)
    RecyclerView recyclerWhitelist;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text_all_nowhitelist)
    TextView textAllNowhitelist;

    private WhiteList whiteList;
    private AddWhitelistAdapter adapter;
    private List<AppInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        ButterKnife.bind(this);
        // A missing extra reads as 0, which counts as the speed-up whitelist; every other value is
        // treated as the power whitelist, e.g. 1 or 7 both show the power title.
        int whiteListType = getIntent().getIntExtra("type", 0);
        if (whiteListType == 0) {
            title.setText(R.string.add_speed_up_the_whitelist);
        } else {
            title.setText(R.string.add_power_whitelist);
        }
        whiteList = new WhiteList(this);
        // The adapter gets this list as given, so the rows are whatever getInstalledUserApps
        // returns at the moment the screen is created.
        apps = whiteList.getInstalledUserApps();

        adapter = new AddWhitelistAdapter(this, apps, whiteListType, recyclerWhitelist, textAllNowhitelist);
        recyclerWhitelist.setLayoutManager(new LinearLayoutManager(this));
        recyclerWhitelist.addItemDecoration(new BottomDividerDecoration());
        recyclerWhitelist.setAdapter(adapter);
        recyclerWhitelist.setItemAnimator(new DefaultItemAnimator());
        bindBackClick();
    }

    /**
     * Clicks on the back arrow go through ClickThrottle before the screen finishes.
     */
    private void bindBackClick() {
        ClickThrottle.throttleClicks(ivBack).subscribe(aVoid -> {
            finish();
        });
    }
}
