/*
 * Fills the six view fields of AssWelcomeActivity from an inflated view tree and clears them
 * again. The constructor looks up each id in source through ButterKnife's
 * Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong type. unbind
 * nulls the same fields and may succeed only once.
 */
package com.mivania.CleanAssistant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivania.CleanAssistant.R;

public class AssWelcomeActivity_ViewBinding implements Unbinder
{
    /**
     * Holds the bound activity until unbind, and is null afterwards as the marker that bindings
     * were cleared.
     */
    private AssWelcomeActivity target;
    
    public AssWelcomeActivity_ViewBinding(AssWelcomeActivity target, View source)
    {
        this.target = target;
        
        target.welcomeLl         = Utils.findRequiredViewAsType(source, R.id.welcome_ll,         "field 'welcomeLl'",         LinearLayout.class);
        target.welcomeTvStartagree = Utils.findRequiredViewAsType(source, R.id.welcome_tv_startagree, "field 'welcomeTvStartagree'", TextView.class);
        target.welcomeBtStart    = Utils.findRequiredViewAsType(source, R.id.welcome_bt_start,    "field 'welcomeBtStart'",    Button.class);
        target.mWelcomeTvPpSt    = Utils.findRequiredViewAsType(source, R.id.welcome_tv_pp_st,    "field 'mWelcomeTvPpSt'",    TextView.class);
        target.mWelcomeImage     = Utils.findRequiredViewAsType(source, R.id.welcome_image,       "field 'mWelcomeImage'",     ImageView.class);
        target.mTvAppname        = Utils.findRequiredViewAsType(source, R.id.tv_appname,          "field 'mTvAppname'",        TextView.class);
    }
    
    @Override
    public void unbind()
    {
        AssWelcomeActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        this.target = null;
        target.welcomeLl         = null;
        target.welcomeTvStartagree = null;
        target.welcomeBtStart    = null;
        target.mWelcomeTvPpSt    = null;
        target.mWelcomeImage     = null;
        target.mTvAppname        = null;
    }
}
