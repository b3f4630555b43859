/*
 * Persists assistant data in a greenDAO SQLite database named aiassistant-db, through one lazily
 * opened session that every static method shares. An event is stored as a TbEvent row whose
 * condition list holds prefixed ids of separately saved location and date condition rows.
 * queryEvent reverses this without a join: it finds condition rows near the given conditions, then
 * events whose lists hold those ids, then rebuilds full EventBean objects. It also records app
 * prediction accuracy rows, purging entries older than a week at most once a day, and counts
 * recent reader-app package records to find the most frequent one.
 */
package com.xiaomi.aiasst.service.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.App;
import com.xiaomi.aiasst.service.Const;
import com.xiaomi.aiasst.service.data.bean.MyLocation;
import com.xiaomi.aiasst.service.data.bean.event.EventBean;
import com.xiaomi.aiasst.service.data.bean.event.conditions.BaseCondition;
import com.xiaomi.aiasst.service.data.bean.event.conditions.DateCondition;
import com.xiaomi.aiasst.service.data.bean.event.conditions.LocationCondition;
import com.xiaomi.aiasst.service.data.bean.recognized.IntentType;
import com.xiaomi.aiasst.service.data.bean.recognized.RecognizedData;
import com.xiaomi.aiasst.service.data.db.bean.AiReaderAppRecord;
import com.xiaomi.aiasst.service.data.db.bean.AiReaderAppRecordDao;
import com.xiaomi.aiasst.service.data.db.bean.DaoMaster;
import com.xiaomi.aiasst.service.data.db.bean.DaoSession;
import com.xiaomi.aiasst.service.data.db.bean.TbAppPredictAcc;
import com.xiaomi.aiasst.service.data.db.bean.TbAppPredictAccDao;
import com.xiaomi.aiasst.service.data.db.bean.TbDateCondition;
import com.xiaomi.aiasst.service.data.db.bean.TbDateConditionDao;
import com.xiaomi.aiasst.service.data.db.bean.TbEvent;
import com.xiaomi.aiasst.service.data.db.bean.TbEventDao;
import com.xiaomi.aiasst.service.data.db.bean.TbLocationCondition;
import com.xiaomi.aiasst.service.data.db.bean.TbLocationConditionDao;
import com.xiaomi.aiasst.service.util.GeofenceUtil;
import com.xiaomi.aiasst.service.util.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.database.Database;

public class DbManager {

    private static final boolean ENCRYPTED = false;

    /**
     * Opened on the first getDaoSession call and reused afterwards, so the context passed to that
     * first call is the one the helper is built with; contexts passed later are ignored.
     */
    private static DaoSession daoSession;

    private static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // Opening a writable database here runs DbOpenHelper.onUpgrade when the stored schema
            // version is older than the current one.
            DbOpenHelper helper = new DbOpenHelper(context, "aiassistant-db");
            Database db = helper.getWritableDb();
            daoSession = new DaoMaster(db).newSession();
        }
        return daoSession;
    }

    /**
     * Returns false for a null event, otherwise true when the event row gets a positive row id.
     * Conditions go in first because the event row stores their generated ids: a location saved as
     * row 5 and a date saved as row 9 give the list [loc_5, date_9].
     */
    public static boolean saveEvent(Context context, EventBean event) {
        if (event == null) {
            return false;
        }
        DaoSession daoSession = getDaoSession(context);

        //先保存条件。
        ArrayList<String> conditionIds = saveConditions(daoSession, event);
        Logger.i("saved conditions :" + Joiner.on(",").join(conditionIds));

        //再保存事件
        String showText = event.getShowText();
        // Events without recognized data are stored with the unknown intent type.
        IntentType intentType = IntentType.unknown;
        RecognizedData recognizedData = event.getRecognizedData();
        if (recognizedData != null) {
            intentType = recognizedData.getIntentType();
        }
        TbEvent tbEvent = new TbEvent();
        tbEvent.setConditionIds(conditionIds);
        tbEvent.setShowText(showText);
        tbEvent.setSubTitle(event.getSubTitle());
        // If getImage() returns null this call throws; the exception is logged and the row is
        // saved with no image URI.
        try {
            tbEvent.setImageUri(event.getImage().toString());
        } catch (Exception e) {
            Logger.printException(e);
        }
        tbEvent.setIntentType(intentType);
        long eventId = daoSession.getTbEventDao().insertWithoutSettingPk(tbEvent);

        return eventId > 0;
    }

    /**
     * Inserts one row per location or date condition and returns their ids in the event's
     * condition order, each tagged with the prefix that queryEvent later strips; conditions of any
     * other type are skipped. A location condition with no location still inserts a row with no
     * coordinates set, and its id is still recorded.
     */
    private static ArrayList<String> saveConditions(DaoSession daoSession, EventBean eventBean) {
        ArrayList<String> conditionIds = Lists.newArrayList();
        List<BaseCondition> conditions = eventBean.getConditions();
        for (BaseCondition condition : conditions) {
            if (condition instanceof LocationCondition) {
                TbLocationCondition tbLocationCondition = new TbLocationCondition();
                LocationCondition locationCondition = (LocationCondition) condition;
                MyLocation location = locationCondition.getLocation();
                if (location != null) {
                    tbLocationCondition.setDetailInfo(location.getDetailInfo());
                    tbLocationCondition.setSimpleInfo(location.getSimpleInfo());
                    tbLocationCondition.setLatitude(location.getLatitude());
                    tbLocationCondition.setLongitude(location.getLongitude());
                    tbLocationCondition.setRadius(locationCondition.getRadius());
                }
                long rowId = daoSession.getTbLocationConditionDao().insertWithoutSettingPk(tbLocationCondition);
                Logger.i("long rowId = " + rowId);
                conditionIds.add(Const.ConditionPrefix.loc_.name() + rowId);
            } else if (condition instanceof DateCondition) {
                TbDateCondition tbDateCondition = new TbDateCondition();
                DateCondition dateCondition = (DateCondition) condition;
                tbDateCondition.setStartDate(dateCondition.getStartDate());
                tbDateCondition.setEndDate(dateCondition.getEndDate());
                tbDateCondition.setTipDate(dateCondition.getTipDate());
                tbDateCondition.setDesc("");
                long rowId = daoSession.getTbDateConditionDao().insertWithoutSettingPk(tbDateCondition);
                Logger.i("long rowId = " + rowId);
                conditionIds.add(Const.ConditionPrefix.date_.name() + rowId);
            }
        }
        return conditionIds;
    }

    /**
     * Returns null, not an empty list, when no conditions are given; otherwise returns a possibly
     * empty list of EventBeans rebuilt from the matched event rows.
     */
    public static ArrayList<EventBean> queryEvent(Context context, ArrayList<BaseCondition> conditions) {

        if (conditions == null || conditions.isEmpty()) {
            return null;
        }
        Logger.i("baseConditions:" + JsonUtil.toJSONString(conditions));

        DaoSession daoSession = getDaoSession(context);
        //查询条件
        Set<String> realConditionIds = Sets.newHashSet();
        for (BaseCondition baseCondition : conditions) {
            if (baseCondition instanceof LocationCondition) {
                LocationCondition locationCondition = (LocationCondition) baseCondition;
                MyLocation location = locationCondition.getLocation();
                // A location condition without a location adds no ids.
                if (location != null) {
                    double aroundLatitude = location.getLatitude();
                    double aroundLongitude = location.getLongitude();
                    // The four values are used as minimum latitude, minimum longitude, maximum
                    // latitude and maximum longitude, so stored locations are matched by a
                    // rectangle around the point rather than by exact distance to it.
                    double[] around = GeofenceUtil.getAround(aroundLatitude, aroundLongitude, locationCondition.getRadius());
                    double startLatitude = around[0];
                    double startLongitude = around[1];
                    double endLatitude = around[2];
                    double endLongitude = around[3];

                    List<TbLocationCondition> list = daoSession.getTbLocationConditionDao().queryBuilder()
                            .where(TbLocationConditionDao.Properties.Latitude.ge(startLatitude),
                                    TbLocationConditionDao.Properties.Latitude.le(endLatitude),
                                    TbLocationConditionDao.Properties.Longitude.ge(startLongitude),
                                    TbLocationConditionDao.Properties.Longitude.le(endLongitude))
                            .build()
                            .list();
                    for (TbLocationCondition locationCond : list) {
                        realConditionIds.add(Const.ConditionPrefix.loc_.name() + locationCond.getId());
                    }
                }
            } else if (baseCondition instanceof DateCondition) {

                DateCondition dateCondition = (DateCondition) baseCondition;
                Date tipDate = dateCondition.getTipDate();

                // match tip dates within two minutes either side
                Calendar calendar = Calendar.getInstance();
                // The tip date must be non-null, since Calendar.setTime reads it. For a tip date
                // of 10:00, the query below takes stored tip dates from 9:58 to 10:02, with both
                // ends included because between maps to SQL BETWEEN.
                calendar.setTime(tipDate);
                calendar.add(Calendar.MINUTE, -2);
                Date afterDate = calendar.getTime();

                calendar.setTime(tipDate);
                calendar.add(Calendar.MINUTE, 2);
                Date beforeDate = calendar.getTime();

                List<TbDateCondition> list = daoSession.getTbDateConditionDao().queryBuilder()
                        .where(TbDateConditionDao.Properties.TipDate.between(afterDate, beforeDate))
                        .build()
                        .list();

                for (TbDateCondition dateCond : list) {
                    realConditionIds.add(Const.ConditionPrefix.date_.name() + dateCond.getId());
                }
            }
        }

        //查询事件
        Set<TbEvent> tbEvents = Sets.newHashSet();
        // Each matching id is searched as a substring of the condition id list stored on the
        // event, then kept only if the event's list holds that exact id.
        for (String conditionId : realConditionIds) {
            List<TbEvent> eventList = daoSession.getTbEventDao().queryBuilder()
                    .where(TbEventDao.Properties.ConditionIds.like("%" + conditionId + "%"))
                    .build()
                    .list();
            for (TbEvent event : eventList) {
                // The LIKE match alone is too broad: searching for loc_1 also returns an event
                // whose list holds only loc_12, and this element check drops it.
                if (event.getConditionIds().contains(conditionId)) {
                    tbEvents.add(event);
                }
            }
        }

        //查询到条件，再由tbevent查询处理完整的event。不使用join。。。
        ArrayList<EventBean> eventList = Lists.newArrayList();
        // Each event is rebuilt by looking up every one of its stored condition ids in turn, so
        // the work grows with all ids of the matched events, not only the ids that matched.
        for (TbEvent tbEvent : tbEvents) {
            EventBean eventBean = new EventBean();
            ArrayList<BaseCondition> baseConditions = Lists.newArrayList();
            eventBean.setShowText(tbEvent.getShowText());
            eventBean.setSubTitle(tbEvent.getSubTitle());
            try {
                eventBean.setImage(Uri.parse(tbEvent.getImageUri()));
            } catch (Exception e) {
                Logger.printException(e);
            }
            List<String> conditionIds = tbEvent.getConditionIds();
            for (String conditionId : conditionIds) {
                String prefixLoc = Const.ConditionPrefix.loc_.name();
                String prefixDate = Const.ConditionPrefix.date_.name();
                // Ids with neither prefix are skipped.
                if (conditionId.startsWith(prefixLoc)) {
                    // Stripping the prefix leaves the row id as text, so loc_5 gives 5, which the
                    // Id equality query then matches.
                    String id = conditionId.replace(prefixLoc, "");
                    TbLocationCondition unique = (TbLocationCondition) daoSession.getTbLocationConditionDao().queryBuilder()
                            .where(TbLocationConditionDao.Properties.Id.eq(id))
                            .build()
                            .unique();
                    // An id with no matching row yields null and is skipped, so the rebuilt event
                    // can hold fewer conditions than its stored list.
                    if (unique != null) {
                        LocationCondition locationCondition = new LocationCondition();
                        locationCondition.setRadius(unique.getRadius());
                        MyLocation location = new MyLocation();
                        location.setLatitude(unique.getLatitude());
                        location.setLongitude(unique.getLongitude());
                        location.setSimpleInfo(unique.getSimpleInfo());
                        location.setDetailInfo(unique.getDetailInfo());
                        locationCondition.setLocation(location);
                        baseConditions.add(locationCondition);
                    }
                } else if (conditionId.startsWith(prefixDate)) {
                    String id = conditionId.replace(prefixDate, "");
                    TbDateCondition unique = (TbDateCondition) daoSession.getTbDateConditionDao().queryBuilder()
                            .where(TbDateConditionDao.Properties.Id.eq(id))
                            .build()
                            .unique();
                    if (unique != null) {
                        DateCondition dateCondition = new DateCondition();
                        dateCondition.setTipDate(unique.getTipDate());
                        dateCondition.setStartDate(unique.getStartDate());
                        dateCondition.setEndDate(unique.getEndDate());
                        baseConditions.add(dateCondition);
                    }
                }
            }

            eventBean.setConditions(baseConditions);

            // Recognized data is rebuilt from only the intent type and NLP JSON columns of the
            // event row.
            String nlpJson = tbEvent.getNlpJson();
            IntentType intentType = tbEvent.getIntentType();
            RecognizedData recognizedData = new RecognizedData();
            recognizedData.setIntentType(intentType);
            recognizedData.setNlpJson(nlpJson);
            eventBean.setRecognizedData(recognizedData);

            eventList.add(eventBean);

        }
        return eventList;
    }

    /**
     * Writes one row per map entry, tagging entries from prefetchAcc with type art and entries
     * from acc with type ai, and storing the key as top; a null or empty map adds nothing. Each
     * row takes the current time when it is built, and rows are inserted one at a time after both
     * maps are read, so getAppPredictAccList can later filter them by key, type and time.
     */
    public static void saveAppPredictAcc(Context context, Map<String, Float> prefetchAcc, Map<String, Float> acc) {
        Logger.i("saveAppPredictAcc");
        List<TbAppPredictAcc> appPredictAccList = Lists.newArrayList();
        if (prefetchAcc != null && !prefetchAcc.isEmpty()) {
            for (String key : prefetchAcc.keySet()) {
                TbAppPredictAcc tbAppPredictAcc = new TbAppPredictAcc();
                tbAppPredictAcc.setAcc(prefetchAcc.get(key));
                tbAppPredictAcc.setTimeStamp(new Date().getTime());
                tbAppPredictAcc.setTop(key);
                tbAppPredictAcc.setType("art");
                appPredictAccList.add(tbAppPredictAcc);
            }
        }

        if (acc != null && !acc.isEmpty()) {
            for (String key : acc.keySet()) {
                TbAppPredictAcc tbAppPredictAcc = new TbAppPredictAcc();
                tbAppPredictAcc.setAcc(acc.get(key));
                tbAppPredictAcc.setTimeStamp(new Date().getTime());
                tbAppPredictAcc.setTop(key);
                tbAppPredictAcc.setType("ai");
                appPredictAccList.add(tbAppPredictAcc);
            }
        }

        for (TbAppPredictAcc appPredictAcc : appPredictAccList) {
            getDaoSession(context).getTbAppPredictAccDao().insertWithoutSettingPk(appPredictAcc);
        }
    }


    /**
     * Time of the last purge in this process, or -1 before the first one; it lives only in memory,
     * so after a restart the next call purges at once.
     */
    private static long lastDeleteOldAppPredictAcc = -1;

    /**
     * Skips the purge if one ran less than 24 hours (86,400,000 ms) ago. Otherwise the cutoff is
     * local midnight seven days back: a call at 15:30 on day D deletes rows stamped before 00:00
     * on day D-7 and keeps every row from day D-7 itself.
     */
    public static void deleteAppPredictAccWeekAgo(Context context) {
        if (lastDeleteOldAppPredictAcc != -1) {
            long timeCut = System.currentTimeMillis() - lastDeleteOldAppPredictAcc;
            if (timeCut < 1000 * 60 * 60 * 24) {//24小时，避免重复清理
                Logger.i("not need delete, time too short. timeCut:" + timeCut);
                return;
            }
        }

        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);

        instance.add(Calendar.DAY_OF_YEAR, -7);

        Logger.d("week ago:" + instance.getTimeInMillis());
        
        getDaoSession(context).getTbAppPredictAccDao().queryBuilder()
                .where(TbAppPredictAccDao.Properties.TimeStamp.lt(instance.getTimeInMillis()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        
        // Recorded only after the delete returns, so a delete that throws leaves the next call
        // free to try again.
        lastDeleteOldAppPredictAcc = System.currentTimeMillis();
    }

    /**
     * Reads through the context from App.getIns() rather than a passed one. Start and end are
     * inclusive millisecond bounds, and rows exist only for the types art and ai that
     * saveAppPredictAcc writes.
     */
    public static List<TbAppPredictAcc> getAppPredictAccList(String top, String type, long start, long end) {
        return getDaoSession(App.getIns()).getTbAppPredictAccDao().queryBuilder()
                .where(TbAppPredictAccDao.Properties.TimeStamp.between(start, end),
                        TbAppPredictAccDao.Properties.Top.eq(top),
                        TbAppPredictAccDao.Properties.Type.eq(type)
                        )
                .build()
                .list();
        
    }

    /**
     * Returns true when the inserted row gets a positive row id; the timestamp is the current
     * time, which getMaxAiReadAppPackageName orders by.
     */
    public static boolean saveAiReadAppPackageName(Context context, String packageName) {
        AiReaderAppRecord aiReaderAppRecord = new AiReaderAppRecord();
        aiReaderAppRecord.setPackageName(packageName);
        aiReaderAppRecord.setTimeStamp(new Date().getTime());
        long record = getDaoSession(context).getAiReaderAppRecordDao().insertWithoutSettingPk(aiReaderAppRecord);
        return record > 0;
    }

    /**
     * Counts package names among the 100 most recent records and returns the most frequent one: 60
     * records of one package and 40 of another return the first. Ties go to whichever name the
     * HashMap yields first, since only a strictly larger count replaces the leader. Returns null
     * when there are no records, and an empty string if every fetched record is null.
     */
    public static String getMaxAiReadAppPackageName(Context context) {
        List<AiReaderAppRecord> list = getDaoSession(context).getAiReaderAppRecordDao().queryBuilder().orderDesc(AiReaderAppRecordDao.Properties.TimeStamp).limit(100).build().list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        HashMap<String, Integer> hashMap = new HashMap<>();
        for (AiReaderAppRecord appRecord : list) {
            if (appRecord == null) {
                continue;
            }
            String packageName = appRecord.getPackageName();
            if (!hashMap.containsKey(packageName)) {
                hashMap.put(packageName, 1);
            } else {
                int i = hashMap.get(packageName) + 1;
                hashMap.put(packageName, i);
            }
        }
        int max = 0;
        String maxPkgName = "";
        Set<String> strings = hashMap.keySet();
        for (String key : strings) {
            Integer value = hashMap.get(key);
            if (value != null && value > max) {
                max = value;
                maxPkgName = key;
            }
        }
        return maxPkgName;
    }

    /**
     * Deletes events and both condition tables, leaving prediction accuracy and reader-app records
     * untouched.
     */
    public static void clearDb(Context context) {
        DaoSession daoSession = getDaoSession(context);
        daoSession.getTbEventDao().deleteAll();
        daoSession.getTbDateConditionDao().deleteAll();
        daoSession.getTbLocationConditionDao().deleteAll();
    }


    public static class DbOpenHelper extends DaoMaster.OpenHelper {

        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Logger.i("Upgrading schema from version " + oldVersion + " to " + newVersion);
            // The two steps fall through. From version 1 or older, every table is dropped and
            // recreated, losing all data, and the next step passes true so the reader-app table is
            // only created if absent. From version 2, only that table is added and existing rows
            // are kept.
            if (oldVersion <= 1) {
                DaoMaster.dropAllTables(db, true);
                this.onCreate(db);
            }
            if (oldVersion <= 2) {
                AiReaderAppRecordDao.createTable(db, true);
            }
        }
    }
}
