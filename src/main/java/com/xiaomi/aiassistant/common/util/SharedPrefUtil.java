/*
 * Wraps SharedPreferences files by name, handing out one shared wrapper per name from a static
 * registry. Each wrapper keeps its preferences and a single Editor created at construction; every
 * read and write holds the per-instance lock mObject, and every write commits synchronously and
 * returns whether the commit succeeded. The keyValueChanged overloads read the stored value with a
 * fixed default and return true when it equals the argument.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 整理一下本工具类的使用注意：
 * 注意保存的配置信息和读取的配置信息的一致性，例如boolean保存后读取为int之类的转换会导致读取信息的异常；
 * keyValueChanged()返回的是已保存的值是否与传入的值相同。
 */
public final class SharedPrefUtil {

    /**
     * Registry of the wrappers created so far; entries are never removed, and access is guarded by
     * mRulesLock.
     */
    private static List<SharedPrefUtil> mSharedPrefWithNameList = new ArrayList<>();
    private static final String DEF_SHAREDPREF_NAME = "com.xiaomi.aiasst_preferences";
    private static final Object mRulesLock = new Object();

    private SharedPreferences mPrefs;
    /**
     * Shared by every write; each save puts and commits under mObject, so no other write's edit is
     * folded into the same commit.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Name used for the case-insensitive registry lookup.
     */
    private String mName;
    private final Object mObject = new Object();

    private SharedPrefUtil(SharedPreferences preferences, String name) {
        this.mPrefs = preferences;
        this.mName = name;
        this.mEditor = mPrefs.edit();
    }

    public String getStringValue(String key, String defaultValue) {
        synchronized (mObject) {
            return mPrefs.getString(key, defaultValue);
        }
    }

    public boolean save(String key, String value) {
        synchronized (mObject) {
            mEditor.putString(key, value);
            // commit writes synchronously on the calling thread and returns false if the write
            // fails.
            return mEditor.commit();
        }
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        synchronized (mObject) {
            return mPrefs.getBoolean(key, defaultValue);
        }
    }

    public boolean save(String key, boolean value) {
        synchronized (mObject) {
            mEditor.putBoolean(key, value);
            return mEditor.commit();
        }
    }

    public int getIntValue(String key, int defaultValue) {
        synchronized (mObject) {
            return mPrefs.getInt(key, defaultValue);
        }
    }

    public boolean save(String key, int value) {
        synchronized (mObject) {
            mEditor.putInt(key, value);
            return mEditor.commit();
        }
    }


    public long getLongValue(String key, long defaultValue) {
        synchronized (mObject) {
            return mPrefs.getLong(key, defaultValue);
        }
    }

    public boolean save(String key, long value) {
        synchronized (mObject) {
            mEditor.putLong(key, value);
            return mEditor.commit();
        }
    }

    public float getFloatValue(String key, float defaultValue) {
        synchronized (mObject) {
            return mPrefs.getFloat(key, defaultValue);
        }
    }

    public boolean save(String key, float value) {
        synchronized (mObject) {
            mEditor.putFloat(key, value);
            return mEditor.commit();
        }
    }

    public boolean clearAll() {
        synchronized (mObject) {
            // clear followed by commit removes every key in this file.
            mEditor.clear();
            return mEditor.commit();
        }
    }

    public boolean containsKey(String key) {
        synchronized (mObject) {
            return mPrefs.contains(key);
        }
    }

    public boolean removeKey(String key) {
        synchronized (mObject) {
            mEditor.remove(key);
            return mEditor.commit();
        }
    }

    public boolean keyValueChanged(String key, String value) {
        synchronized (mObject) {
            // A missing key reads as "", so it matches only an empty value; equalsIgnoreCase also
            // treats case-only differences as equal and returns false for a null value.
            String oldStr = getStringValue(key, "");
            return oldStr.equalsIgnoreCase(value);
        }
    }

    public boolean keyValueChanged(String key, boolean value) {
        synchronized (mObject) {
            boolean oldBoolean = getBooleanValue(key, false);
            // Returns true when value matches the stored boolean, with a missing key read as
            // false: stored true and value true give true, and stored false and value false also
            // give true.
            if (oldBoolean) {
                return value;
            } else {
                if (value)
                    return false;
                else
                    return true;
            }
        }
    }

    /**
     * Same check as containsKey.
     */
    public boolean contains(String key) {
        synchronized (mObject) {
            return mPrefs.contains(key);
        }
    }

    public boolean keyValueChanged(String key, int value) {
        synchronized (mObject) {
            // A missing key reads as 0 here and in the long and float overloads, so passing 0 for
            // an absent key returns true.
            int oldVal = getIntValue(key, 0);
            return oldVal == value;
        }
    }

    public boolean keyValueChanged(String key, long value) {
        synchronized (mObject) {
            long oldVal = getLongValue(key, 0);
            return oldVal == value;
        }
    }

    public boolean keyValueChanged(String key, float value) {
        synchronized (mObject) {
            // Plain float equality, so a stored NaN never matches.
            float oldVal = getFloatValue(key, 0);
            return oldVal == value;
        }
    }

    private static SharedPrefUtil getSharedPrefWithNameInstance(Context context, String name) {
        synchronized (mRulesLock) {
            // Names are matched ignoring case, so "Foo" and "foo" share whichever wrapper was
            // created first, backed by the file opened under that first spelling.
            for (SharedPrefUtil spu : mSharedPrefWithNameList) {
                if (spu.mName.equalsIgnoreCase(name)) {
                    return spu;
                }
            }

            // The context of the first request for a name opens the file; later calls with other
            // contexts reuse this wrapper.
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPrefUtil spu = new SharedPrefUtil(prefs, name);
            mSharedPrefWithNameList.add(spu);
            return spu;
        }
    }

    public static SharedPrefUtil getInstance(Context context) {

        return getSharedPrefWithNameInstance(context, DEF_SHAREDPREF_NAME);
    }

    public static SharedPrefUtil getInstance(Context context, String name) {
        // A null name falls back to the default preferences file.
        return (name == null) ? getInstance(context) : getSharedPrefWithNameInstance(context, name);
    }
}
