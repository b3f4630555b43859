/*
 * Keeps one wrapper per SharedPreferences file name in a static list, so repeated getInstance
 * calls return the same object and its single editor. Lookup and creation run under one static
 * lock, and each instance runs its own reads and writes under its own lock. putBoolean commits
 * synchronously and returns whether the write succeeded.
 */
package app.cta;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PrefsHelper {

    private static List instances;
    private static final Object instancesLock;
    private final Object lock;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private String name;

    public static PrefsHelper getInstance(Context context) {
        return getCachedInstance(context, "com.xiaomi.aiasst_preferences");
    }

    private PrefsHelper(SharedPreferences prefs, String name) {
        this.lock = new Object();
        this.prefs = prefs;
        this.name = name;
        // One editor is created up front and reused for every putBoolean on this instance.
        this.editor = prefs.edit();
    }

    /**
     * Does a linear search in which names compare case-insensitively, so the first wrapper created
     * decides the file. For example, once "Prefs" exists, asking for "prefs" returns the wrapper
     * on the file "Prefs".
     */
    private static PrefsHelper getCachedInstance(Context context, String name) {
        synchronized(instancesLock) {
            Iterator iterator = instances.iterator();

            PrefsHelper instance;
            do {
                if (!iterator.hasNext()) {
                    SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                    instance = new PrefsHelper(prefs, name);
                    instances.add(instance);
                    return instance;
                }

                instance = (PrefsHelper)iterator.next();
            } while(!instance.name.equalsIgnoreCase(name));

            return instance;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        synchronized(this.lock) {
            return this.prefs.getBoolean(key, defValue);
        }
    }

    public boolean putBoolean(String key, boolean value) {
        synchronized(this.lock) {
            this.editor.putBoolean(key, value);
            // commit blocks the calling thread until the write finishes and returns false if it
            // could not be stored.
            return this.editor.commit();
        }
    }

    static {
        // The lock and list are set up in the static initializer, before any getInstance call can
        // reach them.
        instancesLock = new Object();
        instances = new ArrayList();
    }

}
