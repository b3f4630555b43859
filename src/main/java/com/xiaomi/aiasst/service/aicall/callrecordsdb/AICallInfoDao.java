/*
 * Maps AICallInfo entities to rows of the AICALL_INFO SQLite table for greenDAO. Each of the
 * fifteen Properties has an ordinal that is both the cursor column offset read in readEntity and,
 * plus one, the bind index used when writing; createTable lays out the columns in the same order.
 * Nullable strings are bound only when present, while the four int fields are always bound.
 * Keyword lists and ListData lists become single TEXT values through two converters on write and
 * are turned back into lists on read. After an insert, the row id is copied into the entity.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.ListDataCodec;
import com.xiaomi.aiasst.service.aicall.utils.CommaListConverter;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

public class AICallInfoDao extends AbstractDao {
    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AICALL_INFO";
    /**
     * Each converter's output is later read back by its counterpart (joinWithComma by splitToList,
     * serialize by deserialize), so the two halves of each must stay compatible.
     */
    private final CommaListConverter keywordsConverter = new CommaListConverter();
    private final ListDataCodec listDataConverter = new ListDataCodec();

    /**
     * Ordinals 0 to 14 follow the column order in createTable, and Id maps to the _id primary key.
     * A new field needs a new ordinal here, a column there, a bind in both binders and a read in
     * readEntity.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Comenumber = new Property(1, String.class, "comenumber", false, "COMENUMBER");
        public static final Property Numbertype = new Property(2, String.class, "numbertype", false, "NUMBERTYPE");
        public static final Property Gender = new Property(3, String.class, "gender", false, "GENDER");
        public static final Property Date = new Property(4, String.class, "date", false, "DATE");
        public static final Property Lengthtime = new Property(5, String.class, "lengthtime", false, "LENGTHTIME");
        public static final Property Recordingpath = new Property(6, String.class, "recordingpath", false, "RECORDINGPATH");
        /**
         * Integer.TYPE marks a primitive int, matching the NOT NULL columns that readEntity reads
         * without a null check.
         */
        public static final Property ChannelId = new Property(7, Integer.TYPE, "channelId", false, "CHANNEL_ID");
        public static final Property HaveReadOrUnRead = new Property(8, Integer.TYPE, "haveReadOrUnRead", false, "HAVE_READ_OR_UN_READ");
        public static final Property ContactCallLogId = new Property(9, Integer.TYPE, "contactCallLogId", false, "CONTACT_CALL_LOG_ID");
        public static final Property AiCallType = new Property(10, Integer.TYPE, "aiCallType", false, "AI_CALL_TYPE");
        public static final Property UnReadContentText = new Property(11, String.class, "unReadContentText", false, "UN_READ_CONTENT_TEXT");
        public static final Property Domain = new Property(12, String.class, "domain", false, "DOMAIN");
        public static final Property Keywords = new Property(13, String.class, "keywords", false, "KEYWORDS");
        public static final Property ListData = new Property(14, String.class, "listData", false, "LIST_DATA");
    }

    /**
     * With ifNotExists set, IF NOT EXISTS is added, so running this against an existing table does
     * not fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(ifNotExists ? "IF NOT EXISTS " : "");
        builder.append("\"AICALL_INFO\" (");
        // AUTOINCREMENT lets SQLite assign _id when no id is bound, and updateKeyAfterInsert then
        // copies that value back.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"COMENUMBER\" TEXT,");
        builder.append("\"NUMBERTYPE\" TEXT,");
        builder.append("\"GENDER\" TEXT,");
        builder.append("\"DATE\" TEXT,");
        builder.append("\"LENGTHTIME\" TEXT,");
        builder.append("\"RECORDINGPATH\" TEXT,");
        builder.append("\"CHANNEL_ID\" INTEGER NOT NULL ,");
        builder.append("\"HAVE_READ_OR_UN_READ\" INTEGER NOT NULL ,");
        builder.append("\"CONTACT_CALL_LOG_ID\" INTEGER NOT NULL ,");
        builder.append("\"AI_CALL_TYPE\" INTEGER NOT NULL ,");
        builder.append("\"UN_READ_CONTENT_TEXT\" TEXT,");
        builder.append("\"DOMAIN\" TEXT,");
        builder.append("\"KEYWORDS\" TEXT,");
        builder.append("\"LIST_DATA\" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * With ifExists set, IF EXISTS is added, so dropping a table that is not there is not an
     * error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AICALL_INFO\"");
    }

    public AICallInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Bridge from greenDAO's untyped callback to the typed overload further down.
     */
    @Override
    protected Object updateKeyAfterInsert(Object obj, long rowId) {
        return updateKeyAfterInsert((AICallInfo) obj, rowId);
    }

    /**
     * Bind indexes are 1-based, so each one is the property ordinal plus one: Keywords, ordinal
     * 13, goes to index 14.
     */
    protected final void bindValues(SQLiteStatement statement, AICallInfo info) {
        // The statement may be reused across entities, so clearing first makes every skipped null
        // field bind as SQL NULL instead of keeping the previous entity's value.
        statement.clearBindings();
        Long id = info.getId();
        // A null id leaves index 1 unbound, so the insert gets an id generated by the database.
        if (id != null) {
            statement.bindLong(1, id);
        }
        String comenumber = info.getComenumber();
        if (comenumber != null) {
            statement.bindString(2, comenumber);
        }
        String numbertype = info.getNumbertype();
        if (numbertype != null) {
            statement.bindString(3, numbertype);
        }
        String gender = info.getGender();
        if (gender != null) {
            statement.bindString(4, gender);
        }
        String date = info.getDate();
        if (date != null) {
            statement.bindString(5, date);
        }
        String lengthtime = info.getLengthtime();
        if (lengthtime != null) {
            statement.bindString(6, lengthtime);
        }
        String recordingpath = info.getRecordingpath();
        if (recordingpath != null) {
            statement.bindString(7, recordingpath);
        }
        // The int fields have no null state and are always bound, matching their NOT NULL columns.
        statement.bindLong(8, info.getChannelId());
        statement.bindLong(9, info.getHaveReadOrUnRead());
        statement.bindLong(10, info.getContactCallLogId());
        statement.bindLong(11, info.getAiCallType());
        String unReadContentText = info.getUnReadContentText();
        if (unReadContentText != null) {
            statement.bindString(12, unReadContentText);
        }
        String domain = info.getDomain();
        if (domain != null) {
            statement.bindString(13, domain);
        }
        List<String> keywords = info.getKeywords();
        if (keywords != null) {
            // The keyword list is stored as one comma-joined TEXT value, which readEntity splits
            // back into a list.
            statement.bindString(14, this.keywordsConverter.joinWithComma(keywords));
        }
        List<ListData> listData = info.getListData();
        if (listData != null) {
            // The ListData entries are packed into one TEXT value by the codec and unpacked by
            // deserialize on read.
            statement.bindString(15, this.listDataConverter.serialize(listData));
        }
    }

    /**
     * Same column layout and null handling as the SQLiteStatement binder, but for greenDAO's
     * DatabaseStatement; a change to one must be made to the other.
     */
    protected final void bindValuesFromDatabaseStatement(DatabaseStatement databaseStatement, AICallInfo info) {
        databaseStatement.clearBindings();
        Long id = info.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id);
        }
        String comenumber = info.getComenumber();
        if (comenumber != null) {
            databaseStatement.bindString(2, comenumber);
        }
        String numbertype = info.getNumbertype();
        if (numbertype != null) {
            databaseStatement.bindString(3, numbertype);
        }
        String gender = info.getGender();
        if (gender != null) {
            databaseStatement.bindString(4, gender);
        }
        String date = info.getDate();
        if (date != null) {
            databaseStatement.bindString(5, date);
        }
        String lengthtime = info.getLengthtime();
        if (lengthtime != null) {
            databaseStatement.bindString(6, lengthtime);
        }
        String recordingpath = info.getRecordingpath();
        if (recordingpath != null) {
            databaseStatement.bindString(7, recordingpath);
        }
        databaseStatement.bindLong(8, info.getChannelId());
        databaseStatement.bindLong(9, info.getHaveReadOrUnRead());
        databaseStatement.bindLong(10, info.getContactCallLogId());
        databaseStatement.bindLong(11, info.getAiCallType());
        String unReadContentText = info.getUnReadContentText();
        if (unReadContentText != null) {
            databaseStatement.bindString(12, unReadContentText);
        }
        String domain = info.getDomain();
        if (domain != null) {
            databaseStatement.bindString(13, domain);
        }
        List<String> keywords = info.getKeywords();
        if (keywords != null) {
            databaseStatement.bindString(14, this.keywordsConverter.joinWithComma(keywords));
        }
        List<ListData> listData = info.getListData();
        if (listData != null) {
            databaseStatement.bindString(15, this.listDataConverter.serialize(listData));
        }
    }

    /**
     * Returns null for a null entity and also for one that has not been inserted yet.
     */
    public Long getKey(AICallInfo info) {
        if (info != null) {
            return info.getId();
        }
        return null;
    }

    @Override
    public AICallInfo readEntity(Cursor cursor, int offset) {
        Long id;
        String comenumber;
        String numbertype;
        String gender;
        String date;
        String lengthtime;
        String recordingpath;
        String unReadContentText;
        String domain;
        List<String> keywords;
        List<ListData> listData;
        // Checked first so that a SQL NULL id becomes a null Long, which hasKey then treats as not
        // stored.
        if (cursor.isNull(offset)) {
            id = null;
        } else {
            id = Long.valueOf(cursor.getLong(offset));
        }
        int comenumberIndex = offset + 1;
        if (cursor.isNull(comenumberIndex)) {
            comenumber = null;
        } else {
            comenumber = cursor.getString(comenumberIndex);
        }
        int numbertypeIndex = offset + 2;
        if (cursor.isNull(numbertypeIndex)) {
            numbertype = null;
        } else {
            numbertype = cursor.getString(numbertypeIndex);
        }
        int genderIndex = offset + 3;
        if (cursor.isNull(genderIndex)) {
            gender = null;
        } else {
            gender = cursor.getString(genderIndex);
        }
        int dateIndex = offset + 4;
        if (cursor.isNull(dateIndex)) {
            date = null;
        } else {
            date = cursor.getString(dateIndex);
        }
        int lengthtimeIndex = offset + 5;
        if (cursor.isNull(lengthtimeIndex)) {
            lengthtime = null;
        } else {
            lengthtime = cursor.getString(lengthtimeIndex);
        }
        int recordingpathIndex = offset + 6;
        if (cursor.isNull(recordingpathIndex)) {
            recordingpath = null;
        } else {
            recordingpath = cursor.getString(recordingpathIndex);
        }
        // No null checks here, because these columns are NOT NULL and the values go straight into
        // primitive int fields.
        int channelId = cursor.getInt(offset + 7);
        int haveReadOrUnRead = cursor.getInt(offset + 8);
        int contactCallLogId = cursor.getInt(offset + 9);
        int aiCallType = cursor.getInt(offset + 10);
        int unReadContentTextIndex = offset + 11;
        if (cursor.isNull(unReadContentTextIndex)) {
            unReadContentText = null;
        } else {
            unReadContentText = cursor.getString(unReadContentTextIndex);
        }
        int domainIndex = offset + 12;
        if (cursor.isNull(domainIndex)) {
            domain = null;
        } else {
            domain = cursor.getString(domainIndex);
        }
        int keywordsIndex = offset + 13;
        if (cursor.isNull(keywordsIndex)) {
            keywords = null;
        } else {
            // Decodes the comma-joined TEXT written by the binders; a NULL column stays a null
            // list rather than an empty one.
            keywords = this.keywordsConverter.splitToList(cursor.getString(keywordsIndex));
        }
        int listDataIndex = offset + 14;
        if (cursor.isNull(listDataIndex)) {
            listData = null;
        } else {
            // Same pattern for ListData: a NULL column gives a null list, and any other value is
            // handed to the codec.
            listData = this.listDataConverter.deserialize(cursor.getString(listDataIndex));
        }
        return new AICallInfo(id, comenumber, numbertype, gender, date, lengthtime, recordingpath, channelId,
                haveReadOrUnRead, contactCallLogId, aiCallType, unReadContentText, domain, keywords, listData);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset));
    }

    /**
     * Stores the row id SQLite produced in the entity, so the entity has a key for later updates
     * and deletes.
     */
    protected final Long updateKeyAfterInsert(AICallInfo info, long rowId) {
        info.setId(rowId);
        return rowId;
    }

    @Override
    protected void bindValues(SQLiteStatement statement, Object obj) {
        bindValues(statement, (AICallInfo) obj);
    }

    @Override
    protected void bindValues(DatabaseStatement databaseStatement, Object obj) {
        bindValuesFromDatabaseStatement(databaseStatement, (AICallInfo) obj);
    }

    @Override
    public Object getKey(Object obj) {
        return getKey((AICallInfo) obj);
    }

    @Override
    protected void readEntity(Cursor cursor, Object obj, int offset) {
        AICallInfo info = (AICallInfo) obj;
        AICallInfo read = readEntity(cursor, offset);
        info.setId(read.getId());
        info.setComenumber(read.getComenumber());
        info.setNumbertype(read.getNumbertype());
        info.setGender(read.getGender());
        info.setDate(read.getDate());
        info.setLengthtime(read.getLengthtime());
        info.setRecordingpath(read.getRecordingpath());
        info.setChannelId(read.getChannelId());
        info.setHaveReadOrUnRead(read.getHaveReadOrUnRead());
        info.setContactCallLogId(read.getContactCallLogId());
        info.setAiCallType(read.getAiCallType());
        info.setUnReadContentText(read.getUnReadContentText());
        info.setDomain(read.getDomain());
        info.setKeywords(read.getKeywords());
        info.setListData(read.getListData());
    }

    @Override
    protected boolean hasKey(Object obj) {
        return ((AICallInfo) obj).getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
