/*
 * Shows the results of a scan in one of three modes (accelerate, cooldown, power save), picked by
 * the "targetmode" extra, and lets the user choose which listed entries to act on before moving to
 * an end screen. initView builds the list from the app-wide scan list and drops whitelisted
 * packages in the accelerate and power-save modes. It wraps a ScanResultsAdapter in a
 * SlideInAdapter, and refreshView rebuilds all of this when the activity comes back after being
 * stopped, signalled by pendingRefresh. Selection changes arrive in onSelectionChanged, which
 * updates the footer count and the button text; the button handler also reads that text as state.
 * A press plays a slide-out, and when the last visible row finishes it starts the mode's end
 * activity with the selected names, while a battery broadcast receiver fills the battery gauge or
 * the temperature readout.
 */
package com.mivania.CleanAssistant.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.anim.AnimationEndListener;
import com.mivania.CleanAssistant.activity.anim.SlideInAdapter;
import com.mivania.CleanAssistant.activity.anim.SlideOutAdapter;
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.util.CleanTask.TaskType;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.NumberAnimtextView;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives two kinds of callback: the slide-in end of each row, which reveals the action button,
 * and selection changes from ScanResultsAdapter.
 */
public class AssScanResultsActivity extends AppCompatActivity implements AnimationEndListener, ScanResultsAdapter.OnSelectionChangedListener {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.rv_applist)
    RecyclerView mRvApplist;
    @BindView(R.id.tv_cleanbtn)
    TextView mTvCleanbtn;
    @BindView(R.id.tv_appnum)
    TextView mTvAppnum;
    @BindView(R.id.tv_accinfo)
    NumberAnimtextView mTvAccinfo;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_electricity)
    TextView mTvElectricity;
    @BindView(R.id.tv_cpu_temperature)
    NumberAnimtextView mTvCpuTemperature;
    @BindView(R.id.tv_temperature_unit)
    TextView mTvTemperatureUnit;
    @BindView(R.id.tv_temperature_high)
    TextView mTvTemperatureHigh;
    @BindView(R.id.ll_batteryinfo)
    LinearLayout mLlBatteryinfo;
    @BindView(R.id.battery)
    ImageView mBattery;
    @BindView(R.id.rl_display_info)
    RelativeLayout mRlDisplayinfo;
    @BindView(R.id.rl_applist)
    RelativeLayout mRlApplist;
    @BindView(R.id.rl_acc)
    RelativeLayout mRlAcc;
    @BindView(R.id.rl_cool)
    RelativeLayout mRlCool;
    /**
     * Rows handed to the adapter. In accelerate and power-save mode it is a separate ArrayList
     * filled from the app scan list and then filtered. In cooldown mode it is replaced by the list
     * that getScanList returns.
     */
    private List<ScanEntity> dataList = new ArrayList<>();

    /**
     * Package names read from WhiteList. They are read again on each refresh, so entries added in
     * the whitelist screen take effect on return.
     */
    private List<String> accWhitelist;
    private List<String> powerWhitelist;
    private WhiteList whitelistHelper;
    /**
     * Read once in onCreate from the launching intent. onResume, the click handlers and the
     * receiver all switch on it, so the caller must supply it.
     */
    private TaskType scanMode;
    private ScanResultsAdapter adapter;
    /**
     * Wraps adapter to animate rows in; its per-row end callbacks reach onAnimationEnd.
     */
    private SlideInAdapter listAdapter;
    //清理流程Intent
    private Intent intent;
    /**
     * Kept so onAnimationEnd can ask for the last visible row. The clean button later installs a
     * different manager on the list, and this field is not updated.
     */
    private LinearLayoutManager layoutManager;

    /***
     * 电量部分****************************************************************************************************************
     */
    //用于监听电池状态的广播接收者
    private BatteryChangedReceiver batteryReceiver;
    private IntentFilter batteryFilter;
    /**
     * Last battery percentage seen; the receiver stores -1 when the broadcast lacks the level
     * extra.
     */
    private int batteryLevel = 0;
    /**
     * Set in onStop and consumed in onResume. The list is therefore rebuilt only after the
     * activity was fully hidden, for example while the whitelist or detail screens were shown, not
     * on the first resume.
     */
    private boolean pendingRefresh = false;
    /**
     * Selected size as formatted by FormatUtils with spaces removed. It feeds the number and unit
     * labels and is passed to the accelerate end screen as "scaninfo".
     */
    private String accSize;
    private ClipDrawable clipDrawable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_results);
        // Views must be bound before initView, which writes to them right away.
        ButterKnife.bind(this);
        intent = getIntent();
        if (intent != null) {
            scanMode = (TaskType) intent.getSerializableExtra("targetmode");
            initView(scanMode);
            XLog.tag("AssScanResultsActivity zsw").i("onCreate: mScanMode =" + scanMode);
        }

        // Listeners are bound even when the intent is null, but their handlers switch on scanMode.
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        XLog.tag("AssScanResultsActivity zsw").i("onResume: ");
        // Only a default branch exists, so every mode takes the same path here.
        switch (scanMode) {
            default:
                //从其他页面返回后刷新列表
                if (pendingRefresh) {
                    // Cleared before refreshing so one stop causes exactly one rebuild.
                    pendingRefresh = false;
                    refreshView(scanMode);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        XLog.tag("AssScanResultsActivity zsw").i("onPause: ");
        switch (scanMode) {
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        XLog.tag("AssScanResultsActivity zsw").i("onStop: ");
        pendingRefresh = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cooldown lets the receiver go after its first reading; Powersave keeps it until here.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }


    /***
     * 初始化view
     ***/
    private void initView(TaskType mode) {
        // A linear manager; onAnimationEnd queries this instance for the last visible position.
        layoutManager = new LinearLayoutManager(this);
        mRvApplist.setLayoutManager(layoutManager);
        whitelistHelper = new WhiteList(this);
        switch (mode) {
            case Accelerate:

                mTitle.setText(R.string.acc_title);
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);

                mRlAcc.setVisibility(View.VISIBLE);
                mLlBatteryinfo.setVisibility(View.GONE);
                mRlCool.setVisibility(View.GONE);

                // Accelerate: reads the scan-type whitelist, copies the scan list, filters, sorts
                // by size and wires the item dialog.
                accWhitelist = whitelistHelper.getListItems(WhiteList.TYPE_SCAN);
                XLog.tag("AssScanResultsActivity zsw").i("initView: AccWhitelist =" + accWhitelist);
                //设置cleantask Mlist数据源
                dataList.addAll(App.getInstance().getScanList());
                XLog.tag("AssScanResultsActivity zsw").i("initView: mDatalist =" + dataList);
                //过滤白名单的app
                if (accWhitelist != null && accWhitelist.size() > 0) {
                    // Walks the app list by index and removes each whitelisted entry from dataList
                    // only, leaving the app list intact. For example, with scan list [A, B, C] and
                    // B's package whitelisted, dataList ends as [A, C].
                    for (int i = 0; i < App.getInstance().getScanList().size(); i++) {
                        if (accWhitelist.contains(App.getInstance().getScanList().get(i).getScanInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getScanList().get(i));
                        }
                    }
                }
                XLog.tag("AssScanResultsActivity zsw").i("initView: mDatalist 过滤白名单后 =" + dataList);
                //若过滤后 mDatalist为空 直接跳转页面
                if (dataList.size() <= 0) {
                    // openPerfectActivity finishes the activity, but the method keeps going and
                    // still builds the adapter on the empty list.
                    openPerfectActivity(mode);
                }
                // Sorts largest first, for example sizes 30, 80, 50 become 80, 50, 30.
                Collections.sort(dataList, new MemoryDescComparator());
                adapter = new ScanResultsAdapter(this, mode, dataList);
                listAdapter = new SlideInAdapter(adapter, mRvApplist, this);
                // The divider is attached once here and stays on the RecyclerView through later
                // adapter swaps.
                mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                //加载动画
                mRvApplist.setAdapter(listAdapter);

                //设置底部总数
                mTvAppnum.setText(String.format(getResources().getString(R.string.acc_selected_num), adapter.countSelected()));
                //加速B键显示数字
                accSize = FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize()).replace(" ", "");
                XLog.tag("AssScanResultsActivity zsw").i("initView: accsize=" + accSize);
                // The selected size is split into a number, which counts up from 0 in the animated
                // view, and a unit shown beside it.
                mTvAccinfo.animateTo("0", FormatUtils.extractNumber(accSize));
                mTvAccinfo.setDuration(2500);
                mTvUnit.setText(FormatUtils.extractUnit(accSize));
                // The button shows the unstripped formatted size of all rows the adapter reports
                // as selected.
                mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc), FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize())));
                //适配器中勾选了某个app 对底部数字做更改
                adapter.setOnSelectionChangedListener(this);
                //item 点击打开详情dialog
                adapter.setOnItemClickListener((view, position) -> {
                    // Each click builds a new dialog for the tapped row. Its listeners read the
                    // row through the position captured at click time.
                    ItemDialog dialog = new ItemDialog(AssScanResultsActivity.this, R.style.dialog)
                            .setIcon(adapter.getItem(position).getScanInfo().getIcon())
                            .setAppName(adapter.getItem(position).getScanInfo().getName())
                            .setMemorySize(adapter.getItem(position).getScanInfo().getSize())
                            .setCancelListener(dialogInterface -> {

                            })
                            .setClearListener(dialogInterface -> {
                                //执行清理
                                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                if (mActivityManager != null) {
                                    mActivityManager.killBackgroundProcesses(adapter.getItem(position).getScanInfo().getPackageName());
                                }
                                //移除已经清理过的app
                                for (int i = 0; i < App.getInstance().getScanList().size(); i++) {
                                    // The loop index is unused. The first pass removes the row's
                                    // entry from the app list if present and breaks, so at most
                                    // one entry goes, and later refreshes no longer show the
                                    // killed app.
                                    if (App.getInstance().getScanList().contains(adapter.getItem(position))) {
                                        App.getInstance().getScanList().remove(adapter.getItem(position));
                                        break;
                                    }
                                }
                                //接口调用，刷新列表
                                adapter.removeItem(position);
                                //更新底部B按钮
                                updateSummary();
                                //若清理后item 为0 则跳转完美页
                                if (adapter.getItemCount() <= 0) {
                                    openPerfectActivity(mode);
                                }
                            })
                            .setAddWhiteListener(dialogInterface -> {
                                // Adding to the whitelist leaves the app scan list as it is and
                                // relies on the TYPE_SCAN filter to hide the package on later
                                // rebuilds.
                                XLog.tag("AssScanResultsActivity zsw").i("addWhite: ");
                                //刷新底部B按钮
                                updateSummary();
                                XLog.tag("AssScanResultsActivity zsw").i("addWhite:getPackageName " + adapter.getItem(position).getScanInfo().getPackageName());
                                whitelistHelper.addToList(adapter.getItem(position).getScanInfo().getPackageName(), WhiteList.TYPE_SCAN);
                                //接口调用，刷新列表
                                adapter.removeItem(position);
                            });
                    dialog.show();
                });
                break;
            // Cooldown takes the scan list without whitelist filtering or sorting. It registers
            // for battery broadcasts so the receiver can show the temperature.
            case Cooldown:
                mTitle.setText(R.string.cooldown_title);
                mRlAcc.setVisibility(View.GONE);
                mLlBatteryinfo.setVisibility(View.GONE);
                mRlCool.setVisibility(View.VISIBLE);
                //设置cleantask Mlist数据源
                dataList = App.getInstance().getScanList();

                adapter = new ScanResultsAdapter(this, mode, dataList);
                listAdapter = new SlideInAdapter(adapter, mRvApplist, this);
                mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                //加载动画
                mRvApplist.setAdapter(listAdapter);
                //设置动态广播接收器

                batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
                batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
                batteryReceiver = new BatteryChangedReceiver();
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                // current battery state to the receiver almost at once.
                registerReceiver(batteryReceiver, batteryFilter);

                //设置底部总数
                mTvAppnum.setText(String.format(getResources().getString(R.string.cpu_selected_num), adapter.countSelected()));
                // The cooldown button text is fixed and does not depend on the selection.
                mTvCleanbtn.setText(R.string.cool_immediately);
                break;
            // Power save mirrors accelerate but uses the power whitelist, skips sorting and adds
            // no item dialog. It keeps the receiver registered to update the battery gauge.
            case Powersave:
                mTitle.setText(R.string.smart_power_saving);
                mIvWhitelist.setImageResource(R.drawable.addwhitebtn);

                mRlAcc.setVisibility(View.GONE);
                mLlBatteryinfo.setVisibility(View.VISIBLE);
                mRlCool.setVisibility(View.GONE);
                //设置cleantask Mlist数据源
                dataList.addAll(App.getInstance().getScanList());
                //过滤白名单的app
                powerWhitelist = whitelistHelper.getListItems(WhiteList.TYPE_POWER);
                if (powerWhitelist != null && powerWhitelist.size() > 0) {
                    for (int i = 0; i < App.getInstance().getScanList().size(); i++) {
                        if (powerWhitelist.contains(App.getInstance().getScanList().get(i).getScanInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getScanList().get(i));
                        }
                    }
                }
                //若过滤后 mDatalist为空 直接跳转页面
                if (dataList.size() <= 0) {
                    openPerfectActivity(mode);
                }
                // Here the selection listener is attached before the adapter is set on the list,
                // whereas accelerate attaches it afterwards.
                adapter = new ScanResultsAdapter(this, mode, dataList);
                listAdapter = new SlideInAdapter(adapter, mRvApplist, this);
                //适配器中勾选了某个app 对底部数字做更改
                adapter.setOnSelectionChangedListener(this);

                mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                //加载动画
                mRvApplist.setAdapter(listAdapter);
                //设置动态广播接收器
                batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
                batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);

                batteryReceiver = new BatteryChangedReceiver();
                registerReceiver(batteryReceiver, batteryFilter);
                //设置底部总数
                mTvAppnum.setText(String.format(getResources().getString(R.string.power_selected_num), adapter.countSelected()));

                mTvCleanbtn.setText(R.string.Save_electricity_immediately);

                break;

        }
    }

    /**
     * Rebuilds the list with a fresh adapter when the activity returns; only onResume calls it.
     * Cooldown has no case, so for it only the closing setVisibility runs.
     */
    private void refreshView(TaskType mode) {
        switch (mode) {
            case Accelerate:
                // Cleared and refilled so that rows removed from the app list, and packages newly
                // whitelisted, are reflected.
                dataList.clear();
                //设置cleantask Mlist数据源
                dataList.addAll(App.getInstance().getScanList());

                //过滤白名单的app
                accWhitelist = whitelistHelper.getListItems(WhiteList.TYPE_SCAN);
                if (accWhitelist != null && accWhitelist.size() > 0) {
                    for (int i = 0; i < App.getInstance().getScanList().size(); i++) {
                        if (accWhitelist.contains(App.getInstance().getScanList().get(i).getScanInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getScanList().get(i));
                        }
                    }
                }
                //若过滤后 mDatalist为空 直接跳转页面
                if (dataList.size() <= 0) {
                    openPerfectActivity(mode);
                }
                // Same largest-first order as the first build.
                Collections.sort(dataList, new MemoryDescComparator());
                adapter = new ScanResultsAdapter(this, mode, dataList);
                listAdapter = new SlideInAdapter(adapter, mRvApplist, this);
                //重置列表动画状态
                listAdapter.getAnimationHelper().reset();
                // The divider added in initView remains attached, so none is added here.
                mRvApplist.setAdapter(listAdapter);

                //设置底部总数
                mTvAppnum.setText(String.format(getResources().getString(R.string.acc_selected_num), adapter.countSelected()));
                //加速B键显示数字
                accSize = FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize()).replace(" ", "");
                XLog.tag("AssScanResultsActivity zsw").i("initView: accsize=" + accSize);
                // On refresh the number is set directly instead of being animated from 0.
                mTvAccinfo.setText(FormatUtils.extractNumber(accSize));
                mTvUnit.setText(FormatUtils.extractUnit(accSize));
                //适配器中勾选了某个app 对底部数字做更改
                if (adapter.countSelected() == 0) {
                    // The "complete" text signals an empty selection; the clean button handler
                    // compares against it.
                    mTvCleanbtn.setText(R.string.complete);
                } else {
                    mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc), FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize())));
                }

                adapter.setOnSelectionChangedListener(this);
                //item 点击打开详情dialog
                adapter.setOnItemClickListener((view, position) -> {
                    // Same dialog flow as in initView. The whitelist path here also opens the
                    // perfect page once the last row is removed.
                    ItemDialog dialog = new ItemDialog(AssScanResultsActivity.this, R.style.dialog)
                            .setIcon(adapter.getItem(position).getScanInfo().getIcon())
                            .setAppName(adapter.getItem(position).getScanInfo().getName())
                            .setMemorySize(adapter.getItem(position).getScanInfo().getSize())
                            .setCancelListener(dialogInterface -> {

                            })
                            .setClearListener(dialogInterface -> {
                                //执行清理
                                ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                                if (mActivityManager != null) {
                                    mActivityManager.killBackgroundProcesses(adapter.getItem(position).getScanInfo().getPackageName());
                                }
                                //移除已经清理过的app
                                for (int i = 0; i < App.getInstance().getScanList().size(); i++) {
                                    if (App.getInstance().getScanList().contains(adapter.getItem(position))) {
                                        App.getInstance().getScanList().remove(adapter.getItem(position));
                                        break;
                                    }
                                }
                                //接口调用，刷新列表
                                adapter.removeItem(position);
                                //更新底部B按钮
                                updateSummary();
                                //若清理后item 为0 则跳转完美页
                                if (adapter.getItemCount() <= 0) {
                                    openPerfectActivity(mode);
                                }
                            })
                            .setAddWhiteListener(dialogInterface -> {
                                XLog.tag("AssScanResultsActivity zsw").i("addWhite: ");
                                //刷新底部B按钮
                                updateSummary();

                                whitelistHelper.addToList(adapter.getItem(position).getScanInfo().getPackageName(), WhiteList.TYPE_SCAN);
                                //接口调用，刷新列表
                                adapter.removeItem(position);
                                //若清理后item 为0 则跳转完美页
                                if (adapter.getItemCount() <= 0) {
                                    openPerfectActivity(mode);
                                }
                            });
                    dialog.show();
                });
                break;
            case Powersave:

                // Power save is rebuilt from the app list and the reread power whitelist, without
                // sorting.
                dataList.clear();
                //设置cleantask Mlist数据源
                dataList.addAll(App.getInstance().getScanList());
                //过滤白名单的app
                powerWhitelist = whitelistHelper.getListItems(WhiteList.TYPE_POWER);
                if (powerWhitelist != null && powerWhitelist.size() > 0) {
                    for (int i = 0; i < App.getInstance().getScanList().size(); i++) {
                        if (powerWhitelist.contains(App.getInstance().getScanList().get(i).getScanInfo().getPackageName())) {
                            dataList.remove(App.getInstance().getScanList().get(i));
                        }
                    }
                }
                //若过滤后 mDatalist为空 直接跳转页面
                if (dataList.size() <= 0) {
                    openPerfectActivity(mode);
                }
                adapter = new ScanResultsAdapter(this, mode, dataList);
                listAdapter = new SlideInAdapter(adapter, mRvApplist, this);
                //重置列表动画状态
                listAdapter.getAnimationHelper().reset();
                //适配器中勾选了某个app 对底部数字做更改
                adapter.setOnSelectionChangedListener(this);

                // The divider added in initView stays attached across adapter swaps.
                if (mRvApplist.getItemDecorationCount() == 0) {
                    mRvApplist.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                }
                //加载动画
                mRvApplist.setAdapter(listAdapter);

                //设置底部总数
                mTvAppnum.setText(String.format(getResources().getString(R.string.power_selected_num), adapter.countSelected()));

                // With nothing selected the button switches to "complete", which sends the next
                // tap straight to the perfect page.
                if (adapter.countSelected() == 0) {
                    mTvCleanbtn.setText(R.string.complete);
                } else {
                    mTvCleanbtn.setText(R.string.Save_electricity_immediately);
                }


                break;
        }
        // Made visible here so the button shows at once after a refresh. onAnimationEnd only
        // slides it in while it is hidden, so a refresh skips that slide-up.
        mTvCleanbtn.setVisibility(View.VISIBLE);
    }


    private void bindListeners() {
        /***
         * X Back
         ***/
        ClickThrottle.throttleClicks(mIvBack).subscribe(aVoid -> finish());

        /***
         * 一键清理按钮
         */
        ClickThrottle.throttleClicks(mTvCleanbtn).subscribe(aVoid -> {
            // Only a default branch, so all three modes share this click path.
            switch (scanMode) {
                default:

                    //防止快速点击出现多个页面 禁止点击A按钮
                    mTvCleanbtn.setClickable(false);
                    // The button text doubles as state. onSelectionChanged, updateSummary and
                    // refreshView set it to the "complete" string when nothing is selected, and a
                    // tap then goes straight to the perfect page without the slide-out.
                    if (mTvCleanbtn.getText().toString().equals(getString(R.string.complete))) {
                        openPerfectActivity(scanMode);
                    } else {
                        // A new manager replaces the list's current one, and the callback below
                        // compares against this local instance, not the layoutManager field.
                        LinearLayoutManager linearManager = new LinearLayoutManager(this);
                        // RecyclerView设置布局管理器
                        mRvApplist.setLayoutManager(linearManager);
                        // The slide-out adapter reports each row's animation end. Only the row at
                        // the last visible position triggers navigation; for example, with rows
                        // 0–6 on screen, row 6 ending starts the next screen.
                        SlideOutAdapter slideOutAdapter = new SlideOutAdapter(adapter, mRvApplist, new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(int position) {
                                if (position == linearManager.findLastVisibleItemPosition()) {
                                    //做清理
                                    List<String> cleandata = adapter.getSelectedNames();
                                    // Selected names are collected when the animation ends, so
                                    // they reflect the selection at that moment. Only accelerate
                                    // also carries accSize.
                                    final Intent intent = new Intent();
                                    switch (scanMode) {

                                        case Accelerate:
                                            intent.setClass(AssScanResultsActivity.this, AssAccEndAdActivity.class);
                                            intent.putExtra("scaninfo", accSize);
                                            break;
                                        case Powersave:
                                            intent.setClass(AssScanResultsActivity.this, AssPowerEndAdActivity.class);
                                            break;
                                        case Cooldown:
                                            intent.setClass(AssScanResultsActivity.this, AssCpuEndAdActivity.class);
                                            break;
                                        default:
                                            break;

                                    }
                                    // Every end screen receives the mode and the selected names.
                                    // finish() follows so that back from the end screen does not
                                    // return to this list.
                                    intent.putExtra("targetmode", scanMode);
                                    intent.putExtra("cleandata", (Serializable) cleandata);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        //给CLean data 注册动画
                        mRvApplist.setAdapter(slideOutAdapter);

                    }
            }
        });


        /***
         * 白名单
         ***/
        ClickThrottle.throttleClicks(mIvWhitelist).subscribe(aVoid -> {
            // whitetype 0 opens the accelerate whitelist and 1 the power-save one; cooldown puts
            // no whitetype extra.
            Intent i = new Intent(this, AssWhiteListActivity.class);
            switch (scanMode) {
                case Accelerate:
                    i.putExtra("whitetype", 0);
                    break;
                case Powersave:
                    i.putExtra("whitetype", 1);
                    break;
            }
            startActivity(i);
        });
    }

    //适配器中勾选了某个app 对底部数字做更改
    @Override
    public void onSelectionChanged() {
        // Accelerate delegates to updateSummary. Power save updates the count and toggles the
        // button text, and cooldown only updates the count.
        switch (scanMode) {
            case Accelerate:
                updateSummary();
                break;
            case Powersave:
                mTvAppnum.setText(String.format(getResources().getString(R.string.power_selected_num), adapter.countSelected()));
                if (adapter.countSelected() == 0) {
                    mTvCleanbtn.setText(R.string.complete);
                } else {
                    mTvCleanbtn.setText(R.string.Save_electricity_immediately);
                }
                break;
            case Cooldown:
                mTvAppnum.setText(String.format(getResources().getString(R.string.cpu_selected_num), adapter.countSelected()));
                break;
        }
    }

    /***
     * 更新底部B按钮
     */
    private void updateSummary() {
        // This uses the acceleration strings. It is only called from Accelerate paths:
        // onSelectionChanged's Accelerate case and the item dialog listeners.
        accSize = FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize()).replace(" ", "");
        // Number and unit come from the space-stripped text, matching how initView splits them.
        mTvAccinfo.setText(FormatUtils.extractNumber(accSize));
        mTvUnit.setText(FormatUtils.extractUnit(accSize));
        mTvAppnum.setText(String.format(getResources().getString(R.string.acc_selected_num), adapter.countSelected()));
        mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc), FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize())));
        //适配器中勾选了某个app 对底部数字做更改
        if (adapter.countSelected() == 0) {
            // The final button text depends on the selection count: "complete" for none, otherwise
            // the formatted total.
            mTvCleanbtn.setText(R.string.complete);
        } else {
            mTvCleanbtn.setText(String.format(getResources().getString(R.string.a_key_to_acc), FormatUtils.formatSize(getApplicationContext(), adapter.getSelectedSize())));
        }
    }


    @Override
    public void onAnimationEnd(int position) {
        // Called once per row as its slide-in ends. The button is revealed only for the row at the
        // last visible position, and only while it is still hidden.
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        XLog.tag("AssScanResultsActivity zsw").d("startBtnAnim: lastItemPosition=" + lastItemPosition + ", position=" + position);
        if (position == lastItemPosition && mTvCleanbtn.getVisibility() != View.VISIBLE) {
            // Moves the button from one parent height below its place (Y from 1 to 0, relative to
            // parent) up to its final position.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            anim.setDuration(500);
            anim.setInterpolator(new DecelerateInterpolator());
            mTvCleanbtn.startAnimation(anim);
            // Set visible right after starting the animation so the view is drawn while it slides.
            mTvCleanbtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An inner class, so it reads scanMode and the activity's views and calls the activity's
     * registerReceiver counterpart to stop listening.
     */
    public class BatteryChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //这里也监听电量的变化，当电池状态为：ACTION_BATTERY_CHANGED，可以获取电量
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                // Only ACTION_BATTERY_CHANGED is handled; the LOW and OKAY actions in the filter
                // reach onReceive but change nothing.
                switch (scanMode) {
                    case Powersave:
                        //电池电量，数字
                        batteryLevel = intent.getIntExtra("level", -1);
                        mTvElectricity.setText(batteryLevel + getString(R.string.percent));
                        XLog.tag("AssScanResultsActivity zsw").i("onReceive: calculateLevel(level) =" + calculateLevel(batteryLevel));
                        // The battery image must be a LayerDrawable holding a ClipDrawable under
                        // R.id.clip_drawable, or these casts throw.
                        LayerDrawable layerDrawable = (LayerDrawable) mBattery.getDrawable();
                        clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.clip_drawable);
                        clipDrawable.setLevel(calculateLevel(batteryLevel));
                        break;
                    case Cooldown:
                        // The battery temperature extra is in tenths of a degree Celsius; integer
                        // division truncates, for example 365 becomes 36. A missing extra gives -1
                        // / 10 = 0.
                        int cputemperature = intent.getIntExtra("temperature", -1) / 10;
                        SharedPreferences sharedPreferences = getSharedPreferences("temperature", Context.MODE_PRIVATE);
                        // The "temper" preference selects the unit: 0, which is also the default,
                        // means Celsius and any other value Fahrenheit.
                        int choice = sharedPreferences.getInt("temper", 0);
                        //默认摄氏度显示，0 代表摄氏度
                        if (choice == 0) {
                            mTvTemperatureUnit.setText(R.string.Celsius);

                            mTvCpuTemperature.animateTo("0", "" + cputemperature);
                            // 50 °C is the warning threshold in Celsius.
                            if (cputemperature > 50) {
                                mTvTemperatureHigh.setText(R.string.temperature_is_too_high);
                            } else {
                                mTvTemperatureHigh.setText(R.string.temperature_is_normal);
                            }
                        } else {
                            //1 代表华氏度
                            mTvTemperatureUnit.setText(R.string.Fahrenheit);
                            // Converted after truncation and cast down again, for example 36 gives
                            // 96.8, shown as 96. The 122 °F threshold equals 50 °C, so both units
                            // warn at the same point.
                            int fht = (int) (cputemperature * 1.8 + 32);
                            XLog.tag("AssScanResultsActivity zsw").i("onReceive:cputemperature =" + fht);

                            mTvCpuTemperature.animateTo("0", "" + fht);
                            if (fht > 122) {
                                mTvTemperatureHigh.setText(R.string.temperature_is_too_high);
                            } else {
                                mTvTemperatureHigh.setText(R.string.temperature_is_normal);
                            }
                        }

                        // Cooldown needs a single reading, so it stops listening after the first
                        // broadcast. Nulling the field keeps onDestroy from unregistering a second
                        // time.
                        if (batteryReceiver != null) {
                            unregisterReceiver(batteryReceiver);
                            batteryReceiver = null;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 根据当前电量计算 clipDrawable 的 level
     *
     * @param batteryLevel 当前电量
     */
    private int calculateLevel(int batteryLevel) {
        // Maps a percentage onto the ClipDrawable level range of 0 to 10000 with integer math. For
        // example, 100 gives (69 + 4) * 10000 / 73 = 10000, 50 gives (34 + 4) * 10000 / 73 = 5205,
        // and 0 or -1 gives 4 * 10000 / 73 = 547.
        int clipDrawableLevel = (batteryLevel * 69 / 100 + 4) * 10000 / 73;
        return clipDrawableLevel;
    }

    private void openPerfectActivity(TaskType mode) {
        // Passes the mode on so the perfect page knows which task finished. Callers keep executing
        // after this returns, since finish() only schedules the close.
        Intent intent = new Intent(this, AssPerfectActivity.class);
        intent.putExtra("targetmode", mode);
        startActivity(intent);
        finish();
    }

    /**
     * A raw Comparator, so it casts both arguments to ScanEntity and throws on other types.
     */
    private class MemoryDescComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareSize((ScanEntity) o1, (ScanEntity) o2);
        }

        public int compareSize(ScanEntity InfoLeft, ScanEntity InfoRight) {
            // Right minus left gives descending order; for example, left 30 and right 80 returns
            // 50, a positive value, so 80 sorts first.
            return (int) (InfoRight.getScanInfo().getSize() - InfoLeft.getScanInfo().getSize());
        }
    }


}
