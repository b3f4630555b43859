/*
 * Keeps recent searches as a JSON array string in SettingsSp, oldest first and newest last, capped
 * at nine entries. saveSearchQuery reads the stored string, moves a repeated query to the end
 * through mergeSearchHistory, drops the oldest entries beyond the cap and writes the whole array
 * back. getSearchHistoryList parses the same string into a list of strings. clearSearchHistory
 * overwrites the string with an empty one.
 */
package com.xiaomi.aiasst.service.aicall.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.ArrayList;
import java.util.List;

import app.cta.JsonParser;


public abstract class SearchHistoryHelper {
    /**
     * Cap on stored entries; entries past it are removed from index 0, the oldest end.
     */
    private final static int HISTORY_MAX = 9;

    /**
     * 清空搜索历史记录
     */
    public static void clearSearchHistory() {
        putLocalSearchHistory("");
    }

    /**
     * 获取记录
     *
     * @return 拿到搜索记录列表
     */
    public static List getSearchHistoryList() {
        Logger.i_secret("getSearchHistoryList");
        String searchHistory = getLocalSearchHistory();
        List<String> searchList = new ArrayList<>();
        // An empty stored string gives an empty list without parsing, and a null result from
        // JsonParser.parse gives an empty list too.
        if (!TextUtils.isEmpty(searchHistory)) {
            JsonArray jsonArray = JsonParser.parse(searchHistory);
            if (jsonArray != null) {
                for (JsonElement jsonElement : jsonArray) {
                    searchList.add(jsonElement.getAsString());
                }
            }
        }
        return searchList;
    }

    /**
     * 读取本地记录
     */
    private static String getLocalSearchHistory() {
        return SettingsSp.ins().getSearchHistory();
    }

    /**
     * 保存记录
     *
     * @param searchs 保存搜索历史记录
     */
    private static void putLocalSearchHistory(String searchs) {
        SettingsSp.ins().putSearchHistory(searchs);
    }


    /**
     * 把已有记录写入 history，并把 query 移到末尾
     */
    private static void mergeSearchHistory(String query, String searchHistory, JsonArray history) {
        List<String> list = new ArrayList<>();
        // If JsonParser.parse returns null, the list starts empty and only the query is written
        // back.
        JsonArray jsonArray = JsonParser.parse(searchHistory);
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                list.add(jsonElement.getAsString());
            }
        }
        // Removes only the first match, which is enough because each save leaves the query in the
        // list at most once; for example, stored [a, b, c] with query b becomes [a, c, b].
        for (int m = 0; m < list.size(); m++) {
            if (list.get(m).equals(query)) {
                list.remove(m);
                break;
            }
        }
        list.add(query);
        for (String tempSearch : list) {
            history.add(tempSearch);
        }
    }

    public static void saveSearchQuery(String query) {
        Logger.i_secret("saveSearchQuery : " + query);
        // Blank input such as "  " is skipped, but a non-blank query is stored untrimmed; query
        // must not be null because trim is called on it.
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }
        //read first
        String searchHistory = getLocalSearchHistory();
        JsonArray history = new JsonArray();
        if (TextUtils.isEmpty(searchHistory)) {//first time input.
            history.add(query);
        } else {
            //compare every item to search is in list or not.
            //query if in list, remove it.
            //append search query at the end.
            mergeSearchHistory(query, searchHistory, history);
        }
        //keep at most 9 entries, dropping the oldest
        if (history.size() >= HISTORY_MAX) {
            // For example, nine stored entries plus a new query make ten, so num is 1 and the
            // oldest entry goes; at exactly nine, num is 0 and nothing is removed.
            int num = (history.size() - HISTORY_MAX);
            for (int i = 0; i < num; i++) {
                history.remove(0);
            }
        }
        String result = history.toString();
        //save the list
        putLocalSearchHistory(result);
    }

    public static void saveSearchQueryIfNotEmpty(String query, List aiCallList, List resultList) {
        // Saves only when at least one of the two lists has items.
        if (aiCallList.isEmpty() && resultList.isEmpty()) {
            return;
        }
        saveSearchQuery(query);
    }
}
