/*
 * Connects PlusMainActivity's view fields to the views inside a given root view, and later
 * detaches them. The constructor looks up each view by its resource id with
 * Utils.findRequiredViewAsType, casts it to the field's type and stores it on the activity.
 * unbind() nulls every one of those fields and can run only once, because it clears the stored
 * target as it goes. Fields are filled top to bottom, so if one lookup throws, the fields before
 * it are already set and the rest are not.
 */
package com.mivania.CleanAssistant;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mivania.CleanAssistant.view.NumberAnimtextView;

import pl.droidsonroids.gif.GifImageView;

public class PlusMainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(); null afterwards, and that null is how a second
     * unbind() is detected.
     */
    private PlusMainActivity target;

    /**
     * source is the root view searched for every id; every lookup here is required, so any id
     * missing from the layout makes construction fail.
     */
    public PlusMainActivity_ViewBinding(PlusMainActivity target, View source) {
        this.target = target;

        // The quoted "field '…'" string is used only to describe the field in the error when the
        // view is missing or has the wrong type.
        target.mainImageAd = Utils.findRequiredViewAsType(source, R.id.main_image_ad, "field 'mainImageAd'", GifImageView.class);
        target.mTvRam = Utils.findRequiredViewAsType(source, R.id.tv_ram, "field 'mTvRam'", NumberAnimtextView.class);
        target.mTvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'mTvSpace'", NumberAnimtextView.class);
        target.mTvRamSize = Utils.findRequiredViewAsType(source, R.id.tv_ram_size, "field 'mTvRamSize'", TextView.class);
        target.mTvSpaceSize = Utils.findRequiredViewAsType(source, R.id.tv_space_size, "field 'mTvSpaceSize'", TextView.class);
        target.mRlRam = Utils.findRequiredViewAsType(source, R.id.rl_ram, "field 'mRlRam'", RelativeLayout.class);
        target.mRlSpace = Utils.findRequiredViewAsType(source, R.id.rl_space, "field 'mRlSpace'", RelativeLayout.class);
        target.mMainImageMenu = Utils.findRequiredViewAsType(source, R.id.main_image_menu, "field 'mMainImageMenu'", ImageView.class);
        target.mMainLlClean = Utils.findRequiredViewAsType(source, R.id.main_ll_clean, "field 'mMainLlClean'", LinearLayout.class);
        target.mMainLlAcc = Utils.findRequiredViewAsType(source, R.id.main_ll_acc, "field 'mMainLlAcc'", LinearLayout.class);
        target.mMainLlCool = Utils.findRequiredViewAsType(source, R.id.main_ll_cool, "field 'mMainLlCool'", LinearLayout.class);
        target.mMainLlPower = Utils.findRequiredViewAsType(source, R.id.main_ll_power, "field 'mMainLlPower'", LinearLayout.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mRvDrawer = Utils.findRequiredViewAsType(source, R.id.rv_drawer, "field 'mRvDrawer'", RecyclerView.class);
        // The three circular progress bars for RAM, storage and CPU are bound separately from
        // their NumberAnimtextView readouts.
        target.mRamCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.ram_cir_progressbar, "field 'mRamCircularprogressbar'", CircularProgressBar.class);
        target.mSpaceCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.space_cir_progressbar, "field 'mSpaceCircularprogressbar'", CircularProgressBar.class);
        target.mCpuCircularprogressbar = Utils.findRequiredViewAsType(source, R.id.cpu_cir_progressbar, "field 'mCpuCircularprogressbar'", CircularProgressBar.class);
        target.mTvCpuTemperature = Utils.findRequiredViewAsType(source, R.id.tv_cpu_tem, "field 'mTvCpuTemperature'", NumberAnimtextView.class);
        target.mTvTempUnit = Utils.findRequiredViewAsType(source, R.id.tem_unit, "field 'mTvTempUnit'", TextView.class);
        target.mRLCpu = Utils.findRequiredViewAsType(source, R.id.rl_cpu, "field 'mRLCpu'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the views can still be
        // nulled through it below.
        PlusMainActivity target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling drops the activity's references to these views; any later use of these fields on
        // the activity will see null.
        target.mainImageAd = null;
        target.mTvRam = null;
        target.mTvSpace = null;
        target.mTvRamSize = null;
        target.mTvSpaceSize = null;
        target.mRlRam = null;
        target.mRlSpace = null;
        target.mMainImageMenu = null;
        target.mMainLlClean = null;
        target.mMainLlAcc = null;
        target.mMainLlCool = null;
        target.mMainLlPower = null;
        target.mDrawerLayout = null;
        target.mRvDrawer = null;
        target.mRamCircularprogressbar = null;
        target.mSpaceCircularprogressbar = null;
        target.mCpuCircularprogressbar = null;
        target.mTvCpuTemperature = null;
        target.mTvTempUnit = null;
        target.mRLCpu = null;
    }
}
