/*
 * Persists a single object in a private preferences file. The object is Java-serialized and stored
 * as Base64 text under the key custom_made. One shared instance, created lazily through the holder
 * class, backs both saveObject and loadObject. Each save replaces the previous value.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.AppBootstrap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomReplyStore {
    private final SharedPreferences preferences;

    private CustomReplyStore() {
        // The application context from AppBootstrap must be available when the holder class first
        // initializes.
        this.preferences = AppBootstrap.getAppContext().getSharedPreferences("custom_mode_reply_sp", Context.MODE_PRIVATE);
    }

    // simple preference getter
    private String getPref(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    // returns singleton instance
    public static CustomReplyStore getInstance() {
        return InstanceHolder.get();
    }

    // writes string preference
    private void putPref(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    // deserializes and returns a stored Object
    public Object loadObject() {
        Object result = null;
        try {
            String stored = getPref("custom_made", "");
            // An absent key yields the empty default, so a store that was never written returns
            // null.
            if (stored.equals("")) {
                return null;
            }
            byte[] decoded = Base64.decode(stored.getBytes(), 1);
            ByteArrayInputStream bais = new ByteArrayInputStream(decoded);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // Any failure while decoding or reading, such as malformed text or a class that can no
            // longer be found, is printed and leaves result null.
            result = ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // serializes and stores Object as Base64
    public void saveObject(Object obj) {
        // A null argument also fails instanceof and throws. An IOException during writing, for
        // example from a non-serializable field, is printed and the old value stays.
        if (obj instanceof Serializable) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                putPref("custom_made", new String(Base64.encode(baos.toByteArray(), 0)));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    private static abstract class InstanceHolder {
        private static final CustomReplyStore instance = new CustomReplyStore();

        static CustomReplyStore get() {
            return instance;
        }
    }
}
