/*
 * Drives the home screen: it shows available RAM, free storage and battery temperature as animated
 * numbers and rings, and sends taps on tiles, rings and drawer rows to the matching task screen.
 * onCreate binds views, loads the cover ad, starts CleanService, requests any runtime permissions
 * not yet granted and fills the drawer. onResume recomputes the RAM and storage figures and
 * registers a battery receiver. That receiver's first battery reading fills the temperature text
 * and starts all three ring animations. Each task launch checks CooldownPrefs, opens either a scan
 * animation or AssPerfectActivity, and passes the task type as the "targetmode" extra.
 */
package com.mivania.CleanAssistant;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.f.a.a_2;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.activity.AssAccScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssGarbageScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssGiftActivity;
import com.mivania.CleanAssistant.activity.AssPerfectActivity;
import com.mivania.CleanAssistant.activity.AssScanAnimActivity;
import com.mivania.CleanAssistant.activity.AssSettingActivity;
import com.mivania.CleanAssistant.adapter.DrawerAdapter;
import com.mivania.CleanAssistant.services.CleanService;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.CooldownPrefs;
import com.mivania.CleanAssistant.util.MemoryReader;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.NumberAnimtextView;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.xapp.ad.Ad;
import com.xapp.ad.AdCallback;
import com.xapp.ad.AdManager;
import com.xapp.ad.nativead.NativeAdViewBinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlusMainActivity extends AppCompatActivity implements DrawerAdapter.OnItemClickListener {

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always count as a fresh one.
     */
    private long lastBackPressTime = 0L;
    /**
     * The three MIUI request codes are passed to a_2.a, and any activity result carrying one of
     * them is routed to a_2.b in onActivityResult.
     */
    private static final int MIUI_PERMISSION_REQ = 20000;
    private static final int PERMISSION_REQ = 10000;
    /**
     * Request code for the gift screen. Its result makes the present ad show half a second later.
     */
    private static final int REQ_GIFT = 10001;
    private static final int MIUI_KEEP_BACKGROUND = 20001;
    private static final int MIUI_AUTOSTART = 20002;
    /**
     * The present placement goes with the gift screen. The cover placement is loaded at creation
     * and shown on resume when App flags it.
     */
    private String presentAdPlacement = "mainPresent";
    private String coverAdPlacement = "mainCover";

    private BatteryChangedReceiver batteryReceiver;
    private IntentFilter batteryFilter;
    private SharedPreferences prefs;
    /**
     * Battery temperature in whole degrees, Celsius or Fahrenheit depending on the stored unit.
     * The receiver writes it and uses it as the CPU ring's end value.
     */
    private int cpuTemperature;
    /**
     * Percent of RAM available. onResume computes it, and the receiver reads it when it animates
     * the RAM ring.
     */
    private long ramAvailablePercent;

    private MemoryReader memoryStats;

    @BindView(R.id.main_ll_clean)
    LinearLayout mMainLlClean;
    @BindView(R.id.main_ll_acc)
    LinearLayout mMainLlAcc;
    @BindView(R.id.main_ll_power)
    LinearLayout mMainLlPower;
    @BindView(R.id.main_ll_cool)
    LinearLayout mMainLlCool;
    @BindView(R.id.rv_drawer)
    RecyclerView mRvDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.main_image_ad)
    GifImageView mainImageAd;
    @BindView(R.id.ram_cir_progressbar)
    CircularProgressBar mRamCircularprogressbar;
    @BindView(R.id.space_cir_progressbar)
    CircularProgressBar mSpaceCircularprogressbar;
    @BindView(R.id.cpu_cir_progressbar)
    CircularProgressBar mCpuCircularprogressbar;
    @BindView(R.id.tv_ram)
    NumberAnimtextView mTvRam;
    @BindView(R.id.tv_space)
    NumberAnimtextView mTvSpace;
    @BindView(R.id.tv_cpu_tem)
    NumberAnimtextView mTvCpuTemperature;

    @BindView(R.id.rl_ram)
    RelativeLayout mRlRam;
    @BindView(R.id.rl_space)
    RelativeLayout mRlSpace;
    @BindView(R.id.main_image_menu)
    ImageView mMainImageMenu;
    @BindView(R.id.tv_ram_size)
    TextView mTvRamSize;
    @BindView(R.id.tv_space_size)
    TextView mTvSpaceSize;
    @BindView(R.id.tem_unit)
    TextView mTvTempUnit;
    @BindView(R.id.rl_cpu)
    RelativeLayout mRLCpu;

    /**
     * String resource ids in display order. onItemClick switches on the id at the tapped position,
     * so reordering rows here does not change where each row leads.
     */
    private List<Integer> drawerItems;
    private DrawerAdapter drawerAdapter;
    /**
     * Kept so the back key can dismiss it. It stays null until the drawer's support row is first
     * tapped.
     */
    private PopupWindow supportPopup;


    /**
     * Checked at creation. Only the entries not yet granted are requested, in this order.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.VIBRATE,
            Manifest.permission.GET_TASKS
    };
    /**
     * Filled once in onCreate with the entries of permissions that are not granted.
     */
    private List<String> missingPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Loading the cover ad here lets onResume show it right away when the App flag is set.
        loadAd(coverAdPlacement);
        // Decoding the animated gift image can throw IOException. On failure the image is not set
        // and the stack trace is printed.
        try {
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.gift_2);
            mainImageAd.setImageDrawable(gifFromResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        setupClickListeners();
        // Runs on every creation. For a service that is already running, startService only
        // delivers a new start command.
        startService(new Intent(this, CleanService.class));

        memoryStats = new MemoryReader(this);

        // Holds the permissions_guide flag, which limits the guide to a single showing.
        prefs = getSharedPreferences("permission", MODE_PRIVATE);
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissions[i]);
            }
        }
        // The request is skipped when nothing is missing, so onRequestPermissionsResult, and the
        // guide it posts, only follows a real request.
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), PERMISSION_REQ);
        }

        initDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after showing, so each time App sets it yields one cover ad.
        if (App.getInstance().isShowCoverAd()) {
            showAd(coverAdPlacement);
            App.getInstance().setShowCoverAd(false);
        }
        // This is the available share of memory. Multiplying before
        // dividing keeps whole percents in long arithmetic: 1,500 MB free of 4,000 MB gives
        // 150,000 / 4,000 = 37 (truncated from 37.5). The same value later drives the RAM ring in
        // the battery receiver.
        ramAvailablePercent = memoryStats.getAvailableMemory() * 100L / memoryStats.getTotalMemory();
        // The RAM figure counts up from the zero string to the percent over 2.5 seconds.
        mTvRam.setDuration(2500);
        mTvRam.animateTo(getResources().getString(R.string.zero), String.valueOf(ramAvailablePercent));
        // Fills the xxx_much template with available memory, then total memory, each formatted by
        // FormatUtils.
        mTvRamSize.setText(String.format(getResources().getString(R.string.xxx_much), FormatUtils.formatSize(this, memoryStats.getAvailableMemory()), FormatUtils.formatSize(this, memoryStats.getTotalMemory())));
        String space = FormatUtils.getTotalStorage(this);
        String availableSpace = FormatUtils.getAvailableStorage(this);
        mTvSpaceSize.setText(String.format(getResources().getString(R.string.xxx_much), availableSpace, space));
        // The storage figure animates from the zero string to FormatUtils' available percent; the
        // receiver later parses the same string for the storage ring.
        mTvSpace.animateTo(getResources().getString(R.string.zero), FormatUtils.getAvailablePercent(this));
        // On API 19 to 22 there is no runtime permission prompt, so the one-time guide starts
        // here. Posting to the drawer layout queues it on the UI thread after the current pass.
        // Setting the flag to 1 stops it from running again.
        if (Build.VERSION.SDK_INT < 23 && Build.VERSION.SDK_INT >= 19 && prefs.getInt("permissions_guide", 0) == 0) {
            mDrawerLayout.post(() -> {
                a_2.a(PlusMainActivity.this, MIUI_PERMISSION_REQ, MIUI_KEEP_BACKGROUND, MIUI_AUTOSTART, R.id.drawer_layout);
                prefs.edit().putInt("permissions_guide", 1).apply();
            });
        }
        // A fresh receiver is registered on each resume. ACTION_BATTERY_CHANGED is a sticky
        // broadcast, so the current battery state arrives right after registration. That fills the
        // temperature and starts the rings without waiting for a change.
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        batteryReceiver = new BatteryChangedReceiver();
        registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Builds the drawer list from string resource ids and makes this activity the row click
     * listener, so row taps land in onItemClick.
     */
    private void initDrawer() {
        drawerItems = new ArrayList<>();
        drawerItems.add(R.string.acc_title);
        drawerItems.add(R.string.garbage_title);
        drawerItems.add(R.string.cooldown_title);
        drawerItems.add(R.string.support_us);
        drawerItems.add(R.string.about_feedback);
        drawerItems.add(R.string.Setting);
        drawerAdapter = new DrawerAdapter(this, drawerItems);
        mRvDrawer.setLayoutManager(new LinearLayoutManager(this));
        mRvDrawer.setAdapter(drawerAdapter);
        drawerAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQ:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getResources().getString(R.string.permission_off), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // This guard is shared with onResume. Whichever path runs the guide first sets
                // permissions_guide to 1, and both paths check the flag before posting.
                if (prefs.getInt("permissions_guide", 0) == 0) {
                    mDrawerLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            a_2.a(PlusMainActivity.this, MIUI_PERMISSION_REQ, MIUI_KEEP_BACKGROUND, MIUI_AUTOSTART, R.id.drawer_layout);
                            prefs.edit().putInt("permissions_guide", 1).apply();
                        }
                    });
                }
                break;
        }
    }

    private void setupClickListeners() {
        // Dims the ring to half opacity while pressed and restores it on release or cancel.
        // Returning false leaves the event unconsumed, so click handling still receives it.
        mRlRam.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        // Same press feedback for the storage ring.
        mRlSpace.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        // Same press feedback for the CPU ring.
        mRLCpu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        // Each throttled click picks its screen by cooldown state. If the task's cooldown has
        // expired, the scan animation runs; otherwise AssPerfectActivity opens. The targetmode
        // extra is attached in both branches so the next screen knows which task was chosen. The
        // RAM ring leads to Accelerate.
        ClickThrottle.throttleClicks(mRlRam).subscribe(v -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Accelerate)) {
                intent.setClass(this, AssAccScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Accelerate);
            startActivity(intent);
        });
        // The temperature ring starts the Cooldown task through the same scan screen that power
        // saving uses.
        ClickThrottle.throttleClicks(mRLCpu).subscribe(v -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Cooldown)) {
                intent.setClass(this, AssScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Cooldown);
            startActivity(intent);
        });

        // Acceleration tile, same flow as the RAM ring.
        ClickThrottle.throttleClicks(mMainLlAcc).subscribe(v -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Accelerate)) {
                intent.setClass(this, AssAccScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Accelerate);
            startActivity(intent);
        });
        // Power saving shares AssScanAnimActivity with cooldown; only the targetmode extra tells
        // them apart.
        ClickThrottle.throttleClicks(mMainLlPower).subscribe(view -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Powersave)) {
                intent.setClass(this, AssScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Powersave);
            startActivity(intent);
        });


        // Cooling tile, same flow as the temperature ring.
        ClickThrottle.throttleClicks(mMainLlCool).subscribe(view -> {

            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Cooldown)) {
                intent.setClass(this, AssScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Cooldown);
            startActivity(intent);
        });


        // The storage ring leads to the Garbage task, which has its own scan screen.
        ClickThrottle.throttleClicks(mRlSpace).subscribe(view -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Garbage)) {
                intent.setClass(this, AssGarbageScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Garbage);
            startActivity(intent);
        });


        // Cleaning tile, same flow as the storage ring.
        ClickThrottle.throttleClicks(mMainLlClean).subscribe(v -> {
            Intent intent = new Intent();
            if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Garbage)) {
                intent.setClass(this, AssGarbageScanAnimActivity.class);
            } else {
                intent.setClass(this, AssPerfectActivity.class);
            }
            intent.putExtra("targetmode", CleanTask.TaskType.Garbage);
            startActivity(intent);
        });

        // Loads the present ad before opening the gift screen, so the ad has time to arrive before
        // onActivityResult shows it. The REQ_GIFT request code ties the two together.
        ClickThrottle.throttleClicks(mainImageAd).subscribe(v -> {
            loadAd(presentAdPlacement);
            Intent intent = new Intent(this, AssGiftActivity.class);
            startActivityForResult(intent, REQ_GIFT);
            overridePendingTransition(R.anim.close_in, R.anim.close_out);

        });


        ClickThrottle.throttleClicks(mMainImageMenu).subscribe(v -> {
            mDrawerLayout.openDrawer(Gravity.START);
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        mDrawerLayout.closeDrawer(Gravity.START);
        Intent intent = new Intent();
        switch (drawerAdapter.getItems().get(position)) {
            case R.string.garbage_title:
                if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Garbage)) {
                    intent.setClass(this, AssGarbageScanAnimActivity.class);
                } else {
                    intent.setClass(this, AssPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanTask.TaskType.Garbage);
                startActivity(intent);
                break;
            case R.string.acc_title:
                if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Accelerate)) {
                    intent.setClass(this, AssAccScanAnimActivity.class);
                } else {
                    intent.setClass(this, AssPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanTask.TaskType.Accelerate);
                startActivity(intent);
                break;
            case R.string.cooldown_title:
                if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Cooldown)) {
                    intent.setClass(this, AssScanAnimActivity.class);
                } else {
                    intent.setClass(this, AssPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanTask.TaskType.Cooldown);
                startActivity(intent);
                break;
            case R.string.smart_power_saving:
                if (CooldownPrefs.isCooldownExpired(this, CleanTask.TaskType.Powersave)) {
                    intent.setClass(this, AssScanAnimActivity.class);
                } else {
                    intent.setClass(this, AssPerfectActivity.class);
                }
                intent.putExtra("targetmode", CleanTask.TaskType.Powersave);
                startActivity(intent);
                break;
            case R.string.support_us:
                showSupportDialog();
                break;
            case R.string.about_feedback:
                // ACTION_SENDTO with a mailto URI needs an installed mail app. When none handles
                // it, startActivity throws, and the catch shows the email toast instead.
                try {
                    Uri uri = Uri.parse("mailto:" + "feedback@mail.example");
                    startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.email, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.string.Setting:
                intent.setClass(this, AssSettingActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_GIFT:
                Observable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long o) {
                                showAd(presentAdPlacement);
                            }
                        });
                break;
            case MIUI_AUTOSTART:

            case MIUI_KEEP_BACKGROUND:

            case MIUI_PERMISSION_REQ:
                a_2.b();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (supportPopup != null && supportPopup.isShowing()) {
                supportPopup.dismiss();
            } else {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    handleBackPress();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exits only on a second press within 2000 ms of the one that showed the toast. Example: a
     * press at 10,000 ms shows the toast and records 10,000. A press at 11,500 ms (a 1,500 ms gap)
     * finishes and ends the process. A press at 12,500 ms (a 2,500 ms gap) instead shows the toast
     * again and records the new time.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.double_back, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        a_2.c();
        super.onDestroy();
    }

    /**
     * Shows the support screen as a full-screen popup over the drawer layout. Because it is
     * neither focusable nor outside-touchable, key events keep reaching the activity, which lets
     * onKeyDown dismiss it on back.
     */
    private void showSupportDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.support_us_dialog, null);
        ImageView icStar = dialog.findViewById(R.id.iv_star);
        TextView fiveStar = dialog.findViewById(R.id.five_star);
        supportPopup = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        supportPopup.setClippingEnabled(false);
        supportPopup.setFocusable(false);
        supportPopup.setOutsideTouchable(false);
        supportPopup.showAtLocation(mDrawerLayout, Gravity.CENTER, 0, 0);
        // The cast requires the star image in the layout to be an AnimationDrawable.
        // setOneShot(false) loops its frames until the popup goes away.
        AnimationDrawable mAnimation = (AnimationDrawable) icStar.getDrawable();
        if (mAnimation != null) {
            mAnimation.setOneShot(false);
            mAnimation.start();
        }
        // Opens the app's store page with a fade animation, then closes the popup.
        ClickThrottle.throttleClicks(fiveStar).subscribe(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mivania.CleanAssistant"));
            startActivity(intent, ActivityOptions.makeCustomAnimation(PlusMainActivity.this, R.anim.window_fade_in, R.anim.window_fade_out).toBundle());
            supportPopup.dismiss();
        });
    }

    /**
     * Requests an ad for the placement without a container, so nothing is displayed yet. The empty
     * callback ignores the result; showAd is the step that displays it.
     */
    private void loadAd(String placement) {
        Context context = getApplicationContext();
        AdManager.getInstance(this).load(this, buildNativeAdRequest(context, placement, null), new AdCallback<Ad>() {
            @Override
            public void onResult(Ad ad) {
            }
        });
    }

    /**
     * Shows the placement's ad inside the layout_ad view group, using the same native binder as
     * loadAd.
     */
    private void showAd(String placement) {
        Context context = getApplicationContext();
        ViewGroup adViewGroup = findViewById(R.id.layout_ad);
        AdManager.getInstance(this).show(this, buildNativeAdRequest(context, placement, adViewGroup), new AdCallback<Ad>() {
            @Override
            public void onResult(Ad ad) {
            }
        });
    }

    /**
     * Builds the request shared by load and show. The container may be null. The binder maps each
     * part of a native ad (icon, title, body, call to action, image, media, choices and privacy
     * views) to a view id in layout_native_ad_demo.
     */
    private static AdManager.AdRequest buildNativeAdRequest(Context context, String placement, ViewGroup viewGroup) {
        return new AdManager.AdRequest.Builder(context, placement)
                .setContainer(viewGroup)
                .setNativeViewBinder(new NativeAdViewBinder(context).layoutId(R.layout.layout_native_ad_demo)
                        .iconViewId(R.id.ad_icon_view)
                        .titleId(R.id.ad_title_text)
                        .bodyId(R.id.ad_body_text)
                        .callToActionId(R.id.ad_call_to_action_text)
                        .imagePanelId(R.id.ad_image_panel)
                        .imageViewId(R.id.ad_image_view)
                        .admobMediaViewId(R.id.ad_media_view_admob)
                        .adChoicesPanelId(R.id.ad_choices_panel)
                        .privacyViewId(R.id.ad_privacy_view)
                        .mopubPrivacyViewId(R.id.ad_mopub_privacy_view))
                .build();
    }

    /**
     * Handles one battery reading per registration. It converts the temperature, picks the unit,
     * unregisters itself and animates the three rings from zero.
     */
    public class BatteryChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_LOW and ACTION_BATTERY_OKAY are in the filter but fail this check, so
            // they do nothing.
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so integer division gives
                // whole degrees: 325 becomes 32. With the extra missing, -1 / 10 truncates to 0.
                int cputemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                cpuTemperature = cputemperature / 10;
                // The temper key picks the unit: 0 or absent means Celsius, and any other value
                // means Fahrenheit.
                SharedPreferences sharedPreferences = getSharedPreferences("temperature", Context.MODE_PRIVATE);

                if (sharedPreferences.getInt("temper", 0) == 0) { //摄氏
                    mTvTempUnit.setText(R.string.Celsius);
                    mTvCpuTemperature.animateTo("0", cpuTemperature + "");
                } else {
                    mTvTempUnit.setText(R.string.Fahrenheit);
                    // Converts whole Celsius degrees and truncates: 32 gives 32 × 1.8 + 32 = 89.6,
                    // shown as 89.
                    cpuTemperature = (int) (cpuTemperature * 1.8 + 32);
                    XLog.tag("MainActivity dev").i("onReceive:cputemperature =" + cpuTemperature);
                    mTvCpuTemperature.animateTo("0", cpuTemperature + "");
                }
                // Unregistering after the first reading keeps the numbers and rings from
                // restarting on every later battery change. onResume registers a new receiver next
                // time.
                if (batteryReceiver != null) {
                    PlusMainActivity.this.unregisterReceiver(batteryReceiver);
                }

                // The three rings animate their Progress property from 0 together over 2 seconds.
                // Their end values are the RAM percent, the storage percent parsed from
                // FormatUtils' string, and the temperature in the chosen unit.
                ObjectAnimator ramAnimator = ObjectAnimator.ofFloat(mRamCircularprogressbar, "Progress", 0, ramAvailablePercent);
                ObjectAnimator storageAnimator = ObjectAnimator.ofFloat(mSpaceCircularprogressbar, "Progress", 0, Float.parseFloat(FormatUtils.getAvailablePercent(PlusMainActivity.this)));
                ObjectAnimator cpuAnimator = ObjectAnimator.ofFloat(mCpuCircularprogressbar, "Progress", 0, cpuTemperature);
                AnimatorSet animationset = new AnimatorSet();
                animationset.setDuration(2000);
                animationset.playTogether(ramAnimator, storageAnimator, cpuAnimator);
                animationset.start();
            }
        }
    }
}
