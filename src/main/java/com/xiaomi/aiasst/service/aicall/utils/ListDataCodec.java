/*
 * Converts a list of ListData objects to and from one string, storing each element as its own JSON
 * text followed by the "@#" separator.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListDataCodec {

    /**
     * A null list stays null; an empty list gives an empty string, which deserialize turns back
     * into an empty list.
     */
    public String serialize(List listData) {
        if (listData == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listData.size(); i++) {
            ListData listData1 = (ListData) listData.get(i);
            // HTML escaping is off, so characters such as < and = stay literal in the stored JSON.
            String json = new GsonBuilder().disableHtmlEscaping().create().toJson(listData1);
            stringBuilder.append(json).append("@#");
        }
        return stringBuilder.toString();
    }

    public List deserialize(String dbData) {
        if (dbData == null) {
            return null;
        }
        if (dbData.isEmpty()) {
            return new ArrayList();
        }
        // split drops the trailing empty piece left by the final separator, so "{a}@#{b}@#" yields
        // exactly two entries.
        List source = Arrays.asList(dbData.split("@#"));
        List result = new ArrayList();
        for (Object json : source) {
            try {
                result.add(new Gson().fromJson((String) json, ListData.class));
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        return result;
    }
}
