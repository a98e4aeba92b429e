/*
 * Fills the five view fields of AssWhiteListActivity from an inflated view tree and clears them
 * again. Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which fails on a missing id
 * or a wrong view type. unbind nulls the fields and may succeed only once.
 */
package com.mivania.CleanAssistant.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssWhiteListActivity_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and nulled by unbind, and that null is how a repeated unbind is
     * detected.
     */
    private AssWhiteListActivity target;

    public AssWhiteListActivity_ViewBinding(AssWhiteListActivity target, View source)
    {
        this.target = target;
        
        target.recyclerWhitelist = Utils.findRequiredViewAsType(source, R.id.recycler_whitelist, "field 'recyclerWhitelist'", RecyclerView.class);
        target.ivBack            = Utils.findRequiredViewAsType(source, R.id.iv_back,            "field 'ivBack'",            ImageView.class);
        target.title             = Utils.findRequiredViewAsType(source, R.id.title,              "field 'title'",             TextView.class);
        target.ivWhitelist       = Utils.findRequiredViewAsType(source, R.id.iv_whitelist,       "field 'ivWhitelist'",       ImageView.class);
        target.textNowhitelist   = Utils.findRequiredViewAsType(source, R.id.text_nowhitelist,   "field 'textNowhitelist'",   TextView.class);
    }
    
    @Override
    public void unbind()
    {
        AssWhiteListActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.recyclerWhitelist = null;
        target.ivBack            = null;
        target.title             = null;
        target.ivWhitelist       = null;
        target.textNowhitelist   = null;
    }
}
