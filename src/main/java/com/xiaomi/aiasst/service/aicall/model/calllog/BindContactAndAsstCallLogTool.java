/*
 * Links a call-log row to an AI call record by storing the row's id as its contact call log id,
 * inserting a new record when aiCallInfo is null and updating the given one otherwise. The work
 * runs on a single-thread executor, so writes run one at a time in submission order, off the
 * caller's thread, each with its own DAO that it opens and closes.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BindContactAndAsstCallLogTool {

    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    public BindContactAndAsstCallLogTool() {
    }

    public void marge(CallLogMetaData metaData, AICallInfo aiCallInfo) {
        if (metaData == null) {
            Logger.i("marge() metaData is null");
            return;
        }
        threadPool.submit(() -> {
            Context context = AiCallApp.getApplication();
            DBAICallDao dbAiCallDao = new DBAICallDao(context);
            if (aiCallInfo == null) {
                AICallInfo insertData = new AICallInfo();
                // The long id is narrowed to int; values beyond int range wrap.
                insertData.setContactCallLogId((int) metaData.getId());
                dbAiCallDao.insertAICallInfoWithSilent(insertData);
            } else {
                aiCallInfo.setContactCallLogId((int) metaData.getId());
                dbAiCallDao.upDateWithSilent(aiCallInfo);
            }
            dbAiCallDao.closeDB();
        });
    }

}
