/*
 * Process-wide singleton that holds the latest app prediction list and turns it into a widget item
 * of installed package names. onNewPredict records stats, replaces the saved list and asks
 * MainService to push data, and package or settings changes trigger the same push without touching
 * the list. getAppPredicts drops uninstalled packages, orders the rest by probability and cuts the
 * result to the configured count. The list is held only in memory.
 */
package com.xiaomi.aiasst.service.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.google.common.collect.Lists;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.App;
import com.xiaomi.aiasst.service.Config;
import com.xiaomi.aiasst.service.data.bean.app.predict.AppPredictsWidgetItem;
import com.xiaomi.aiasst.service.data.bean.app.predict.AppProb;
import com.xiaomi.aiasst.service.event.stat.StatManager;
import com.xiaomi.aiasst.service.service.MainService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppPredictManger {
    private static volatile AppPredictManger ins;

    /**
     * Double-checked locking on a volatile field creates one instance and publishes it fully to
     * other threads.
     */
    public static AppPredictManger ins() {
        if (ins == null)
            synchronized (AppPredictManger.class) {
                if (ins == null)
                    ins = new AppPredictManger();
            }
        return ins;
    }

    private ArrayList<AppProb> savedAppPredictList = Lists.newArrayList();

    private AppPredictManger() {

    }

    public void onNewPredict(Context context, ArrayList<AppProb> appPredictList) {
        // Null or empty input keeps the previous list and sends no push.
        if (appPredictList == null || appPredictList.isEmpty())
            return;
        StatManager.getStat().appPredict(appPredictList);
        // save to memory
        savedAppPredictList.clear();
        // The elements are copied into the owned list, so this manager does not keep the caller's
        // list object.
        savedAppPredictList.addAll(appPredictList);
        // push the new predictions out
        MainService.sendAppPredictData(context);
    }

    public void onPackageChange(Context context) {
        MainService.sendAppPredictData(context);
    }

    public void onAppPredictSettingsChange(Context context) {
        MainService.sendAppPredictData(context);
    }

    public ArrayList<AppProb> getSavedAppPredictList() {
        // This returns the internal list itself, so a caller's changes alter what getAppPredicts
        // later uses.
        return savedAppPredictList;
    }

    public AppPredictsWidgetItem getAppPredicts() {
        ArrayList<String> packageNames = appPredictFilter(savedAppPredictList);
        // Null means either nothing is saved yet or none of the saved packages is installed.
        if (packageNames == null || packageNames.isEmpty())
            return null;
        AppPredictsWidgetItem widgetItem = new AppPredictsWidgetItem();
        widgetItem.setPackageNames(packageNames);
        return widgetItem;
    }

    @Nullable
    private ArrayList<String> appPredictFilter(ArrayList<AppProb> appPredictList) {
        if (appPredictList == null || appPredictList.isEmpty())
            return null;
        ArrayList<AppProb> tempList = appInstalledFilter(appPredictList);
        // Probabilities are truncated to whole percent and compared highest first: 0.87 and 0.42
        // give 42 - 87 = -45, so 0.87 comes first, while 0.456 and 0.451 both give 45 and keep
        // their input order because Collections.sort is stable. A null entry compares equal to
        // anything.
        Collections.sort(tempList, new Comparator<AppProb>() {
            @Override
            public int compare(AppProb o1, AppProb o2) {
                if (o1 != null && o2 != null) {
                    int acc1 = (int) (o1.getProb() * 100);
                    int acc2 = (int) (o2.getProb() * 100);
                    return acc2 - acc1;
                }
                return 0;
            }
        });
        final int predictCount = Config.getConfig().getSafeAppPredictConfig().getAppCount();
        Logger.i("app predict count:" + predictCount);
        // The capacity of 5 is only a sizing hint; the result is bounded by predictCount, not by
        // this number.
        ArrayList<String> predictResult = new ArrayList<>(5);
        for (AppProb appProb : tempList) {
            if (appProb == null) {
                Logger.d("appProb is null");
                continue;
            }
            predictResult.add(appProb.getPackageName());
            // The check comes after the add, so at least one package is returned even if
            // predictCount is 0 or negative.
            if (predictResult.size() >= predictCount)
                break;
        }
        return predictResult;
    }

    private ArrayList<AppProb> appInstalledFilter(ArrayList<AppProb> appPredictList) {
        ArrayList<AppProb> installedList = new ArrayList<>();
        if (appPredictList == null || appPredictList.isEmpty())
            return installedList;

        for (AppProb appProb : appPredictList) {
            String packageName = appProb.getPackageName();
            float prob = appProb.getProb();
            PackageManager packageManager = App.getIns().getPackageManager();
            PackageInfo info;
            try {
                // Flags of 0 only test that the package exists; NameNotFoundException means it is
                // not installed, so the entry is skipped.
                info = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.w("package: %s is not installed prob:%f", packageName, prob);
                continue;
            }
            if (info != null) {
                installedList.add(appProb);
            } else {
                Logger.w("package: %s is not installed", packageName);
            }
        }
        return installedList;
    }

}
