/*
 * Keeps one Serializable object in a private preferences file by Java-serializing it and storing
 * the bytes as Base64 under a single key, then reverses those steps to read it. Access goes
 * through a lazily built singleton created from the application context.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.aiasst.service.aicall.AiCallApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomMadeReplySp {
    private CustomMadeReplySp(Context context) {
        this.sp = context.getSharedPreferences("custom_mode_reply_sp", Context.MODE_PRIVATE);
    }

    private static CustomMadeReplySp ins;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static CustomMadeReplySp ins() {
        if (ins == null) {
            synchronized (CustomMadeReplySp.class) {
                if (ins == null) {
                    ins = new CustomMadeReplySp(AiCallApp.getApplication());
                }
            }
        }
        return ins;
    }

    private SharedPreferences sp;

    //put stringBean
    public void putReplyBean(Object obj) {
        // Every object goes under the same key, so each call replaces the last; an IOException is
        // printed and keeps the old value.
        if (obj instanceof Serializable) {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                // 将对象放到OutputStream中
                oos.writeObject(obj);
                // 将对象转换成byte数组，并将其进行base64编码
                String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                putString("custom_made",objectVal);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }

    }

    //get stringBean

    public Object getReplyBean() {
        Object obj = null;
        try {
            String wordBase64 =getString("custom_made", "");
            // An empty string means nothing was saved, so null is returned without decoding.
            if (wordBase64.equals("")) {
                return null;
            }
            byte[] objectData = Base64.decode(wordBase64.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(objectData);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 返回生成的对象
            obj = ois.readObject();
        } catch (Exception e) {
            // Any decode or deserialization failure, such as a missing class, is printed and
            // yields null.
            e.printStackTrace();
        }
        return obj;
    }


    private void putString(String key, String value) {
        // apply writes to disk asynchronously and returns at once.
        sp.edit().putString(key, value).apply();
    }

    private String getString(String key, String def) {
        return sp.getString(key, def);
    }
}
