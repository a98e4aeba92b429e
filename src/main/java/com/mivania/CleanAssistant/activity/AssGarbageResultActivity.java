/*
 * Shows the result of a garbage scan and lets the user choose what to clean before moving on. The
 * total size comes from the launching intent and is animated into the header. On a computation
 * thread, the entries held in App's shared garbage list are grouped into a tree of four category
 * rows (cache, ad, uninstalled residue, apk), each holding one row per entry. System cache entries
 * sit under one extra group row inside the cache category. Row click handlers change the category
 * sizes and then call sizeListener, which rebuilds selectedGarbage and refreshes the labels. The
 * clean button slides the rows out, copies selectedGarbage back into App's list and opens the next
 * screen.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.google.common.base.MoreObjects;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.mivania.CleanAssistant.App;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.activity.anim.AnimationEndListener;
import com.mivania.CleanAssistant.activity.anim.SlideInAdapter;
import com.mivania.CleanAssistant.activity.anim.SlideOutAdapter;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.GarbageScanner;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.ClickThrottle;
import com.mivania.CleanAssistant.view.NumberAnimtextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AssGarbageResultActivity extends RxAppCompatActivity {

    /**
     * Tag for every XLog call, including those in the static nested row classes.
     */
    private static final String TAG = "GarbageResultActivityTag dev";

    /**
     * Counts up from zero to the numeric part of scanSize.
     */
    @BindView(R.id.tv_garbage_info)
    NumberAnimtextView mTvGarbageInfo;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_whitelist)
    ImageView mIvWhitelist;
    @BindView(R.id.title_layout3)
    RelativeLayout mTitleLayout3;
    @BindView(R.id.v_xian)
    View mVXian;
    @BindView(R.id.rl_garbage_info)
    RelativeLayout mRlGarbageInfo;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.v_bottom_xian)
    View mVBottomXian;
    @BindView(R.id.tv_garbage_num)
    TextView mTvGarbageNum;
    @BindView(R.id.rl_display_info)
    RelativeLayout mRlDisplayInfo;
    @BindView(R.id.rv_garbage_list)
    RecyclerView mRvGarbageList;
    @BindView(R.id.rl_garbage)
    RelativeLayout mRlGarbage;
    @BindView(R.id.tv_clean_btn)
    TextView mTvCleanBtn;
    @BindView(R.id.ll_clean_btn)
    LinearLayout mLlCleanBtn;
    /**
     * Formatted size with spaces removed. It is first set from the intent extra and then rewritten
     * by sizeListener to the selected total, so the "scaninfo" extra passed on carries the
     * selected total rather than the scanned one.
     */
    private String scanSize;
    /**
     * Subscription for the tree-building job assigned in loadGarbageData; onDestroy unsubscribes
     * it so the main-thread callback does not run against a destroyed screen.
     */
    private Subscription loadDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage_result);
        // Binding has to follow setContentView and come before initViews, which reads the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadDisposable.unsubscribe();
    }

    /**
     * Fills the header and the button labels from the intent's size, wires the back and clean
     * buttons, then starts loading the tree; the labels are correct before any row exists.
     */
    private void initViews() {
        mIvWhitelist.setVisibility(View.GONE);
        mTitle.setText(R.string.garbage_title);
        ClickThrottle.throttleClicks(mIvBack).subscribe(aVoid -> finish());
        // A missing extra counts as zero bytes.
        long garbageSize = getIntent().getLongExtra("extra_total_size", 0);
        // Removing spaces puts the number and unit side by side before extractNumber and
        // extractUnit split them apart.
        scanSize = FormatUtils.formatSize(getApplicationContext(), garbageSize).replace(" ", "");
        mTvGarbageInfo.animateTo("0", FormatUtils.extractNumber(scanSize));
        mTvGarbageInfo.setDuration(2500);
        mTvUnit.setText(FormatUtils.extractUnit(scanSize));
        mTvGarbageNum.setText(String.format(getResources().getString(R.string.garbage_selected_size), scanSize));
        mTvCleanBtn.setText(String.format(getResources().getString(R.string.a_key_to_clean), scanSize));

        // The handler has two modes and picks one from the button label; sizeListener switches the
        // label to the complete string when the selected total reaches zero.
        ClickThrottle.throttleClicks(mTvCleanBtn).subscribe(aVoid -> {
            // Disabled at once so a second tap cannot run either branch again; neither branch
            // turns it back on.
            mTvCleanBtn.setClickable(false);
            XLog.tag(TAG).d("init: mTvCleanBtn mTvCleanBtn=" + selectedGarbage);
            // The label is the only record kept here of whether anything is still selected.
            if (mTvCleanBtn.getText().toString().equals(getString(R.string.complete))) {
                startPerfectActivity(CleanTask.TaskType.Garbage);
            } else {
                // A fresh layout manager is paired with a SlideOutAdapter over the same
                // treeManager, and the end callback below queries this manager for the last
                // visible row.
                LinearLayoutManager manager = new LinearLayoutManager(this);
                mRvGarbageList.setLayoutManager(manager);
                SlideOutAdapter slideOutAdapter = new SlideOutAdapter<>(treeManager, mRvGarbageList, new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(int position) {
                        // Only the callback whose position equals the last visible row goes on, so
                        // the handoff runs once and not once per row.
                        if (position == manager.findLastVisibleItemPosition()) {
                            // The shared list is replaced by only the chosen entries, so the next
                            // screen sees just what the user kept selected.
                            App.getInstance().getGarbageList().clear();
                            App.getInstance().getGarbageList().addAll(selectedGarbage);
                            Intent i = new Intent(AssGarbageResultActivity.this, AssGarbageEndAdActivity.class);
                            i.putExtra("targetmode", CleanTask.TaskType.Garbage);
                            i.putExtra("scaninfo", scanSize);
                            startActivity(i);
                            finish();
                        }
                    }
                });
                mRvGarbageList.setAdapter(slideOutAdapter);
            }
        });
        loadGarbageData();
    }

    /**
     * Builds the whole tree inside one callable and installs it on the main thread. A category row
     * is kept only if its summed size is above zero, so empty categories never appear.
     */
    private void loadGarbageData() {
        // fromCallable defers the block until subscription, so it runs on the computation
        // scheduler and fills the selection lists and category fields there; listeners read them
        // later on the main thread.
        Observable<List> garbageObservable = Observable.fromCallable(() -> {
            List<com.baozi.treerecyclerview.item.TreeItem> treeNodes = new ArrayList<>();

            {//assemble cache garbage
                // Kept in a field, like adItem, uninstalledItem and apkItem, so sizeListener can
                // add up the four category sizes. Its inner entry starts fresh and its size is
                // filled in after the children are built.
                cacheItem = new GarbageItem();
                cacheItem.garbage.setName(getString(R.string.cache_garbage));
                cacheItem.selected = true;
                cacheItem.kind = GarbageScanner.GarbageItem.KIND_CACHE;

                FirstLevelItem cacheGarbageParent = new FirstLevelItem();
                cacheGarbageParent.setData(cacheItem);
                cacheGarbageParent.setListener(sizeListener);
                List<com.baozi.treerecyclerview.item.TreeItem> cacheGarbageList = new ArrayList<>();

                //assemble system garbage
                GarbageItem systemGarbageItem = new GarbageItem();
                // Group row for every system cache entry. Unlike the four category wrappers, its
                // inner entry gets a kind, so sizeListener handles a toggle of it through the
                // branch for single entries.
                systemGarbageItem.garbage.setName(getString(R.string.sys_garbage));
                systemGarbageItem.garbage.setKind(GarbageScanner.GarbageItem.KIND_APP_SYS_CACHE);
                systemGarbageItem.garbage.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.system_garbage));
                systemGarbageItem.selected = true;
                systemGarbageItem.kind = GarbageScanner.GarbageItem.KIND_CACHE;

                SecondLevelItem systemPkgsItem = new SecondLevelItem();
                systemPkgsItem.setData(systemGarbageItem);
                systemPkgsItem.setListener(sizeListener);
                List<com.baozi.treerecyclerview.item.TreeItem> systemGarbageList = new ArrayList<>();

                XLog.tag(TAG).i("系统垃圾: mGarbageList =" + selectedGarbage);

                //assemble ad garbage
                adItem = new GarbageItem();
                adItem.garbage.setName(getString(R.string.ad_garbage));
                adItem.selected = true;
                adItem.kind = GarbageScanner.GarbageItem.KIND_AD;

                FirstLevelItem adGarbageParent = new FirstLevelItem();
                adGarbageParent.setData(adItem);
                adGarbageParent.setListener(sizeListener);
                List<com.baozi.treerecyclerview.item.TreeItem> adGarbageList = new ArrayList<>();

                //assemble uninstalled app garbage
                uninstalledItem = new GarbageItem();
                uninstalledItem.garbage.setName(getString(R.string.uninstalled_garbage));
                uninstalledItem.selected = true;
                uninstalledItem.kind = GarbageScanner.GarbageItem.KIND_APP_UNINSTALL;

                FirstLevelItem uninstalledGarbageParent = new FirstLevelItem();
                uninstalledGarbageParent.setData(uninstalledItem);
                uninstalledGarbageParent.setListener(sizeListener);
                List<com.baozi.treerecyclerview.item.TreeItem> uninstalledGarbageList = new ArrayList<>();

                //assemble apk garbage
                apkItem = new GarbageItem();
                apkItem.garbage.setName(getString(R.string.apk_garbage));
                apkItem.selected = true;
                apkItem.kind = GarbageScanner.GarbageItem.KIND_APK;

                FirstLevelItem apkGarbageParent = new FirstLevelItem();
                apkGarbageParent.setData(apkItem);
                apkGarbageParent.setListener(sizeListener);
                List<com.baozi.treerecyclerview.item.TreeItem> apkGarbageList = new ArrayList<>();

                //生成treeNodes
                List<GarbageScanner.GarbageItem> garbageList = App.getInstance().getGarbageList();
                XLog.tag(TAG).i("assembleGarbageItems: garbageList =" + garbageList);
                if (garbageList != null) {
                    // Sorts App's shared list in place, largest first, so each category's rows
                    // come out in descending size; other readers of that list see the new order
                    // too.
                    Collections.sort(garbageList, (lhs, rhs) -> Long.compare(rhs.getSize(), lhs.getSize()));
                    for (GarbageScanner.GarbageItem garbage : garbageList) {
                        ThirdLevelItem treeNode = null;
                        GarbageItem garbageItem = new GarbageItem();
                        XLog.tag(TAG).d("assembleGarbageItems: garbage=" + garbage);
                        garbageItem.garbage = garbage;
                        // Every entry starts selected. To match this, each non-system entry is
                        // added both to selectedGarbage and to its category list, which
                        // updateSelection later sweeps.
                        garbageItem.selected = true;
                        // Entries whose kind matches no case are left out of the tree and of every
                        // list.
                        switch (garbage.getKind()) {
                            case GarbageScanner.GarbageItem.KIND_AD:
                                garbage.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ad_garbage));
                                adGarbage.add(garbage);
                                selectedGarbage.add(garbage);
                                SecondLevelItem adSubNode = new SecondLevelItem();
                                adSubNode.setData(garbageItem);
                                adSubNode.setListener(sizeListener);
                                adSubNode.setParentItem(adGarbageParent);
                                adGarbageList.add(adSubNode);
                                break;
                            case GarbageScanner.GarbageItem.KIND_CACHE:
                                cacheGarbage.add(garbage);
                                selectedGarbage.add(garbage);
                                SecondLevelItem cacheSubNode = new SecondLevelItem();
                                cacheSubNode.setData(garbageItem);
                                cacheSubNode.setListener(sizeListener);
                                cacheSubNode.setParentItem(cacheGarbageParent);
                                cacheGarbageList.add(cacheSubNode);
                                XLog.tag(TAG).i("assembleGarbageItems: cacheGarbageList =" + cacheGarbageList);
                                break;
                            case GarbageScanner.GarbageItem.KIND_APP_UNINSTALL:
                                garbage.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.residual_garbage));
                                residualGarbage.add(garbage);
                                selectedGarbage.add(garbage);
                                SecondLevelItem uninstalledSubNode = new SecondLevelItem();
                                uninstalledSubNode.setData(garbageItem);
                                uninstalledSubNode.setListener(sizeListener);
                                uninstalledSubNode.setParentItem(uninstalledGarbageParent);
                                uninstalledGarbageList.add(uninstalledSubNode);
                                break;
                            case GarbageScanner.GarbageItem.KIND_APK:
                                apkGarbage.add(garbage);
                                selectedGarbage.add(garbage);
                                SecondLevelItem apkSubNode = new SecondLevelItem();
                                apkSubNode.setData(garbageItem);
                                apkSubNode.setListener(sizeListener);
                                apkSubNode.setParentItem(apkGarbageParent);
                                apkGarbageList.add(apkSubNode);
                                break;
                            // System cache entries become read-only third-level rows and are not
                            // added to selectedGarbage one by one; the group's own entry stands in
                            // for them below.
                            case GarbageScanner.GarbageItem.KIND_APP_SYS_CACHE:
                                treeNode = new ThirdLevelItem();
                                treeNode.setData(garbageItem);
                                treeNode.setParentItem(systemPkgsItem);
                                systemGarbageList.add(treeNode);
                                break;
                        }
                    }
                }
                systemPkgsItem.setChilds(systemGarbageList);
                // The group's size is the sum of its package rows; for example, packages of 3 and
                // 5 bytes give 8.
                long size = totalSize(systemGarbageList);
                ((GarbageItem) systemPkgsItem.getData()).garbage.setSize(size);
                // The group joins the cache category only when it has size. Its own entry, not the
                // packages, is what selectedGarbage and cacheGarbage hold for it.
                if (size > 0) {
                    cacheGarbageList.add(systemPkgsItem);
                    systemPkgsItem.setParentItem(cacheGarbageParent);
                    selectedGarbage.add(systemGarbageItem.garbage);
                    cacheGarbage.add(systemGarbageItem.garbage);
                }
                // Re-sorts because the group row was appended after the already sorted cache
                // entries. Nodes without GarbageItem data compare as equal.
                Collections.sort(cacheGarbageList, (lhs, rhs) -> {
                    int result = 0;
                    if ((lhs.getData() instanceof GarbageItem) && (rhs.getData() instanceof GarbageItem)) {
                        GarbageItem lhsData = (GarbageItem) lhs.getData();
                        GarbageItem rhsData = (GarbageItem) rhs.getData();
                        result = Long.compare(rhsData.garbage.getSize(), lhsData.garbage.getSize());
                    }
                    return result;
                });
                // The overridden setChilds also registers each selected child in the library's
                // selection set. The cache size sums direct children only, so the system group
                // counts once through its stored total.
                cacheGarbageParent.setChilds(cacheGarbageList);
                ((GarbageItem) cacheGarbageParent.getData()).garbage.setSize(totalSize(cacheGarbageList));

                adGarbageParent.setChilds(adGarbageList);
                ((GarbageItem) adGarbageParent.getData()).garbage.setSize(totalSize(adGarbageList));

                uninstalledGarbageParent.setChilds(uninstalledGarbageList);
                ((GarbageItem) uninstalledGarbageParent.getData()).garbage.setSize(totalSize(uninstalledGarbageList));

                apkGarbageParent.setChilds(apkGarbageList);
                ((GarbageItem) apkGarbageParent.getData()).garbage.setSize(totalSize(apkGarbageList));

                // Categories are added in a fixed order (cache, ad, uninstalled, apk), and any
                // whose total is zero is skipped.
                if (0 < ((GarbageItem) cacheGarbageParent.getData()).garbage.getSize()) {
                    treeNodes.add(cacheGarbageParent);
                }
                if (0 < ((GarbageItem) adGarbageParent.getData()).garbage.getSize()) {
                    treeNodes.add(adGarbageParent);
                }
                if (0 < ((GarbageItem) uninstalledGarbageParent.getData()).garbage.getSize()) {
                    treeNodes.add(uninstalledGarbageParent);
                }
                if (0 < ((GarbageItem) apkGarbageParent.getData()).garbage.getSize()) {
                    treeNodes.add(apkGarbageParent);
                }
            }
            return treeNodes;
        });
        // The build runs off the UI thread; the adapter and views are touched only on the main
        // thread.
        loadDisposable = garbageObservable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nodes -> {
                    // treeManager is assigned only here, and the clean button's SlideOutAdapter
                    // reuses it.
                    treeManager = new com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter();
                    // With SHOW_EXPAND, and groups built already expanded, all levels are visible
                    // at once.
                    treeManager.setType(com.baozi.treerecyclerview.adpater.TreeRecyclerType.SHOW_EXPAND);
                    treeManager.setDatas(nodes);
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    mRvGarbageList.setLayoutManager(manager);

                    // slide the clean button in once the last list item has finished animating
                    AnimationEndListener listener = position -> {
                        int lastItemPosition = manager.findLastVisibleItemPosition();
                        XLog.tag(TAG).d("assembleGarbageItems: lastItemPosition=" + lastItemPosition + ", position=" + position);
                        // The visibility check makes the button slide in only the first time the
                        // last row finishes.
                        if (position == lastItemPosition && mTvCleanBtn.getVisibility() != View.VISIBLE) {
                            // The Y offset goes from one own height to zero, so the button rises
                            // from just below its resting place.
                            Animation btn_anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                            btn_anim.setDuration(500);
                            btn_anim.setInterpolator(new DecelerateInterpolator());
                            mTvCleanBtn.startAnimation(btn_anim);
                            mTvCleanBtn.setVisibility(View.VISIBLE);
                        }
                    };
                    // Wraps treeManager so each row animates in and reports its position to the
                    // listener.
                    SlideInAdapter slideInAdapter = new SlideInAdapter<>(treeManager, mRvGarbageList, listener);
                    mRvGarbageList.setAdapter(slideInAdapter);
                });
    }

    /**
     * selectedGarbage holds the entries to hand over for cleaning. The four category lists let
     * updateSelection add or drop a whole category at once.
     */
    private List<GarbageScanner.GarbageItem> selectedGarbage = new ArrayList<>();
    private List<GarbageScanner.GarbageItem> cacheGarbage = new ArrayList<>();
    private List<GarbageScanner.GarbageItem> adGarbage = new ArrayList<>();
    private List<GarbageScanner.GarbageItem> residualGarbage = new ArrayList<>();
    private List<GarbageScanner.GarbageItem> apkGarbage = new ArrayList<>();
    /**
     * Stays null until the load delivers its nodes.
     */
    private com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter treeManager;
    /**
     * Category wrappers whose inner sizes are the live selected totals per category, changed by
     * the row click handlers.
     */
    private GarbageItem cacheItem;
    private GarbageItem adItem;
    private GarbageItem uninstalledItem;
    private GarbageItem apkItem;

    /**
     * A positive size means the category was just switched on, so any of its entries missing from
     * selectedGarbage are added; zero removes them all. Matching relies on the entry's equals.
     */
    private void updateSelection(List<GarbageScanner.GarbageItem> garbageList, long size) {
        if (size > 0) {
            for (int i = 0; i < garbageList.size(); i++) {
                if (!selectedGarbage.contains(garbageList.get(i))) {
                    selectedGarbage.add(garbageList.get(i));
                }
            }
        } else {
            for (int i = 0; i < garbageList.size(); i++) {
                if (selectedGarbage.contains(garbageList.get(i))) {
                    selectedGarbage.remove(garbageList.get(i));
                }
            }
        }
    }

    /**
     * Adds up the sizes of direct children only. Nodes without GarbageItem data add nothing, and a
     * null list gives 0. It does not recurse, so a group row's size has to be set before its
     * parent is summed.
     */
    private static long totalSize(List<com.baozi.treerecyclerview.item.TreeItem> subnodes) {
        long result = 0;
        if (subnodes != null) {
            for (com.baozi.treerecyclerview.item.TreeItem subnode : subnodes) {
                Object data = subnode.getData();
                if (data instanceof GarbageItem) {
                    result += ((GarbageItem) data).garbage.getSize();
                }
            }
        }
        return result;
    }

    /**
     * Runs after a row handler has already updated the category sizes, receiving the toggled
     * wrapper. It totals the four categories, brings selectedGarbage in line, and refreshes the
     * stored size and both labels.
     */
    private OnSizeListener sizeListener = garbageItem -> {
        // For example, cache 100, ad 0, uninstalled 20 and apk 30 give 150.
        long totalSize = 0 + cacheItem.garbage.getSize();
        XLog.tag(TAG).d("OnSizeListener: cache size=" + totalSize);
        totalSize += adItem.garbage.getSize();
        XLog.tag(TAG).d("OnSizeListener: ad size=" + totalSize);
        totalSize += uninstalledItem.garbage.getSize();
        XLog.tag(TAG).d("OnSizeListener: uninstalled size=" + totalSize);
        totalSize += apkItem.garbage.getSize();
        XLog.tag(TAG).d("OnSizeListener: apk size=" + totalSize);

        GarbageScanner.GarbageItem garbage = garbageItem.garbage;
        XLog.tag(TAG).d("OnSizeListener: garbage=" + garbage);
        XLog.tag(TAG).d("OnSizeListener: garbageItem=" + garbageItem);
        // A nonzero inner kind means a single entry or the system group was toggled, so its own
        // membership follows its selected flag. Otherwise the wrapper's kind, set only on the four
        // category wrappers, picks the list to sweep, using the new category size as on or off.
        if (garbage.getKind() != 0) {
            if (garbageItem.isSelected()) {
                if (!selectedGarbage.contains(garbage)) {
                    selectedGarbage.add(garbage);
                }
            } else {
                if (selectedGarbage.contains(garbage)) {
                    selectedGarbage.remove(garbage);
                }
            }
        } else {
            if (garbageItem.getKind() != 0) {
                switch (garbageItem.getKind()) {
                    case GarbageScanner.GarbageItem.KIND_AD:
                        updateSelection(adGarbage, garbage.getSize());
                        break;
                    case GarbageScanner.GarbageItem.KIND_CACHE:
                        updateSelection(cacheGarbage, garbage.getSize());
                        break;
                    case GarbageScanner.GarbageItem.KIND_APK:
                        updateSelection(apkGarbage, garbage.getSize());
                        break;
                    // The uninstalled category's entries live in residualGarbage.
                    case GarbageScanner.GarbageItem.KIND_APP_UNINSTALL:
                        updateSelection(residualGarbage, garbage.getSize());
                        break;
                }
            }
        }
        XLog.tag(TAG).i("OnSizeListener : mGarbageList =" + selectedGarbage);
        // Stored so the next screen receives the selected total.
        scanSize = FormatUtils.formatSize(getApplicationContext(), totalSize).replace(" ", "");
        mTvGarbageNum.setText(String.format(getResources().getString(R.string.garbage_selected_size),
                FormatUtils.formatSize(getApplicationContext(), totalSize).replace(" ", "")));
        // At zero the label becomes the complete string, which sends the clean button's handler to
        // the finished screen instead of the slide-out.
        if (totalSize == 0) {
            mTvCleanBtn.setText(R.string.complete);
        } else {
            mTvCleanBtn.setText(String.format(getResources().getString(R.string.a_key_to_clean),
                    FormatUtils.formatSize(getApplicationContext(), totalSize).replace(" ", "")));
        }

    };

    /**
     * Passes the task type under "targetmode" and finishes, so going back does not return here.
     */
    private void startPerfectActivity(CleanTask.TaskType type) {
        Intent i = new Intent(this, AssPerfectActivity.class);
        i.putExtra("targetmode", type);
        startActivity(i);
        finish();
    }

    /**
     * Pairs a scanned entry with a selection flag and a category kind. The outer class and the row
     * classes write garbage and selected directly.
     */
    public static class GarbageItem {
        /**
         * Replaced by the scanned entry for leaf rows; category and group wrappers keep their own
         * and use its size as a running total.
         */
        private GarbageScanner.GarbageItem garbage = new GarbageScanner.GarbageItem();
        private boolean selected = true;
        // 257 ad, 258 system cache, 259 cache, 260 apk, 261 uninstalled app residue
        private int kind = 0;

        public int getKind() {
            return kind;
        }

        public GarbageScanner.GarbageItem getGarbage() {
            return garbage;
        }

        boolean isSelected() {
            return selected;
        }

        @Override
        public String toString() {
            // Prints only the kind as a label, with any value outside the listed five shown as
            // "Unknown".
            return MoreObjects.toStringHelper(this).omitNullValues()
                    .add("kind", kind == 257 ? "AD" : kind == 260 ? "APK" : kind == 258 ? "APP_SYS_CACHE" : kind == 259 ? "CACHE" : kind == 261 ? "UNINSTALL" : "Unknown")
                    .toString();
        }
    }

    /**
     * Read-only row for one system cache package. It has no checkbox or listener and changes only
     * through its group.
     */
    public static class ThirdLevelItem extends com.baozi.treerecyclerview.item.TreeItem<GarbageItem> {

        @Override
        protected int initLayoutId() {
            return R.layout.item_garbage_third;
        }

        @Override
        public void onBindViewHolder(com.baozi.treerecyclerview.base.ViewHolder holder) {
            holder.setText(R.id.tv_gt_name, data.getGarbage().getName());
            holder.setText(R.id.tv_gt_size, data.getGarbage().getSizeText(App.getInstance()));
        }

    }

    /**
     * Checkbox row for one scanned entry, or for the system group, which holds third-level
     * children.
     */
    public static class SecondLevelItem extends com.baozi.treerecyclerview.item.TreeSelectItemGroup {

        @Override
        protected List initChildList(Object data) {
            return buildChildren((GarbageItem) data);
        }

        private OnSizeListener listener;

        /**
         * Starts expanded so the system group's packages show without a tap.
         */
        SecondLevelItem() {
            setExpand(true);
        }

        void setListener(OnSizeListener listener) {
            this.listener = listener;
        }

        @Override
        protected int initLayoutId() {
            return R.layout.item_garbage_second;
        }

        @Override
        public void onBindViewHolder(com.baozi.treerecyclerview.base.ViewHolder holder) {
            holder.setText(R.id.tv_gs_name, ((GarbageItem) data).getGarbage().getName());
            holder.setText(R.id.tv_gs_size, ((GarbageItem) data).getGarbage().getSizeText(App.getInstance()));
            holder.setImageDrawable(R.id.iv_gs_icon, ((GarbageItem) data).getGarbage().getIcon());
            holder.setChecked(R.id.iv_gs_select, ((GarbageItem) data).isSelected());

            // The toggle flips the wrapper's flag, moves the parent category's size by this row's
            // size, tells the listener, and rebinds.
            ClickThrottle.throttleClicks(holder.getView(R.id.iv_gs_select)).subscribe(aVoid -> {
                ((GarbageItem) data).selected = !((GarbageItem) data).selected;
                com.baozi.treerecyclerview.item.TreeItemGroup parent = getParentItem();
                // Size and listener are updated only when the parent is a category row, which
                // includes the system group since it sits under the cache category. For example,
                // with a parent at 150, deselecting a 40 child gives 110 and reselecting gives 150
                // again.
                if (parent instanceof FirstLevelItem) {
                    // keep the parent's size in step with the toggled child
                    GarbageItem parentData = (GarbageItem) ((FirstLevelItem) parent).getData();
                    long sizeChild = ((GarbageItem) data).garbage.getSize();
                    long sizeParent = parentData.garbage.getSize();
                    parentData.garbage.setSize(((GarbageItem) data).selected ? sizeParent + sizeChild : sizeParent - sizeChild);
                    if (listener != null) listener.onSizeChanged((GarbageItem) data);
                }
                // Rebinding redraws checkboxes and size texts from the changed wrappers.
                getItemManager().notifyDataChanged();
            });
        }

        @Override
        public com.baozi.treerecyclerview.item.TreeSelectItemGroup.SelectFlag selectFlag() {
            return com.baozi.treerecyclerview.item.TreeSelectItemGroup.SelectFlag.MULTIPLE_CHOICE;
        }

        protected List<com.baozi.treerecyclerview.item.TreeItem> buildChildren(GarbageItem data) {
            return new ArrayList<>();
        }

        @Override
        public void setChilds(List list) {
            for (com.baozi.treerecyclerview.item.TreeItem node : (List<com.baozi.treerecyclerview.item.TreeItem>) list) {
                Object object = node.getData();
                if (object instanceof GarbageItem) {
                    GarbageItem item = (GarbageItem) object;
                    XLog.tag(TAG).d("setChilds: isChecked=" + item.isSelected());
                    if (item.isSelected()) {
                        addSelectItem(node);
                    }
                }
            }
            super.setChilds(list);
        }
    }

    /**
     * Category header showing its summed size, a check state and an expand arrow.
     */
    public static class FirstLevelItem extends com.baozi.treerecyclerview.item.TreeSelectItemGroup {

        @Override
        protected List initChildList(Object data) {
            return buildChildren((GarbageItem) data);
        }

        private OnSizeListener listener;

        FirstLevelItem() {
            setExpand(true);
        }

        void setListener(OnSizeListener listener) {
            this.listener = listener;
        }

        @Override
        protected int initLayoutId() {
            return R.layout.item_garbage_first;
        }

        @Override
        public void onBindViewHolder(com.baozi.treerecyclerview.base.ViewHolder holder) {
            holder.setText(R.id.tv_gf_name, ((GarbageItem) data).getGarbage().getName());
            holder.setText(R.id.tv_gf_size, ((GarbageItem) data).getGarbage().getSizeText(App.getInstance()));
            // The check follows the category size being above zero, not the library's selection
            // set.
            holder.setChecked(R.id.iv_gf_select, 0 < ((GarbageItem) data).getGarbage().getSize());
            holder.setImageResource(R.id.iv_gf_arrow, isExpand() ? R.drawable.arrow_up : R.drawable.arrow_down);

            // If isChildCheck is false, every child goes into the selection set; otherwise the set
            // is cleared. isChildCheck is then read again to get the new state for every child's
            // flag. For example, children of 10 and 30 give 40 when selecting and 0 when clearing.
            ClickThrottle.throttleClicks(holder.getView(R.id.iv_gf_select)).subscribe(aVoid -> {
                List list = getChilds();
                // Does nothing when the category has no children.
                if (list != null && 0 != list.size()) {
                    // toggle all children at once and recompute the group size
                    if (!isChildCheck()) {
                        getSelectItems().clear();
                        getSelectItems().addAll(list);
                    } else {
                        getSelectItems().clear();
                    }
                    int size = list.size();
                    boolean select = isChildCheck();
                    long newSize = 0;
                    for (int i = 0; i < size; i++) {
                        // Assumes every child's data is a GarbageItem.
                        Object object = ((com.baozi.treerecyclerview.item.TreeItem) list.get(i)).getData();
                        ((GarbageItem) object).selected = select;
                        if (select) {
                            newSize += ((GarbageItem) object).getGarbage().getSize();
                        }
                    }
                    ((GarbageItem) data).garbage.setSize(newSize);
                    getItemManager().notifyDataChanged();
                    // The listener gets the category wrapper, whose kind makes sizeListener sweep
                    // the matching list.
                    if (listener != null) listener.onSizeChanged((GarbageItem) data);
                }
            });
        }

        @Override
        public com.baozi.treerecyclerview.item.TreeSelectItemGroup.SelectFlag selectFlag() {
            return com.baozi.treerecyclerview.item.TreeSelectItemGroup.SelectFlag.MULTIPLE_CHOICE;
        }

        protected List<com.baozi.treerecyclerview.item.TreeItem> buildChildren(GarbageItem data) {
            return new ArrayList<>();
        }

        @Override
        public void setChilds(List list) {
            for (com.baozi.treerecyclerview.item.TreeItem node : (List<com.baozi.treerecyclerview.item.TreeItem>) list) {
                Object object = node.getData();
                if (object instanceof GarbageItem) {
                    GarbageItem item = (GarbageItem) object;
                    XLog.tag(TAG).d("setChilds: isChecked=" + item.isSelected());
                    if (item.isSelected()) {
                        addSelectItem(node);
                    }
                }
            }
            super.setChilds(list);
        }
    }

    /**
     * Called by row click handlers after sizes have changed; sizeListener is the implementation.
     */
    interface OnSizeListener {
        void onSizeChanged(GarbageItem item);
    }

}
