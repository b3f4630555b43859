package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Shadows;

/** Test call log (authority call_log): one in-memory "calls" table with the vendor "ai" column. */
public class FakeCallLogProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Contacts and telecom declare the vendor AI in-call UI (InCallLauncher.supportsXiaoaiInCallUi). */
    public static void declareAiInCallUi(Context context) {
        for (String[] pkg : new String[][]{{"com.android.contacts", "android.supports_xiaoai_incallui"},
                {"com.android.server.telecom", "android.telecom.supports_xiaoai_incallui"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg[0];
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt(pkg[1], 1);
            Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER DEFAULT 0,"
                + " type INTEGER DEFAULT 1, countryiso TEXT, geocoded_location TEXT, voicemail_uri TEXT,"
                + " forwarded_call INTEGER DEFAULT 0, cloud_antispam_type INTEGER DEFAULT 0, cloud_antispam_type_tag TEXT,"
                + " simid INTEGER DEFAULT 0, phone_call_type INTEGER DEFAULT 0, features INTEGER DEFAULT 0,"
                + " firewalltype INTEGER DEFAULT 0, ai INTEGER DEFAULT 0, is_read INTEGER DEFAULT 1, new INTEGER DEFAULT 0,"
                + " missed_count INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("calls", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("calls", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String id = uri.getLastPathSegment();
        return id != null && id.matches("\\d+") ? db.delete("calls", "_id = " + id, null) : db.delete("calls", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
