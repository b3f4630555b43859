/*
 * Converts between Java objects, JSON text, org.json objects and Gson trees, using a new Gson
 * instance on each call. Every method returns null instead of throwing. Null or empty input skips
 * the work entirely. Any exception from serializing or parsing is printed, logged through Logger
 * under the class tag, and then swallowed. Callers must null-check each result, and they cannot
 * tell bad input apart from empty input.
 */
package com.xiaomi.aiassistant.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class JsonUtil {

	private static final String TAG = "JsonUtil";

	/**
	 * Serializes with Gson and then parses the text again as an org.json object. A value whose
	 * JSON is not an object, such as a list, makes the constructor throw, so the result is null.
	 */
	public static final JSONObject toJSONObject(Object object) {
		if (object != null) {
			try {
				return new JSONObject(new Gson().toJson(object));
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}

		return null;
	}
	/**
	 * Builds the Gson tree without producing text. getAsJsonObject throws for a tree that is not
	 * an object, which gives null through the catch.
	 */
	public static final JsonObject toJsonObject(Object object){
		if (object != null) {
			try {
				return new Gson().toJsonTree(object).getAsJsonObject();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}
		return null;
	}
	public static final String toJSONString(Object object) {
		if (object != null) {
			try {
				return new Gson().toJson(object);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}

		return null;
	}

	public static final JSONObject parseObject(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return new JSONObject(json);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}

		return null;
	}

	public static final <T> T parseObject(String json, Class<T> classOfT) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return new Gson().fromJson(json, classOfT);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}

		return null;
	}

	public static final <T> T parseObject(String json, Type typeOfT) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return new Gson().fromJson(json, typeOfT);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}

		return null;
	}

	public static final JsonArray parseArray(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				return JsonParser.parseString(json).getAsJsonArray();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(e, TAG, "json parse error");
			}
		}

		return null;
	}


}
