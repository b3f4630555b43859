/*
 * Keeps search queries, oldest first, as a JSON array string in SettingsSp. saveSearchQuery parses
 * the stored array, moves a repeated query to the end, and trims from the front so at most nine
 * entries are written back. getSearchHistoryList parses the same string for reading. clear stores
 * an empty string, which both readers treat as no history.
 */
package com.xiaomi.aiasst.service.aicall.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchHistoryWrapper {

    public static void saveSearchQuery(String query, List<CallLogMetaData> aiCallLogs,
                                       List<CallLogMetaData> callLogs) {
        // The query is kept only if at least one of the two result lists has entries; both lists
        // must be non-null.
        if (aiCallLogs.size() == 0 && callLogs.size() == 0) {
            return;
        }
        saveSearchQuery(query);
    }


    public static void saveSearchQuery(String query) {
        Logger.i_secret("saveSearchQuery : " + query);

        // query must be non-null; a blank query is skipped, but a non-blank one is stored
        // untrimmed.
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }

        String jsonString = getSearchJSONString();

        JSONArray jsonArray = new JSONArray();

        if (!TextUtils.isEmpty(jsonString)) {

            ArrayList<String> historyList = new ArrayList<>();

            // If parseArray returns null, the stored history is dropped and the query becomes the
            // only entry.
            JsonArray array = JsonUtil.parseArray(jsonString);
            if (array != null) {
                for (JsonElement element : array) {
                    historyList.add(element.getAsString());
                }
            }

            // Only the first equal entry is removed before the append, so the query appears once,
            // at the end. Example: [a, b, c] plus b gives [a, c, b].
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).equals(query)) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(query);

            for (String str : historyList) {
                jsonArray.put(str);
            }
        }
        else {
            jsonArray.put(query);
        }

        // Keeps the newest nine: with 11 entries, cutNum is 2, and the two oldest are removed from
        // index 0.
        if (jsonArray.length() >= 9) {

            int cutNum = jsonArray.length() - 9;
            for (int i = 0; i < cutNum; i++) {
                jsonArray.remove(0);
            }
        }

        put(jsonArray.toString());
    }


    public static List<String> getSearchHistoryList() {

        Logger.i_secret("getSearchHistoryList");

        String jsonString = getSearchJSONString();
        ArrayList<String> historyList = new ArrayList<>();

        if (!TextUtils.isEmpty(jsonString)) {
            JsonArray array = JsonUtil.parseArray(jsonString);
            if (array != null) {
                for (JsonElement element : array) {
                    historyList.add(element.getAsString());
                }
            }
        }

        return historyList;
    }


    public static void clear() {
        put("");
    }


    private static String getSearchJSONString() {
        return SettingsSp.ins().getSearchHistory();
    }


    private static void put(String value) {
        SettingsSp.ins().putSearchHistory(value);
    }
}
