/*
 * Stores the common-words list as one JSON string in a private SharedPreferences file and parses
 * it back into CommonListBean items with org.json and Gson. The holder class creates the instance
 * lazily on the first getInstance, using CommonApp's context, so CommonApp.init must have run by
 * then.
 */
package com.xiaomi.aiassistant.common.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonWordsSp {
    private SharedPreferences prefs;

    private static final class SingletonHolder {
        private static CommonWordsSp instance = new CommonWordsSp(CommonApp.getAppContext());

        static CommonWordsSp getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static CommonWordsSp getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Expects a JSON object whose "common_words" array parses into CommonListBean items. A missing
     * or empty value gives an empty list; a JSONException is logged and also yields an empty list.
     */
    public List getWords() {
        List result = new ArrayList();
        String json = prefs.getString("common_words", "");
        try {
            if (TextUtils.isEmpty(json)) {
                return result;
            }
            JSONObject jsonObject = new JSONObject(json);
            JSONArray wordsJSONArray = jsonObject.getJSONArray("common_words");
            // Only JSONException is caught; errors Gson raises while mapping the array to items
            // reach the caller.
            List<CommonListBean> commonWordsList = new Gson().fromJson(wordsJSONArray.toString(), new TypeToken<List<CommonListBean>>() {
            }.getType());
            result.addAll(commonWordsList);

        } catch (JSONException e) {
            Logger.printException(e);
        }
        return result;
    }

    /**
     * Stores the string exactly as given, and getWords expects an object with a "common_words"
     * array, such as {"common_words":[...]}. apply() updates memory at once and writes to disk in
     * the background.
     */
    public void saveWords(String words) {
        prefs.edit().putString("common_words", words).apply();
    }

    private CommonWordsSp(Context application) {
        prefs = application.getSharedPreferences("common_words_sp", Context.MODE_PRIVATE);
    }
}
