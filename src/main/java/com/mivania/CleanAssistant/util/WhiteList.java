/*
 * Manages two comma-separated package-name lists, one for scanning and one for power, stored as
 * strings in the white_list SharedPreferences file. It also lists installed apps from which
 * entries can be chosen. Each edit reads the stored string, changes it, and writes the whole
 * string back through saveList. Any listType other than TYPE_SCAN selects the power list.
 */
package com.mivania.CleanAssistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mivania.CleanAssistant.model.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WhiteList {

    private Context context;
    private SharedPreferences prefs;
    private List<String> items;
    private String listValue;
    private String rawList;
    /**
     * Mutable static ints used as list selectors; saveList and getListString compare only against
     * TYPE_SCAN.
     */
    public static int TYPE_SCAN = 0;
    public static int TYPE_POWER = 1;

    public WhiteList(Context context)
    {
        this.context = context;
    }

    /**
     * Returns installed apps without FLAG_SYSTEM, leaving out this app; an exception for one
     * package just skips that package. Updated system apps also carry FLAG_SYSTEM, so they are
     * excluded too.
     */
    public List<AppInfo> getInstalledUserApps() {
        List<AppInfo> packages = new ArrayList<AppInfo>();
        PackageManager pckMgr;
        synchronized (context){
            pckMgr = context.getPackageManager();
        }
        List<PackageInfo> list = pckMgr.getInstalledPackages(0);
        for (PackageInfo pkgInfo : list) {
            try {
                if ((pkgInfo.applicationInfo.flags & pkgInfo.applicationInfo.FLAG_SYSTEM) == 0){
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(pkgInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                    appInfo.setPackageName(pkgInfo.packageName);
                    appInfo.setIcon(pckMgr.getApplicationIcon(pkgInfo.applicationInfo));
                    if (!pkgInfo.packageName.equals(context.getPackageName())) {
                        packages.add(appInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
        return packages;
    }

    /**
     * Keeps every installed package, system or not, that has a launcher activity and a non-null
     * icon, except this app. Launcher packages are gathered into a set first, so each package
     * needs a single lookup.
     */
    public List<AppInfo> getLaunchableApps() {
        List<AppInfo> packages = new ArrayList<AppInfo>();
        PackageManager pckMgr;
        synchronized (context){
            pckMgr = context.getPackageManager();
        }

        //get a list of installed apps.
        List<PackageInfo> packageInfoList = pckMgr.getInstalledPackages(0);

        // Collect the packages that have a launcher activity
        Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appIntentList = pckMgr.queryIntentActivities(launchIntent, 0);

        Set<String> launchablePackageNames = new HashSet<String>();
        for(ResolveInfo appIntent: appIntentList) {
            launchablePackageNames.add(appIntent.activityInfo.packageName);
        }

        for (PackageInfo pkgInfo : packageInfoList) {
            try {
                // keep launchable apps that have an icon, except this application
                if(launchablePackageNames.contains(pkgInfo.packageName) && pckMgr.getApplicationIcon(pkgInfo.applicationInfo) != null) {
                    if (!pkgInfo.packageName.equals(context.getPackageName())) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(pkgInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
                        appInfo.setPackageName(pkgInfo.packageName);
                        appInfo.setIcon(pckMgr.getApplicationIcon(pkgInfo.applicationInfo));
                        packages.add(appInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
        return packages;
    }

    /**
     * Adds a comma before item unless the stored list is missing or empty; stored "a,b" plus c
     * saves "a,b,c". Duplicates are not checked, and an item containing a comma is read back as
     * two entries.
     */
    public void addToList(String item, int listType)
    {
        StringBuffer sBuffer = new StringBuffer();
        if(getListString(listType) != null) {
            sBuffer.append(getListString(listType));
            if (!sBuffer.toString().equals("")) {
                sBuffer.append(",");
            }
        }
        sBuffer.append(item);
        listValue = sBuffer.toString();

        saveList(listValue, listType);
    }

    /**
     * Overwrites the whole stored string, and commit writes it synchronously.
     */
    public void saveList(String newValue, int listType)
    {
        prefs = context.getSharedPreferences("white_list", context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = prefs.edit();
        if(listType == TYPE_SCAN)
            prefsEdit.putString("packagenameScan", newValue);
        else
            prefsEdit.putString("packagenamePower", newValue);
        prefsEdit.commit();
    }

    /**
     * Returns null when nothing was ever saved, and an empty string once every entry has been
     * removed.
     */
    public String getListString(int listType)
    {
        prefs = context.getSharedPreferences("white_list", context.MODE_PRIVATE);
        String listString = null;
        if(listType == TYPE_SCAN)
        {
            listString = prefs.getString("packagenameScan", null);
        }
        else
        {
            listString = prefs.getString("packagenamePower", null);
        }
        return listString;
    }

    /**
     * Rebuilds the list without the entry at position id, placing commas so that none leads the
     * result. With a,b,c, id 0 gives b,c (index 1 is written without a comma) and id 1 gives a,c.
     * An id outside the list saves it unchanged.
     */
    public void removeItemAt(int id, int listType)
    {
        items = getListItems(listType);
        StringBuffer sBuffer = new StringBuffer();
        for(int index = 0; index < items.size(); index++)
        {
            if(id == 0)
            {
                if (index != id) {
                    if (index != 1) {
                        sBuffer.append(",");
                    }
                    sBuffer.append(items.get(index));
                }
            }
            else if (index != id) {
                if (index != 0) {
                    sBuffer.append(",");
                }
                sBuffer.append(items.get(index));
                }
        }
        listValue = sBuffer.toString();
        saveList(listValue, listType);
    }

    /**
     * Removes the item from the scan list and then from the power list, as two separate commits.
     */
    public void removeFromAllLists(String item)
    {
        removeFromList(item, TYPE_SCAN);
        removeFromList(item, TYPE_POWER);
    }

    /**
     * Drops every entry equal to item and joins the rest with commas. hasElements turns false only
     * when index 0 is removed and stays false over the removed entries that follow, so the first
     * kept entry gets no leading comma. For example, a,a,b minus a gives b, and a,b,c minus b
     * gives a,c.
     */
    public void removeFromList(String item, int listType)
    {
        items = getListItems(listType);
        StringBuffer sBuffer = new StringBuffer();
        boolean hasElements = true;
        for(int index = 0; index < items.size(); index++)
        {
            if(items.get(index).equals(item))
            {
                if(index == 0)
                    hasElements = false;
                continue;
            }
            if(index != 0 && hasElements)
                sBuffer.append(",");
            sBuffer.append(items.get(index));
            hasElements = true;
        }
        listValue = sBuffer.toString();
        saveList(listValue, listType);
    }

    /**
     * Splits on commas, and a missing or empty string gives an empty list. String.split keeps
     * empty pieces between commas but drops trailing ones.
     */
    public List<String> getListItems(int listType)
    {
        rawList = getListString(listType);
        List<String> listArray = new ArrayList<String>();
        if(rawList != null && !rawList.equals("")) {
            String[] str = rawList.split(",");
            for (int index = 0; index < str.length; index++) {
                listArray.add(str[index]);
            }
        }
        return listArray;
    }
}
