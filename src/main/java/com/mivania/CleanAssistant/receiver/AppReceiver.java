/*
 * Handles package-removal broadcasts by passing the removed package's name to
 * WhiteList.removeFromAllLists. The name is the scheme-specific part of the intent's data URI, so
 * "package:com.example.app" yields "com.example.app". Any exception, such as one from an intent
 * without data, is logged instead of propagating.
 */
package com.mivania.CleanAssistant.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.util.WhiteList;

public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            WhiteList whiteList = new WhiteList(context);
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (packageName != null)
                    whiteList.removeFromAllLists(packageName);
            }
        } catch (Exception e) {
            XLog.tag("AppReceiver abc").e("onReceive: ", e);
        }
    }
}
