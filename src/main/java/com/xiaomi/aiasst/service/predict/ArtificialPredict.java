/*
 * Predicts which apps the user will open next from the device's usage history. init() runs _init()
 * on an RxJava io thread, and _init() cleans the raw events, groups them by day and fills three
 * shared fields: strongly linked app pairs, the average weekday wake-up time and the apps most
 * used around it. Each onAppOpen call appends to the recent-open list and reruns predictApp
 * against whatever those fields hold at that moment. It stores the result for getPredictApp,
 * getPredictAppPackage and getAppPredicts, and it starts a rebuild once more than a day has passed
 * since the last init began.
 */
package com.xiaomi.aiasst.service.predict;

import android.app.usage.UsageEvents;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.google.common.collect.Lists;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.App;
import com.xiaomi.aiasst.service.Config;
import com.xiaomi.aiasst.service.data.bean.app.predict.AppArtPredictsWidgetItem;
import com.xiaomi.aiasst.service.data.bean.app.predict.AppProb;
import com.xiaomi.aiasst.service.service.MainService;
import com.xiaomi.aiasst.service.util.DateUtil;
import com.xiaomi.aiasst.service.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 人工预测
 * 需要app的打开和关闭信息
 */

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public class ArtificialPredict {

    /**
     * Singleton instance, created lazily by ins(); volatile so the double-checked locking there
     * never hands out a half-built object.
     */
    private static volatile ArtificialPredict ins;
    /**
     * Gates the removeBadApps step in _init; this class never reassigns it, so filtering runs on
     * every init.
     */
    private static  boolean removeApp=true;
    /**
     * Maximum number of predictions requested by onAppOpen, and also the size threshold it uses to
     * trim currentUsageEvents.
     */
    private final int PREDICT_COUNT = 10;//预测的app个数
    /**
     * Rebuilt by getStrongLinkApps on each init and kept sorted by number of recorded opens,
     * highest first, so filtered copies keep that order.
     */
    private ArrayList<StrongLinkApp> strongLinkApps = new ArrayList<>();//强关联的app列表，相邻offTime onLaunchTime<30s
    /**
     * At most eight weekday apps most often brought to the foreground within 90 minutes of
     * avgMorning, most frequent first.
     */
    private ArrayList<TopAppUsage> morningApps = new ArrayList<>(); //晨间打开的app列表
    /**
     * Opens seen by onAppOpen, oldest first; predictApp treats the last element as the app just
     * opened.
     */
    private ArrayList<AppOpenEvent> currentUsageEvents = new ArrayList<>(); //最近打开的app事件
    /**
     * Milliseconds after local midnight; -1 means no weekday wake-up was found, and predictApp
     * then skips the morning path.
     */
    private long avgMorning = -1;  //平均晨间打开时间
    /**
     * Epoch milliseconds at which the last _init began; 0 means no init has started, so reInit
     * does nothing.
     */
    private long lastInitTime=0;
    /**
     * Latest prediction, replaced wholesale on each onAppOpen and handed out directly by
     * getPredictApp.
     */
    private List<AppProb> predictApp= new ArrayList<>();//预测的app


    /**
     * Home-screen package: onAppOpen ignores it, and getStrongLinkApps treats a run of its events
     * as a return to the launcher between two apps.
     */
    public static final String MIUI_HOME_PACKAGE = "com.miui.home";

    private ArtificialPredict() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ArtificialPredict ins() {
        if (ins == null) {
            synchronized (ArtificialPredict.class) {
                if (ins == null) {
                    ins = new ArtificialPredict();
                }
            }
        }
        return ins;
    }

    /**
     * Starts a rebuild without waiting for it; results land in the shared fields whenever the io
     * thread finishes.
     */
    public void init() {

        // The single dummy item only carries the work onto Schedulers.io() via subscribeOn, with
        // logging back on the main thread.
        Observable.just("").flatMap(new Func1<String, Observable<?>>() {
            @Override
            public Observable<?> call(String input) {
                try {
                    _init();
                } catch (Exception e) {
                    Logger.printException(e);
                }
                // Because _init exceptions are caught just above, onNext receives "success" even
                // when init threw or stopped early on empty usage.
                return Observable.just("success");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.printException(e);
                    }

                    @Override
                    public void onNext(Object s) {
                        Logger.i("init:" + s);
                    }
                });
    }

    public static int appOpenGap=10*1000;//打开APP的间隔时间

    //预测app包名与概率
    private List<AppProb> predictApp(int count) {

        // Two paths: inside today's wake-up window it returns launchable morning apps; otherwise,
        // or when the last open is not a morning app, it scores the apps that followed the last
        // opened app in strong-link history.
        List<AppProb> appProbs = new ArrayList<>();
        // Without a wake-up time or morning apps the morning block is skipped and appProbs stays
        // empty for the strong-link path.
        if (avgMorning == -1 || morningApps == null || morningApps.isEmpty()) {

        } else {

            //起床时间计算
            Date startMorning = getMorningStart(avgMorning);
            // The window runs from one hour before avgMorning to 1h40m after it, on today's date;
            // with avgMorning at 07:00 that is 06:00 to 08:40, both ends exclusive.
            Date endMorning = getMorningEnd(avgMorning);

            Date now = new Date();
            if (now.before(endMorning) && now.after(startMorning)) {
                //起床时间
                Logger.i("morning time");
                // morningApps is already sorted by frequency, so this takes the first count that
                // Util.packageCanLaunch accepts; rejected packages use no slot.
                int startIndex = 0;
                for (TopAppUsage morningApp : morningApps) {

                    if (startIndex >= count) {
                        break;
                    } else {
                        if (Util.packageCanLaunch(morningApp.getPackageName())) {
                            AppProb appProb = AppProb.newIns(morningApp.getPackageName());
                            appProbs.add(appProb);
                            startIndex++;
                        }
                    }
                }
                Logger.i("morning app:" + appProbs);

                //如果最近的开启APP处于起床打开列表中，那么返回起床打开列表为预测结果
                if (!currentUsageEvents.isEmpty()) {
                    AppOpenEvent lasApp = currentUsageEvents.get(currentUsageEvents.size() - 1);
                    Date currentDate = lasApp.getOpenDate();
                    // If the last open falls inside the window and is a morning app, the morning
                    // list wins; inside the window but not a morning app, the list is cleared and
                    // strong links decide; outside the window the morning list is returned.
                    if (currentDate.before(endMorning) && currentDate.after(startMorning)) {
                        if (containsPackage(appProbs, lasApp.getPackageName())) {

                            return appProbs;
                        } else {
                            Logger.i("not general morning");
                            appProbs.clear();
                        }
                    } else {
                        return appProbs;
                    }
                }
            }
        }

        // Strong-link path: combines how often each successor followed the last app with how often
        // it did so at a similar time of day.
        if (!currentUsageEvents.isEmpty()) {
            //如果起床列表中没有,或不在起床时间，根据最近打开app，在强关联app列表中找到会打开的app
            AppOpenEvent lasApp = currentUsageEvents.get(currentUsageEvents.size() - 1);
            String lastPackageName = lasApp.getPackageName();
            // Pairs whose first app is the one just opened; this keeps strongLinkApps'
            // descending-count order.
            ArrayList<StrongLinkApp> keyPackage = new ArrayList<>();
            for (StrongLinkApp strongLinkApp : strongLinkApps) {
                if (lastPackageName.equals(strongLinkApp.getApp1().getPackageName())) {
                    keyPackage.add(strongLinkApp);
                }
            }

            //如果当前时间处于一天中某个范围内（30min），找下一个最大概率的app打开
            final int distance = 30 * 60 * 1000;//30分钟内
            //判断APP打开时间是否位于一天中某个范围内
            ArrayList<TopAppUsage> topAppUsageGroup = new ArrayList<>();
            Date current = lasApp.getOpenDate();

            // totalSize counts every recorded open across the matching pairs, while coverSize
            // counts only those whose time of day falls inside the next 30 minutes.
            int totalSize = 0;
            int coverSize = 0;

            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(current.getTime());
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            currentCalendar.set(Calendar.SECOND, 0);
            currentCalendar.set(Calendar.MILLISECOND, 0);

            // Time of day in milliseconds; an open at 09:15:00 gives 33,300,000.
            long currentCurrentDayTime = current.getTime() - currentCalendar.getTimeInMillis();

            Calendar historyCalendar = Calendar.getInstance();
            for (StrongLinkApp strongLinkApp : keyPackage) {
                for (Long histroyCurrent : strongLinkApp.getOpenTimes()) {
                    totalSize++;

                    historyCalendar.setTimeInMillis(histroyCurrent);
                    historyCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    historyCalendar.set(Calendar.MINUTE, 0);
                    historyCalendar.set(Calendar.SECOND, 0);
                    historyCalendar.set(Calendar.MILLISECOND, 0);

                    long historyDayTime = histroyCurrent - historyCalendar.getTimeInMillis();

                    // Only history opens strictly later in the day than the current open and less
                    // than 30 minutes later count: for a 09:15 open, 09:30 counts and 09:10 does
                    // not. The comparison does not wrap past midnight.
                    long gap = historyDayTime - currentCurrentDayTime;

                    if (gap < distance && gap > 0) {
                        TopAppUsage topAppUsage = new TopAppUsage();

                        String appPackage2 = strongLinkApp.getApp2().getPackageName();

                        topAppUsage.setPackageName(appPackage2);

                        // A probe object carrying just the package is looked up with indexOf, so
                        // grouping by successor depends on how TopAppUsage defines equality.
                        int index = topAppUsageGroup.indexOf(topAppUsage);
                        if (index != -1) {
                            topAppUsageGroup.get(index).getUsageEvents().add(new Event(appPackage2, histroyCurrent));
                        } else {
                            ArrayList<Event> events = new ArrayList<>();
                            events.add(new Event(appPackage2, histroyCurrent));
                            topAppUsage.setUsageEvents(events);
                            topAppUsageGroup.add(topAppUsage);
                        }
                        coverSize++;

                    }
                }
            }
            ArrayList<AppProb> fromTimeList = new ArrayList<>();
            for (TopAppUsage topAppUsage : topAppUsageGroup) {
                //计算该app的概率
                AppProb appProb = new AppProb();
                appProb.setPackageName(topAppUsage.getPackageName());
                // Time-of-day probability is this app's in-window opens over all in-window opens;
                // 3 of 5 gives 0.6. A group exists only after coverSize was incremented, so the
                // divisor is never zero here.
                float prob = (float) topAppUsage.getUsageEvents().size() / (float) coverSize;
                appProb.setProb(prob);
                fromTimeList.add(appProb);
            }
            Collections.sort(fromTimeList, new Comparator<AppProb>() {
                @Override
                public int compare(AppProb o1, AppProb o2) {
                    // Sorts descending; the difference is scaled by a million and truncated, so
                    // probabilities closer than one millionth compare as equal.
                    return (int) ((o2.getProb() - o1.getProb()) * 1000000);
                }
            });
            Logger.i("time link appProbArrayList:" + fromTimeList);


            //关键app转换为概率
            ArrayList<AppProb> keyPackageList = new ArrayList<>();
            for (StrongLinkApp strongLinkApp : keyPackage) {
                AppProb appProb = new AppProb();
                appProb.setPackageName(strongLinkApp.getApp2().getPackageName());
                // Link probability is this pair's share of all opens after the last app; pairs A→B
                // with 6 opens and A→C with 4 give 0.6 and 0.4.
                appProb.setProb((float) strongLinkApp.getOpenTimes().size() / (float) totalSize);
                keyPackageList.add(appProb);
            }
            Collections.sort(keyPackageList, new Comparator<AppProb>() {
                @Override
                public int compare(AppProb o1, AppProb o2) {
                    return (int) ((o2.getProb() - o1.getProb()) * 1000000);
                }
            });

            Logger.i("strong link appProbArrayList:" + keyPackageList);

            // A successor found in both lists gets (0.6 × time + 0.4 × link) / 2; one found only
            // by link gets link / 2. B at 0.6 and 0.6 becomes 0.3, and C at link 0.4 becomes 0.2.
            ArrayList<AppProb> mergeList = new ArrayList<>();
            //两概率累加
            for (AppProb appProb : keyPackageList) {

                boolean add = false;
                for (AppProb fromTime : fromTimeList) {
                    if (fromTime.getPackageName().equals(appProb.getPackageName())) {
                        add = true;
                        AppProb appProb3 = new AppProb();
                        appProb3.setPackageName(fromTime.getPackageName());
                        float prb = 0.6f * fromTime.getProb() + (1 - 0.6f) * appProb.getProb();
                        appProb3.setProb(prb / 2);
                        mergeList.add(appProb3);
                        break;
                    }
                }

                if (!add) {
                    AppProb appProb2 = new AppProb();
                    appProb2.setPackageName(appProb.getPackageName());
                    appProb2.setProb(appProb.getProb() / 2);
                    mergeList.add(appProb2);
                }
            }

            Collections.sort(mergeList, new Comparator<AppProb>() {
                @Override
                public int compare(AppProb o1, AppProb o2) {
                    return (int) ((o2.getProb() - o1.getProb()) * 1000000);
                }
            });
            Logger.i("time and strong link appProbArrayList:" + mergeList);

            // Takes the best-scored count successors that can still be launched, skipping the
            // others without using a slot.
            int startIndex = 0;
            for (AppProb appProb : mergeList) {
                if (startIndex >= count) {
                    break;
                } else {
                    if (Util.packageCanLaunch(appProb.getPackageName())) {
                        appProbs.add(appProb);
                        startIndex++;
                    }
                }
            }
        }

        return appProbs;
    }

    /**
     * Linear scan by package name; packageName must be non-null because equals is called on it.
     */
    private static boolean containsPackage(List<AppProb> appProbs, String packageName) {
        for (AppProb appProb : appProbs) {
            if (packageName.equals(appProb.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records an open, recomputes predictions and may start a daily rebuild; every step runs on
     * the caller's thread except the rebuild itself.
     */
    public void onAppOpen(Context context, String packageName) throws Exception {

        // Launcher opens and packages rejected by Util.isRemoveApp leave the recent list and the
        // stored prediction unchanged.
        if (MIUI_HOME_PACKAGE.equals(packageName) || Util.isRemoveApp(packageName)) {
            return;
        }
        AppOpenEvent event = new AppOpenEvent();
        event.setOpenDate(new Date());
        event.setPackageName(packageName);

        // The trim runs before the add and only when size already exceeds PREDICT_COUNT, so the
        // list holds up to 11: at size 11 one is removed and one added, leaving 11.
        if (currentUsageEvents.size() > PREDICT_COUNT) {
            currentUsageEvents.remove(0);
        }
        currentUsageEvents.add(event);

        // Uses the fields from the latest finished init; before the first init completes,
        // avgMorning is -1 and strongLinkApps is empty, so this returns an empty list.
        predictApp = predictApp(PREDICT_COUNT);
        Logger.i("art predictApp size:"+predictApp.size());
        // The result is stored either way, but MainService is notified only when it is non-empty
        // and the feature is enabled in Config.
        if (!predictApp.isEmpty() && Config.isEnabledAppArtPredict()){
            MainService.sendAppArtPredictData(context);
        }else {
            Logger.w("art predict app is empty or not enable weight");
        }
        // Runs after the prediction, so any rebuild it starts affects only later opens.
        reInit(context);
    }

    public List<AppProb> getPredictApp(){
        return predictApp;
    }

    /**
     * Keeps prediction order, so the most probable package comes first.
     */
    public List<String> getPredictAppPackage(){
        List<String> packageNames=Lists.newArrayList();
        if (predictApp.isEmpty()){
            return packageNames;
        }
        for (AppProb appProb:predictApp) {
            packageNames.add(appProb.getPackageName());
        }
        return packageNames;
    }

    /**
     * Returns null when the feature is disabled or nothing is predicted; otherwise it keeps the
     * first N packages, N from the safe-app predict config. With N = 4 and 10 predictions, the
     * first four are sent.
     */
    public AppArtPredictsWidgetItem getAppPredicts() {
        if (!Config.isEnabledAppArtPredict()) {
            return null;
        }
        List<String> packages = getPredictAppPackage();
        if (packages.isEmpty()) {
            return null;
        }
        packages = packages.subList(0, Math.min(Config.getConfig().getSafeAppPredictConfig().getAppCount(), packages.size()));
        // Copies the subList view into a standalone ArrayList for the widget item.
        ArrayList<String> packageArrayList = new ArrayList<>(packages);
        AppArtPredictsWidgetItem app = new AppArtPredictsWidgetItem();
        app.setPackageNames(packageArrayList);
        return app;
    }

    /**
     * Rebuilds every model field from usage history. The order matters: distinct loses order, so
     * sorting follows it, and mergeApps and removeShortUsage compare neighbouring events, so they
     * need the sorted list.
     */
    private void _init() throws Exception {

        // Stamped before reading, so reInit measures from when a rebuild began, even if it then
        // returns early or throws.
        lastInitTime=new Date().getTime();

        Logger.TimeCut timeCut = new Logger.TimeCut();
        ArrayList<Event> usageEvent = ReadUsage.readAll(App.getIns());
        // An early return leaves the fields from the previous init in place.
        if (usageEvent == null || usageEvent.isEmpty()) {
            Logger.e("read usage is empty");
            return;
        }

        Logger.i("usage size:" + usageEvent.size());
        distinct(usageEvent);
        sortByTime(usageEvent);

        Logger.i("usage size:" + usageEvent.size());
        if (removeApp){
            removeBadApps(usageEvent);
            Logger.i("removed launcher usage size:" + usageEvent.size());
        }

        mergeApps(usageEvent);
        Logger.i("removed app inner operate size:" + usageEvent.size());

        removeShortUsage(usageEvent);
        Logger.i("removed short time size:" + usageEvent.size());

        // Grouping after cleaning means the daily lists hold only the filtered, merged events, in
        // time order.
        LinkedHashMap<String, ArrayList<Event>> dayEventMap = getDayUsage(usageEvent);

        strongLinkApps = getStrongLinkApps(dayEventMap);

        // avgMorning must be computed before getMorningApps, which centres its window on it.
        avgMorning = getAvgMorning(dayEventMap);
        Logger.i("avg morning time:" + transMorning(avgMorning));

        morningApps = getMorningApps(dayEventMap, avgMorning);

        // Computes and logs counts only; no field is changed by this call.
        burstUsage(dayEventMap);

        Logger.i("init use time:" + timeCut.end());

    }

    /**
     * Does nothing until an init has started, and rebuilds only when more than 24 hours
     * (86,400,000 ms) have passed; a gap of 90,000,000 ms triggers init().
     */
    private void reInit(Context context)throws Exception{
        if (lastInitTime==0){
            return;
        }
        long current=new Date().getTime();
        long gap=current-lastInitTime;
        Logger.i("time gap:"+gap);
        if (gap>24*60*60*1000){
            Logger.i("re init");
            init();
        }else {
            Logger.i("not need re init");
        }
    }

    /**
     * Sorts each event into burstUsage once for every other day that lacks its package, and into
     * burstOnceUsage when no other day has that package at all; with only one day of data every
     * event lands in burstOnceUsage.
     */
    private void burstUsage(LinkedHashMap<String, ArrayList<Event>> dayEvenets) {

        Set<String> keySets = dayEvenets.keySet();

        ArrayList<ArrayList<Event>> eventArrayList = new ArrayList<>();
        for (String day : keySets) {
            eventArrayList.add(dayEvenets.get(day));
        }

        ArrayList<Event> burstUsage = new ArrayList<>();
        ArrayList<Event> burstOnceUsage = new ArrayList<>();

        for (int mainDay = 0; mainDay < eventArrayList.size(); mainDay++) {

            for (Event mainEvent : eventArrayList.get(mainDay)) {
                boolean distribution2 = false;
                for (int otherDay = 0; otherDay < eventArrayList.size(); otherDay++) {
                    if (mainDay != otherDay) {
                        boolean other = false;
                        for (Event otherEvent : eventArrayList.get(otherDay)) {
                            if (otherEvent.getPackageName().equals(mainEvent.getPackageName())) {
                                other = true;
                                distribution2 = true;
                            }
                        }

                        if (!other) {
                            burstUsage.add(mainEvent);
                        }
                    }
                }

                if (!distribution2) {
                    burstOnceUsage.add(mainEvent);
                }
            }
        }


        // Duplicates arise because an event is added once per day lacking its package; distinct
        // collapses them by Event equality.
        distinct(burstUsage);
        distinct(burstOnceUsage);

        Logger.i("burstUsage size:" + burstUsage.size());
        Logger.i("burstOnceUsage size:" + burstOnceUsage.size());

        HashSet<String> burstAPPSet = new HashSet<>();
        HashSet<String> onceAPPSet = new HashSet<>();

        for (Event event : burstUsage) {
            burstAPPSet.add(event.getPackageName());
        }

        for (Event event : burstOnceUsage) {
            onceAPPSet.add(event.getPackageName());
        }

        Logger.i("burstUsage set size:" + burstAPPSet.size());
        Logger.i("burstOnceUsage set size:" + onceAPPSet.size());

        for (String day : keySets) {
            eventArrayList.add(dayEvenets.get(day));
        }
        for (String day : keySets) {
            ArrayList<Event> dayData = dayEvenets.get(day);

            for (String packageName : burstAPPSet) {
                for (Event dayEvent : dayData) {
                    if (dayEvent.getPackageName().equals(packageName)) {
                        dayEvent.getEventType();
                    }
                }
            }
        }
    }

    /**
     * Weekday keys only: any day string containing "Sat" or "Sun" is skipped, as in getAvgMorning
     * and getStrongLinkApps.
     */
    private ArrayList<TopAppUsage> getMorningApps(LinkedHashMap<String, ArrayList<Event>> dayEvents, long avgMorning) {

        ArrayList<TopAppUsage> topAppUsages = new ArrayList<>();
        for (String day : dayEvents.keySet()) {
            if (!day.contains("Sat") && !day.contains("Sun")) {
                ArrayList<Event> events = dayEvents.get(day);
                for (Event currentEvent : events) {
                    long utc = currentEvent.getTimeStamp();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(utc);
                    Calendar currentCalendar = Calendar.getInstance();

                    currentCalendar.setTimeInMillis(currentEvent.getTimeStamp());
                    currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    currentCalendar.set(Calendar.MINUTE, 0);
                    currentCalendar.set(Calendar.SECOND, 0);
                    currentCalendar.set(Calendar.MILLISECOND, 0);
                    long currentTime = currentEvent.getTimeStamp() - currentCalendar.getTimeInMillis();

                    // Keeps foreground events whose time of day lies strictly within 90 minutes of
                    // avgMorning; with 07:00 that is 05:30 to 08:30. If avgMorning is -1 this
                    // centres on midnight, but predictApp then ignores the result.
                    if (Math.abs(currentTime - avgMorning) < 90 * 60 * 1000 && currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        String appPackageName = currentEvent.getPackageName();

                        TopAppUsage topAppUsage = new TopAppUsage();
                        topAppUsage.setPackageName(appPackageName);
                        // Grouping by package uses the same probe-with-indexOf pattern as
                        // predictApp and depends on TopAppUsage equality.
                        int index = topAppUsages.indexOf(topAppUsage);

                        if (index == -1) {
                            ArrayList<Event> events1 = new ArrayList<>();
                            events1.add(currentEvent);
                            topAppUsage.setUsageEvents(events1);
                            topAppUsages.add(topAppUsage);
                        } else {
                            topAppUsages.get(index).getUsageEvents().add(currentEvent);
                        }
                    }
                }
            }
        }

        // Most foreground events first; Collections.sort is stable, so ties keep first-seen order.
        Collections.sort(topAppUsages, new Comparator<TopAppUsage>() {
            @Override
            public int compare(TopAppUsage o1, TopAppUsage o2) {
                return o2.getUsageEvents().size() - o1.getUsageEvents().size();
            }
        });
        //取前8
        int maxMorningCount = 8;
        int sortCount = topAppUsages.size();
        if (sortCount > maxMorningCount) {
            sortCount = maxMorningCount;
        }
        // Copied so the stored list is not a view into the larger sorted list; it holds at most
        // eight entries.
        topAppUsages = new ArrayList<>(topAppUsages.subList(0, sortCount));
        return topAppUsages;
    }

    /**
     * 平均晨间时间格式化
     */
    private String transMorning(long avgMorning) {
        // Today's midnight plus the offset, formatted for logging; an offset of 25,200,000 ms
        // prints as 07:00:00.
        Calendar avg = Calendar.getInstance();
        avg.set(Calendar.HOUR_OF_DAY, 0);
        avg.set(Calendar.MINUTE, 0);
        avg.set(Calendar.SECOND, 0);
        avg.set(Calendar.MILLISECOND, 0);

        avg.add(Calendar.MILLISECOND, (int) avgMorning);
        Date date = avg.getTime();
        return DateUtil.formatHHmmss(date);
    }

    /**
     * 起床开始时间
     */
    private Date getMorningStart(long avgMorning) {
        // Today's midnight plus avgMorning minus one hour; this is the exclusive start checked in
        // predictApp.
        Calendar avg = Calendar.getInstance();
        avg.set(Calendar.HOUR_OF_DAY, 0);
        avg.set(Calendar.MINUTE, 0);
        avg.set(Calendar.SECOND, 0);
        avg.set(Calendar.MILLISECOND, 0);

        avg.add(Calendar.MILLISECOND, (int) avgMorning);
        avg.add(Calendar.HOUR, -1);

        return avg.getTime();
    }

    /**
     * 起床结束时间
     */
    private Date getMorningEnd(long avgMorning) {
        // Today's midnight plus avgMorning plus 1h40m, so the window is deliberately longer after
        // the wake-up time than before it.
        Calendar avg = Calendar.getInstance();
        avg.set(Calendar.HOUR_OF_DAY, 0);
        avg.set(Calendar.MINUTE, 0);
        avg.set(Calendar.SECOND, 0);
        avg.set(Calendar.MILLISECOND, 0);

        avg.add(Calendar.MILLISECOND, (int) avgMorning);
        avg.add(Calendar.HOUR, 1);
        avg.add(Calendar.MINUTE, 40);

        return avg.getTime();
    }

    /**
     * 计算平均起床时间
     */
    private long getAvgMorning(LinkedHashMap<String, ArrayList<Event>> dayEvents) {

        // One sample per weekday: the first event at or after 04:00 local time, as an offset from
        // that day's midnight. Events are sorted, so the first match is the earliest, and hasIt
        // blocks later ones.
        ArrayList<Long> everyMorningTime = new ArrayList<>();

        for (String day : dayEvents.keySet()) {

            if (!day.contains("Sat") && !day.contains("Sun")) {
                ArrayList<Event> events = dayEvents.get(day);
                long hasMorning = Long.MAX_VALUE;
                boolean hasIt = false;

                for (Event event : events) {
                    long utc = event.getTimeStamp();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(utc);
                    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                    if (hourOfDay >= 4) {//起床设定时间为4点钟以后
                        if (!hasIt && utc < hasMorning) {
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long gap = utc - calendar.getTimeInMillis();
                            everyMorningTime.add(gap);
                            hasMorning = utc;
                            hasIt = true;
                        }
                    }
                }
            }
        }

        // No weekday sample gives -1, and a single sample is returned as it is.
        if (everyMorningTime.size() < 1) {
            return -1;
        }
        if (everyMorningTime.size() < 2) {
            return everyMorningTime.get(0);
        }


        //至少三天以后,防止起伏最大的先除去
        Collections.sort(everyMorningTime, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return (int) (o2 - o1);
            }
        });


        // With more than three samples the latest and earliest are dropped before averaging:
        // 06:50, 07:00, 07:10 and 09:00 leave 07:00 and 07:10, averaging 07:05. Two or three
        // samples are averaged untrimmed.
        if (everyMorningTime.size() > 3) {
            everyMorningTime.remove(0);
            everyMorningTime.remove(everyMorningTime.size() - 1);
        }


        long avgMorning=0;
        for (long i : everyMorningTime) {
            avgMorning += i;
        }
        return avgMorning/ everyMorningTime.size();
    }


    /**
     * Finds pairs where one app goes to the background, the launcher appears, and another app
     * comes to the foreground within 30 seconds. For example, A in the background at 10:00:00,
     * then home, then B in the foreground at 10:00:12 records A→B with open time 10:00:12.
     */
    private ArrayList<StrongLinkApp> getStrongLinkApps(LinkedHashMap<String, ArrayList<Event>> dayEvents) {

        Set<String> strings = dayEvents.keySet();
        ArrayList<StrongLinkApp> sameMinuteAppUsages = new ArrayList<>();

        Event lastForegroundEvent = null;

        for (String key : strings) {
            //周末行为与工作日行为出入大
            if (key.contains("Sat") || key.contains("Sun")) {
                // 周末直接跳出
                continue;
            }

            ArrayList<Event> eventUsages = dayEvents.get(key);

            for (int i = 0; i < eventUsages.size(); i++) {
                Event currentEvent = eventUsages.get(i);
                boolean hasLauncher = false;
                // hasLauncher is set only when the current event starts a launcher run, so the
                // launcher must sit between the two events.
                if (currentEvent.getPackageName().equals(MIUI_HOME_PACKAGE)) {

                    // Skips the whole launcher run; at the last element it stops, and currentEvent
                    // may then still be a launcher event.
                    while (currentEvent.getPackageName().equals(MIUI_HOME_PACKAGE)) {
                        if (i <= eventUsages.size() - 2) {
                            i++;
                            currentEvent = eventUsages.get(i);
                        } else {
                            break;
                        }
                    }
                    hasLauncher = true;
                }
                //上一事件是后台事件且本事件是前台事件且中间夹了Launcher才有资格进行匹配.
                if (lastForegroundEvent != null
                        && lastForegroundEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                        && currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                        && hasLauncher) {

                    long lastForegroundEventTime = lastForegroundEvent.getTimeStamp();
                    long currentBgEventTime = currentEvent.getTimeStamp();
                    if (currentBgEventTime - lastForegroundEventTime < 30000L) {//退出时间小于30s

                        StrongLinkApp strongLinkApp = new StrongLinkApp();
                        strongLinkApp.setApp1(lastForegroundEvent);
                        strongLinkApp.setApp2(currentEvent);

                        // Pairs are merged by StrongLinkApp equality, and each repeat adds one
                        // open timestamp to the existing entry.
                        int index = sameMinuteAppUsages.indexOf(strongLinkApp);
                        if (index != -1) {
                            sameMinuteAppUsages.get(index).getOpenTimes().add(currentEvent.getTimeStamp());
                        } else {
                            ArrayList<Long> offTimes = new ArrayList<>();
                            offTimes.add(currentEvent.getTimeStamp());
                            strongLinkApp.setOpenTimes(offTimes);
                            sameMinuteAppUsages.add(strongLinkApp);
                        }
                    }
                }

                // Holds the previously processed event, whatever its type, and is never reset
                // between days, so a pair can span from one weekday's end into the next.
                lastForegroundEvent = currentEvent;
            }
        }

        // Most frequent pairs first, which predictApp relies on through keyPackage.
        Collections.sort(sameMinuteAppUsages, new Comparator<StrongLinkApp>() {
            @Override
            public int compare(StrongLinkApp o1, StrongLinkApp o2) {
                return o2.getOpenTimes().size() - o1.getOpenTimes().size();
            }
        });

        return sameMinuteAppUsages;
    }


    private LinkedHashMap<String, ArrayList<Event>> getDayUsage(ArrayList<Event> usageEvent) {

        // Keys come from DateUtil.getDayStr, and LinkedHashMap keeps them in first-seen order,
        // which is chronological for sorted input.
        LinkedHashMap<String, ArrayList<Event>> dayEventsMap = new LinkedHashMap<>();

        for (Event event : usageEvent) {
            String dayStr = DateUtil.getDayStr(event.getTimeStamp());
            if (dayEventsMap.containsKey(dayStr)) {
                ArrayList<Event> dayEvents = dayEventsMap.get(dayStr);
                dayEvents.add(event);
            } else {
                ArrayList<Event> dayEvents = new ArrayList<>();
                dayEvents.add(event);
                dayEventsMap.put(dayStr, dayEvents);
            }
        }

        return dayEventsMap;
    }


    /**
     * 去除打开关闭时间过短的数据
     */
    private void removeShortUsage(ArrayList<Event> sameMinuteAppUsages) {
        ArrayList<Integer> indexs = new ArrayList<Integer>();
        // Drops a foreground event and its immediately following background event of the same
        // package when they are less than one second apart; 10:00:00.200 to 10:00:00.900 is 700
        // ms, so both go.
        for (int i = 0; i < sameMinuteAppUsages.size() - 1; i++) {
            Event a = sameMinuteAppUsages.get(i);
            Event b = sameMinuteAppUsages.get(i + 1);
            if (a.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                if (b.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                        && a.getPackageName().equals(b.getPackageName())) {

                    if (Math.abs(b.getTimeStamp() - a.getTimeStamp()) < 1 * 1000) {
                        sameMinuteAppUsages.set(i, null);
                        sameMinuteAppUsages.set(i + 1, null);
                        // Skips the partner just nulled, so the next check starts after the
                        // removed pair.
                        i++;
                    }
                } else {
                    // A foreground event not followed by its own background counts as abnormal
                    // only for the log line; it is kept.
                    indexs.add(i);
                }
            }
        }
        Logger.i("异常APP使用记录个数:" + indexs.size());
        // Nulling during the scan keeps indexes stable; compaction happens once at the end.
        removeNull(sameMinuteAppUsages);

    }

    /**
     * 合并APP的打开和关闭
     */
    private void mergeApps(ArrayList<Event> sameMinuteAppUsages) {

        // 合并前台打开 , 处理APP 打开 - 中间事件 - 相同APP打开事件
        Event lastUsage = null;
        // Nulls the interior events of each run of consecutive same-package events. Afg, Abg, Afg,
        // Abg, B becomes Afg, Abg, B, joining repeated opens into one span.
        for (int i = 0; i < sameMinuteAppUsages.size(); i++) {
            Event currUsageItem = sameMinuteAppUsages.get(i);
            if (lastUsage == null || !currUsageItem.getPackageName().equals(lastUsage.getPackageName())) {
                lastUsage = currUsageItem;
                continue;
            }
            // 此处 lastUsage 一定非空
            while (currUsageItem.getPackageName().equals(lastUsage.getPackageName()) && i < sameMinuteAppUsages.size() - 2) {
                Event nextItem = sameMinuteAppUsages.get(i + 1);
                if (nextItem.getPackageName().equals(lastUsage.getPackageName())) {
                    sameMinuteAppUsages.set(i, null);
                    currUsageItem = sameMinuteAppUsages.get(i + 1);
                } else {
                    lastUsage = nextItem;
                }
                i++;
            }
        }
        removeNull(sameMinuteAppUsages);
    }

    private void removeNull(ArrayList<Event> sameMinuteAppUsages) {
        // removeAll with a one-null list removes every null element, not just the first.
        ArrayList<Event> notContaninApps = new ArrayList<>();
        notContaninApps.add(null);
        sameMinuteAppUsages.removeAll(notContaninApps);
    }

    /**
     * 移除脏数据
     */

    private void removeBadApps(ArrayList<Event> sameMinuteAppUsages) {

        // Drops nulls, events without a class name, events other than foreground or background,
        // packages in Util.ANDROID_USELESS_APPS, system UI, and specific system dialogs and
        // screens.
        Iterator<Event> iterator = sameMinuteAppUsages.iterator();
        while (iterator.hasNext()) {
            Event usageEvent = iterator.next();

            if (usageEvent == null) {
                iterator.remove();
                continue;
            }
            String className = usageEvent.getClassName();
            String packageName = usageEvent.getPackageName();

            if (className == null || "".equals(className)) {
                iterator.remove();
                continue;
            }

            if (usageEvent.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND &&
                    usageEvent.getEventType() != UsageEvents.Event.MOVE_TO_BACKGROUND) {
                iterator.remove();
                continue;
            }

            if (Util.ANDROID_USELESS_APPS.contains(packageName)) {
                iterator.remove();
                continue;
            }

            // These checks match exact activity class names, so other screens of the same packages
            // stay in the data.
            if ("com.android.deskclock.activity.AlarmAlertFullScreenActivity".equals(className)) {
                iterator.remove();
                continue;
            }

            if ("com.android.systemui".equals(packageName)) {
                iterator.remove();
                continue;
            }


            if ("com.android.packageinstaller.permission.ui.GrantPermissionsActivity".equals(className)) {
                iterator.remove();
                continue;
            }

            if ("com.android.packageinstaller.PackageInstallerActivity".equals(className)) {
                iterator.remove();
                continue;
            }

            if ("com.miui.applicationlock.ConfirmAccessControl".equals(className)) {
                iterator.remove();
                continue;
            }

            if ("com.miui.networkassistant.ui.NetworkAssistantActivity".equals(className)) {
                iterator.remove();
                continue;
            }

            if ("com.miui.antispam.ui.activity.MainActivity".equals(className)) {
                iterator.remove();
                continue;
            }


        }
    }


    /**
     * Ascending timestamp; Long.compare avoids the overflow that subtracting two longs and casting
     * could cause. The sort is stable for equal times.
     */
    private void sortByTime(ArrayList<Event> usageEvent) {
        Collections.sort(usageEvent, new Comparator<Event>() {
            @Override
            public int compare(Event arg0, Event arg1) {
                return Long.compare(arg0.getTimeStamp(), arg1.getTimeStamp());
            }
        });
    }


    /**
     * Removes duplicates by Event equals and hashCode through a HashSet, which discards order; in
     * _init sortByTime runs right after to restore it.
     */
    private void distinct(ArrayList<Event> usageEvent) {
        Set<Event> usageEventSet = new HashSet<Event>(usageEvent);
        usageEvent.clear();
        usageEvent.addAll(usageEventSet);
        usageEventSet.clear();
    }

}
