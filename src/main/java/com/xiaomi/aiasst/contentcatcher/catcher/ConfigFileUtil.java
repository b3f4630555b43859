/*
 * Reads three bundled asset config files, keeps the two .cfg ones in a static in-memory map, and
 * pushes all three texts into a content provider. loadConfigFileAsync runs this once on an RxJava
 * IO thread, guarded by the isLoaded flag that clearCatcherConfigMap resets. Before writing, the
 * provider's stored row is compared with the asset text, and an identical copy only triggers a
 * change notification instead of a new insert.
 */
package com.xiaomi.aiasst.contentcatcher.catcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConfigFileUtil {
    /**
     * Keyed by asset base name (aiasst_field, aiasst_intent) with the full file text as value; the
     * config_aiasst JSON is not kept here.
     */
    private static final Map<String, String> catcherConfigMap = new HashMap<>(3);
    /**
     * Becomes true only after the background load has run; clearCatcherConfigMap sets it back to
     * false so the next load call rereads the assets.
     */
    private static boolean isLoaded = false;

    public static void loadConfigFileAsync(Context context){
        if (isLoaded) {
            Logger.i("already loaded");
            return;
        }

        // subscribeOn(Schedulers.io()) moves file reading and provider calls off the caller's
        // thread, and the bare subscribe() is what starts the chain at all.
        Observable.just(context)
                .map(new Func1<Context, Context>() {
                    @Override
                    public Context call(Context context) {
                        configFileWrite2DBAndMemory(context);
                        isLoaded = true;
                        return context;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * After this, getCatcherConfigMap returns an empty map until another load completes.
     */
    public static void clearCatcherConfigMap() {
        catcherConfigMap.clear();
        isLoaded = false;
    }

    /**
     * Any exception while reading or inserting is logged and ends the method, so an asset that
     * fails to open partway through leaves the map only partly filled.
     */
    public static void configFileWrite2DBAndMemory(Context context) {
        Logger.i("configFileWrite2DBAndMemory()");
        InputStream in = null;
        InputStreamReader reader = null;
        try {
            String[] cfgFiles;
            cfgFiles = new String[]{"aiasst_field", "aiasst_intent", "config_aiasst"};
            ContentValues cv = new ContentValues(cfgFiles.length);
            catcherConfigMap.clear();
            for (String file : cfgFiles) {
                String filePath;
                // The prefix picks the extension: "config_aiasst" opens config/config_aiasst.json,
                // while "aiasst_field" opens config/aiasst_field.cfg.
                if (file.startsWith("config")) {
                    filePath = "config/" + file + ".json";
                } else {
                    filePath = "config/" + file + ".cfg";
                }
                in = context.getAssets().open(filePath);
                reader = new InputStreamReader(in);
                BufferedReader readerBuf = new BufferedReader(reader);
                String s;
                StringBuffer strBuf = new StringBuffer();
                while ((s = readerBuf.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" back and the text
                    // always ends with one; this exact text is what gets compared with the stored
                    // copy.
                    strBuf.append(s).append("\n");
                }
                String filedContent = strBuf.toString();
                // These keys equal the provider table's column names, so each file lands in its
                // own column.
                cv.put(file, filedContent);
                if (!file.startsWith("config")) {
                    catcherConfigMap.put(file, filedContent);
                }
            }
            Uri uri;
            uri = Uri.parse("content://com.xiaomi.aiasst.service/contentcatcher");
            Cursor query = null;
            // Starts true so that a failed query, an empty table or missing columns all fall back
            // to writing.
            boolean needUpdate = true;
            try {
                try {
                    query = context.getContentResolver().query(uri, null, null, null, null);
                } catch (Exception e) {
                    Logger.printException(e);
                }
                if (query != null) {
                    try {
                        query.moveToFirst();
                        if (query.getCount() == 0) {
                            Logger.e("queryCursor get count is 0");
                        } else {
                            // skip writing only if stored values match and none differs
                            for (String file : cfgFiles) {
                                int columnIndex = query.getColumnIndex(file);
                                // A missing column or a null stored value is skipped and leaves
                                // needUpdate unchanged.
                                if (columnIndex >= 0) {
                                    String value = query.getString(columnIndex);
                                    if (value != null) {
                                        String contentValue = cv.getAsString(file);
                                        if (!value.equals(contentValue)) {
                                            Logger.i("diff content:" + file);
                                            needUpdate = true;
                                            break;
                                        } else {
                                            needUpdate = false;
                                            Logger.i("same content");
                                        }
                                    }
                                }
                            }
                        }
                    } finally {
                        if (query != null) {
                            query.close();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
            // Example: if field and intent match but config_aiasst differs, the loop breaks with
            // needUpdate true and the row is replaced. If all three match, only notifyChange runs,
            // so observers still get a change callback.
            if (needUpdate) {
                Uri result = context.getContentResolver().insert(uri, cv);
                Logger.i("result: " + result);
            } else {
                Logger.i("need not write to content provider");
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    contentResolver.notifyChange(uri, null);
                    Logger.i("ContentCatcherProvider notifyChange");
                } else {
                    Logger.w("ContentCatcherProvider insert, contentResolver is null");
                }
            }
        } catch (Exception e) {
            Logger.d(" onCreate  e :" + e.getMessage());
        } finally {
            // Closing the reader also closes its stream, so the stream is closed directly only
            // when no reader was created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            } else if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Returns the live static map, not a copy.
     */
    public static Map<String, String> getCatcherConfigMap() {
        return catcherConfigMap;
    }
}
