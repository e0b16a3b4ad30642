/*
 * Collects every launcher-visible activity on the device and stores one package-name and icon-URI
 * pair per activity through DBManager. onPreExecute queries the package manager on the calling
 * thread, doInBackground turns the results into AppObject entries, and onPostExecute hands the
 * finished list to DBManager. AsyncTask runs these in that order, so resInfos is always filled
 * before the loop reads it.
 */
package com.easy.swipe.control.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.models.AppObject;

import java.util.ArrayList;
import java.util.List;

public class LoadAllApplicationTask extends AsyncTask<Void, Void, Void> {
    private PackageManager packageManager;
    /**
     * Filled only in doInBackground and read only in onPostExecute, after the background step has
     * finished.
     */
    private ArrayList<AppObject> appList;
    private List<ResolveInfo> resInfos;
    private Context mContext;

    public LoadAllApplicationTask(Context mContext) {
        appList = new ArrayList<>();
        this.mContext = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        packageManager = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns one result per activity, so a package with two launcher activities yields two
        // entries.
        resInfos = packageManager.queryIntentActivities(mainIntent, 0);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String pkgName;
        String icUrl;
        for (ResolveInfo info : resInfos) {
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            pkgName = applicationInfo.packageName;
            icUrl = "android.resource://" + pkgName + "/" + applicationInfo.icon;

            AppObject appObject = new AppObject(pkgName, icUrl);
            appList.add(appObject);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        DBManager.INSTANCE.addAllLauncherApp(appList, mContext);
    }
}
