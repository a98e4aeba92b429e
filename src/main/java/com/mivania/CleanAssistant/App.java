/*
 * Holds process-wide state for the screens: a static reference to the application, two shared
 * lists that carry scan results and chosen junk from one screen to the next, and two flags.
 * onCreate sets the instance first and then sets up logging and loads the cache config from
 * cache_config.xml, so all of these are ready before any activity starts. The getters hand out the
 * lists themselves, so a change made by one screen is exactly what the next one reads.
 */
package com.mivania.CleanAssistant;

import android.app.Application;
import android.content.Context;

import com.mivania.CleanAssistant.cache.CacheConfig;
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.util.GarbageScanner;
import com.mivania.CleanAssistant.util.LoggerSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It holds what the screens hand to each other: the apps found by the scan
 * screens for the results screen, and the junk chosen on the junk results screen for its end
 * screen.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; getInstance and getContext return it as is.
     */
    private static App instance;

    /**
     * Final, so every caller gets the same list object for the whole life of the process.
     */
    private final List<ScanEntity> scanList = new ArrayList<>();
    private final List<GarbageScanner.GarbageItem> garbageList = new ArrayList<>();
    /**
     * Set by the result screens while they are paused.
     */
    private boolean inBackground;
    /**
     * True from the process start until the main screen has shown the cover ad once.
     */
    private boolean showCoverAd = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LoggerSetup.init();
        CacheConfig.getInstance().loadConfig(this, "cache_config.xml");
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The live list: the scan screens fill it and the results screen reads and trims it.
     */
    public List<ScanEntity> getScanList() {
        return scanList;
    }

    /**
     * The live list: the junk scan fills it, the results screen replaces it with the selection
     * and the end screen cleans what it holds.
     */
    public List<GarbageScanner.GarbageItem> getGarbageList() {
        return garbageList;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isShowCoverAd() {
        return showCoverAd;
    }

    public void setShowCoverAd(boolean showCoverAd) {
        this.showCoverAd = showCoverAd;
    }
}
