/*
 * Shows which installed user apps are on one of two whitelists and offers a button to add more.
 * The "whitetype" extra picks the list and the title. Package names found in both the installed
 * apps and the stored list go into whitelistMatches, which is handed to WhitelistAdapter together
 * with the RecyclerView and the empty-state text. The add button opens AssAllappActivity with the
 * same type. On return, onRestart rebuilds the matches and onResume switches between the list and
 * the empty message.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.adapter.WhitelistAdapter;
import com.mivania.CleanAssistant.model.AppInfo;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.view.BottomDividerDecoration;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class AssWhiteListActivity extends AppCompatActivity
{
    @BindView(R.id.recycler_whitelist) RecyclerView recyclerWhitelist;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.iv_whitelist) ImageView ivWhitelist;
    @BindView(R.id.text_nowhitelist) TextView textNowhitelist;
    private WhiteList manager;
    private List<AppInfo> apps ;
    private List<String> whitelistNames;
    /**
     * 0 selects the first title; any other value selects the second. The value is passed to
     * WhiteList.getListItems and also forwarded to the adapter and AssAllappActivity.
     */
    private int whiteType;
    
    /**
     * Cleared and refilled in onRestart rather than replaced, so it stays the same object the
     * adapter was built with.
     */
    private List<String> whitelistMatches = new ArrayList<>();
    
    private WhitelistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitelist);
        ButterKnife.bind(this);
        ivWhitelist.setImageResource(R.drawable.addwhitelistbutton);
        
        whiteType = getIntent().getIntExtra("whitetype", 0);
        if (whiteType == 0)
        {
            title.setText(R.string.speed_up_the_whitelist);
        }
        else
        {
            title.setText(R.string.power_whitelist);
        }
        
        manager = new WhiteList(this);
        apps = manager.getInstalledUserApps();
        whitelistNames = manager.getListItems(whiteType);
                
        // Adds one entry per equal pair of installed package and whitelist item, in installed-app
        // order. A whitelisted package that is not installed is left out, and a name listed twice
        // is added twice.
        for (AppInfo appInfo : apps)
        {
            for (String item : whitelistNames)
            {
                if (appInfo.getPackageName().equals(item))
                {
                    whitelistMatches.add(item);
                }
            }
            
        }
        
        adapter = new WhitelistAdapter(this, apps, whitelistMatches, whiteType, recyclerWhitelist, textNowhitelist);
        recyclerWhitelist.setLayoutManager(new LinearLayoutManager(this));
        recyclerWhitelist.addItemDecoration(new BottomDividerDecoration());
        recyclerWhitelist.setAdapter(adapter);
        recyclerWhitelist.setItemAnimator(new DefaultItemAnimator());
        
        setupClickListeners();
    }
    
    private void setupClickListeners()
    {
        ClickThrottle.throttleClicks(ivBack).subscribe(v ->
        {
            finish();
        });
    
        ClickThrottle.throttleClicks(ivWhitelist).subscribe(v ->
        {
            Intent i = new Intent(AssWhiteListActivity.this, AssAllappActivity.class);
            i.putExtra("type", whiteType);
            startActivity(i);
        });
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Clearing first keeps the refill from stacking onto the previous matches.
        whitelistMatches.clear();
        apps = manager.getInstalledUserApps();
        
        for (AppInfo appInfo : apps)
        {
            // The stored list is read again here, so entries added in AssAllappActivity appear.
            // whitelistNames from onCreate is not refreshed.
            for (String item : manager.getListItems(whiteType))
            {
                if (appInfo.getPackageName().equals(item))
                {
                    whitelistMatches.add(item);
                }
            }
            
        }

        // The adapter gets the rebuilt names and then redraws all rows.
        adapter.setPackageNames(whitelistMatches);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // onResume runs after onCreate and after onRestart, so the visibility always reflects the
        // latest matches. With no matches, only the empty-state text shows.
        if (whitelistMatches != null && whitelistMatches.size() > 0)
        {
            recyclerWhitelist.setVisibility(View.VISIBLE);
            textNowhitelist.setVisibility(View.GONE);
        }
        else
        {
            recyclerWhitelist.setVisibility(View.GONE);
            textNowhitelist.setVisibility(View.VISIBLE);
        }
    }
}
