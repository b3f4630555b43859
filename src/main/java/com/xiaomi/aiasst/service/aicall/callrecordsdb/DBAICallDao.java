package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import com.xiaomi.aiasst.service.stats.StatsSaver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import annotation.KeepAnnotation;

import app.AppBootstrap;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDaoMaster;

import app.cta.CollectionUtils;
import app.cta.WorkHandler;

/**
 * Process-wide singleton. The holder class delays creation, and with it the database open, until
 * the first ins() call.
 */
@KeepAnnotation
public class DBAICallDao {
    private static final String DB_NAME = "aicallinfo.db";
    /**
     * Listeners are held weakly so registering does not keep them alive. Entries whose referent is
     * gone are pruned on every add and remove.
     */
    private static final ArrayList<WeakReference<DataChangeListener>> mListeners = new ArrayList();
    private final AICallInfoDao aiCallInfoDao;
    private final DBHelper helper;
    private Runnable updateStatsSaverRunnable;

    private static class SingletonHolder {
        private static final DBAICallDao instance = new DBAICallDao(AppBootstrap.getAppContext());

        static DBAICallDao getInstance() {
            return instance;
        }
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * The one strongly held listener of the old records list (CallLogsActivity).
     */
    public interface CallScreenNotifyDataListeners {
        void onDataChange();
    }

    private static CallScreenNotifyDataListeners callScreenNotifyDataListener;

    public static void setOnCallScreenNotifyDataListener(CallScreenNotifyDataListeners listener) {
        callScreenNotifyDataListener = listener;
    }

    public static void removeCallScreenNotifyDataListener() {
        callScreenNotifyDataListener = null;
    }

    /**
     * Drops entries whose listener has been collected.
     */
    private static void checkNullListener() {
        ArrayList listeners = mListeners;
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference reference = (WeakReference) it.next();
                if (reference == null || reference.get() == null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Drops and recreates every table through a separate helper, so all stored rows are lost.
     * Errors are only logged, and the helper is closed either way.
     */
    private static void createTable(Context context) {
        try (SQLiteOpenHelper helper = new DBHelper(context, DB_NAME)) {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            AbstractDaoMaster daoMaster = new DaoMaster(writableDatabase);
            DaoMaster.dropAllTables(daoMaster.getDatabase(), false);
            DaoMaster.createAllTables(daoMaster.getDatabase(), false);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Synchronized on the class so two rebuilds cannot interleave their drop and create steps.
     */
    public static void deleteDB(final Context context) {
        synchronized (DBAICallDao.class) {
            createTable(context);
        }
    }

    private SQLiteDatabase getSQLiteDatabase() {
        return this.helper.getSQLiteDatabase();
    }

    public static DBAICallDao ins() {
        return SingletonHolder.getInstance();
    }

    /**
     * Any query error counts as "missing", which makes the insert methods rebuild the database.
     */
    private boolean isTableExists() {
        Cursor cursor = null;
        boolean isExists = false;
        SQLiteDatabase sqLiteDatabase = getSQLiteDatabase();
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{AICallInfoDao.TABLENAME});
            if (cursor != null && cursor.getCount() > 0) {
                isExists = true;
            }
            return isExists;
        } catch (Exception e) {
            Logger.e("isTableExists error", e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void removeDataChangeListener(DataChangeListener listener) {
        if (listener == null) {
            return;
        }
        checkNullListener();
        ArrayList listeners = mListeners;
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                WeakReference reference = (WeakReference) it.next();
                // Matches by identity, and removes every registration of the same listener.
                if (reference != null && ((DataChangeListener) reference.get()) == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Reuses one runnable. Removing it before posting collapses a burst of changes into a single
     * pending recount on the work thread.
     */
    private void updateStatsSaver() {
        if (this.updateStatsSaverRunnable == null) {
            this.updateStatsSaverRunnable = () -> {
                Logger.i("updateStatsSaver()");
                ArrayList<AICallInfo> allAiCallLogs = AiCallLogManager.getAllAiCallLogs();
                int countUnRead = AiCallLogManager.countUnRead(allAiCallLogs);
                int countAutoPick = AiCallLogManager.countAutoPick(allAiCallLogs);
                StatsSaver.ins().saveUnreadInfo(countUnRead, countAutoPick);
            };
        }
        WorkHandler.getWorkHandler().removeCallbacks(this.updateStatsSaverRunnable);
        WorkHandler.getWorkHandler().post(this.updateStatsSaverRunnable);
    }

    /**
     * Null entries are removed from the caller's list in place. The result counts the rest; for
     * example, [a, null, b] returns 2.
     */
    public int delete(List<AICallInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        list.removeAll(Collections.singleton(null));
        this.aiCallInfoDao.deleteInTx(list);
        notifyDataChange();
        return list.size();
    }

    public void deleteAICallInfo(Long id) {
        this.aiCallInfoDao.deleteByKey(id);
        notifyDataChange();
    }

    public boolean existAICallByContactCallLogId(int contactCallLogId) {
        return this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.ContactCallLogId.eq(contactCallLogId)).count() > 0;
    }

    /**
     * If several rows share the id, an error is logged and the first row is returned.
     */
    public AICallInfo getAICallByContactCallLogId(int contactCallLogId) {
        List<AICallInfo> results = this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.ContactCallLogId.eq(contactCallLogId)).list();
        if (CollectionUtils.isEmpty(results)) {
            return null;
        }
        if (results.size() > 1) {
            Logger.e("getAICallByContactCallLogId error. find more one data");
        }
        return results.get(0);
    }

    public List<AICallInfo> getAICallListByContactCallLogId(int contactCallLogId) {
        return this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.ContactCallLogId.eq(contactCallLogId)).list();
    }

    /**
     * A missing table yields an empty list instead of an exception.
     */
    public List<AICallInfo> getAllOrderByIdASC() {
        try {
            return this.aiCallInfoDao.queryBuilder().orderAsc(AICallInfoDao.Properties.Id).list();
        } catch (SQLiteException e) {
            Logger.e("DB_ERROR", "AICALL_INFO table missing!", new Object[]{e});
            return Collections.emptyList();
        }
    }

    /**
     * If the table is missing, the whole database is rebuilt first, wiping any other data. Returns
     * the new row id, or -1 on any failure.
     */
    public long insertAICallInfo(final AICallInfo info) {
        try {
            if (!isTableExists()) {
                Logger.d("insertAICallInfo table is not Exist");
                deleteDB(AppBootstrap.getAppContext());
            }
            long rowId = this.aiCallInfoDao.insert(info);
            notifyDataChange();
            return rowId;
        } catch (Exception e) {
            Logger.d("insertAICallInfo error :" + e.getMessage());
            return -1;
        }
    }

    /**
     * Same as insertAICallInfo but sends no change notification and no stats recount.
     */
    public long insertAICallInfoWithSilent(final AICallInfo info) {
        try {
            if (!isTableExists()) {
                Logger.d("insertAICallInfoWithSilent table is not Exist");
                deleteDB(AppBootstrap.getAppContext());
            }
            return this.aiCallInfoDao.insert(info);
        } catch (Exception e) {
            Logger.d("insertAICallInfoWithSilent error :" + e.getMessage());
            return -1;
        }
    }

    /**
     * Also reports empty when the count query fails, because count keeps its initial 0.
     */
    public boolean isEmpty() {
        if (!isTableExists()) {
            Logger.e("AICALL_INFO table missing!");
            return true;
        }
        long count = 0;
        try {
            count = this.aiCallInfoDao.queryBuilder().count();
        } catch (Exception e) {
            Logger.printException(e);
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

    public long loadAICallHaveReadOrUnRead(int haveReadOrUnRead) {
        return this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.HaveReadOrUnRead.eq(haveReadOrUnRead)).count();
    }

    /**
     * When several rows share the channel, the last one in query order is returned.
     */
    public AICallInfo loadAICallInfoByChannelId(int channelId) {
        List<AICallInfo> results = this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.ChannelId.eq(channelId)).list();
        if (results == null) {
            return null;
        }
        int size = results.size();
        if (size > 0) {
            return results.get(size - 1);
        }
        return null;
    }

    /**
     * A null or empty number returns a new empty list without querying.
     */
    public List<AICallInfo> loadAICallInfoByNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return new ArrayList();
        }
        return this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.Comenumber.eq(number)).list();
    }

    /**
     * The id must be a decimal integer string; anything else throws NumberFormatException.
     */
    public AICallInfo loadAICallInfoforid(String id) {
        return (AICallInfo) this.aiCallInfoDao.load((long) Integer.parseInt(id));
    }

    public List<AICallInfo> loadAllAICallInfo() {
        List<AICallInfo> all = this.aiCallInfoDao.loadAll();
        Logger.i("loadAllAICallInfo:" + all.size());
        return all;
    }

    /**
     * Every non-null entry is written back, but listeners fire only if at least one was unread.
     * The return value is the list size, nulls included.
     */
    public int markRead(List<AICallInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        int unreadCount = 0;
        for (AICallInfo info : list) {
            if (info != null) {
                if (info.isUnRead()) {
                    unreadCount++;
                }
                info.markRead();
            }
        }
        this.aiCallInfoDao.updateInTx(list);
        if (unreadCount > 0) {
            notifyDataChange();
        }
        return list.size();
    }

    /**
     * Listeners are called on the caller's thread while the listener lock is held, and a stats
     * recount is then scheduled.
     */
    public void notifyDataChange() {
        ArrayList listeners = mListeners;
        synchronized (listeners) {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                DataChangeListener listener = (DataChangeListener) ((WeakReference) it.next()).get();
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }
        if (callScreenNotifyDataListener != null) {
            callScreenNotifyDataListener.onDataChange();
        }
        updateStatsSaver();
    }

    /**
     * Expects at least one row for the number; with none, results.get(-1) throws. Only the last
     * row changes, but all matching rows are written back.
     */
    public void setNumberType(String number, String numberType) {
        List<AICallInfo> results = this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.Comenumber.eq(number)).list();
        results.get(results.size() - 1).setNumbertype(numberType);
        this.aiCallInfoDao.updateInTx(results);
    }

    /**
     * The last row for the number also gets its domain set to the current call domain from
     * AiCallState.
     */
    public void setUnReadContentText(String number, String text) {
        List<AICallInfo> results = this.aiCallInfoDao.queryBuilder().where(AICallInfoDao.Properties.Comenumber.eq(number)).list();
        results.get(results.size() - 1).setUnReadContentText(text);
        results.get(results.size() - 1).setDomain(AiCallState.INSTANCE.getCallDomain());
        this.aiCallInfoDao.updateInTx(results);
    }

    public void update(AICallInfo info) {
        this.aiCallInfoDao.update(info);
        notifyDataChange();
    }

    /**
     * Same write as update, without notifying listeners or recounting stats.
     */
    public void updateWithSilent(AICallInfo info) {
        this.aiCallInfoDao.update(info);
    }

    /**
     * Opens the writable database right away, on whichever thread first calls ins().
     */
    private DBAICallDao(Context context) {
        this.helper = new DBHelper(context, DB_NAME);
        this.aiCallInfoDao = new DaoMaster(this.helper.getWritableDb()).newSession().getAiCallInfoDao();
    }

    /**
     * A null listener is ignored. Adding the same listener twice registers it twice, so it is
     * called twice per change.
     */
    public static void addDataChangeListener(DataChangeListener listener) {
        if (listener == null) {
            return;
        }
        checkNullListener();
        ArrayList listeners = mListeners;
        synchronized (listeners) {
            listeners.add(new WeakReference(listener));
        }
    }
}
