/*
 * Finds call recordings for one phone number within a time window by scanning the
 * sound_recorder/call_rec folder under the external storage directory from Environment. Each file
 * whose name contains the number is parsed for a timestamp between the first and second
 * underscore-separated segments, up to the first dot. Paths whose timestamp falls in range are
 * returned sorted. The list is never null: it is empty when the number is empty, the folder has no
 * files, or nothing matches.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miuix.os.Environment;

public abstract class CallRecordFinder {
    /**
     * 查找指定文件名中包含指定电话号码和时间范围的文件
     * @param mPhoneNumber 电话号码
     * @param start 开始时间
     * @param end 结束时间
     * @return 文件路径列表
     */
    public static List<String> findCallRecords(String mPhoneNumber, long start, long end) {
        File externalStorageMiuiDirectory = Environment.getExternalStorageMiuiDirectory
                ();
        File[] listFiles = new File(externalStorageMiuiDirectory, "sound_recorder/call_rec")
                .listFiles();
        List<String> calLocalPathList = new ArrayList<>();
        // Every plus sign becomes 00, so +12345 is matched against file names as 0012345.
        if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.contains("+")) {

            mPhoneNumber = mPhoneNumber.replace("+", "00");
        }
        if (TextUtils.isEmpty(mPhoneNumber)) {
            Logger.w("phoneNumber is null");
        } else {
            if (listFiles == null || listFiles.length == 0) {
                Logger.w("没有录音文件");
            } else {
                for (File file : listFiles) {

                    if (file == null || file.getName() == null || !file.getName().contains(mPhoneNumber)) {

                        Logger.d("phoneNumber wrong");
                    } else {
                        try {


                            // getName holds no path separator, so the split yields one element and
                            // the last element is the whole name.
                            String[] split = file.getName().trim().split("/");

                            if (!split[split.length - 1].contains("_")) {
                                Logger.w("path not contains _");
                            } else {

                                // Example: "a_12345.mp3" splits into "a" and "12345.mp3", and the
                                // dot split below leaves "12345".
                                String s = split[split.length - 1].split("_")[1];

                                if (!s.contains(".")) {
                                    Logger.w("path not contains .");
                                } else {


                                    String s1 = s.split("\\.")[0];
                                    // Both bounds are inclusive. A non-numeric segment throws
                                    // NumberFormatException, which the catch logs, so that file is
                                    // skipped and the scan goes on.
                                    if (Long.parseLong(s1) >= start && Long.parseLong(s1) <= end) {
                                        Logger.i_secret("filePath:::" + file.getPath());

                                        calLocalPathList.add(file.getPath());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.printException(e);
                        }
                    }
                }

                // Sorted as plain strings, so the order follows the full path text, not the parsed
                // time.
                Collections.sort(calLocalPathList);
            }
        }
        return calLocalPathList;
    }
}
