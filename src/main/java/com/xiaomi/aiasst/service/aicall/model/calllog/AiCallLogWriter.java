/*
 * Saves links between call-log rows and AICallInfo records off the caller's thread. merge queues a
 * task on the writer's single-thread executor, so tasks run in submission order. Each task either
 * stores the row id on the matched record via updateWithSilent or, with no match, inserts a new
 * record carrying only that id.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AiCallLogWriter {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AiCallLogWriter() {}

    private static void saveCallInfo(AICallInfo aiCallInfo, CallLogMetaData metaData) {
        DBAICallDao dao = DBAICallDao.ins();
        if (aiCallInfo == null) {
            AICallInfo newCallInfo = new AICallInfo();
            newCallInfo.setContactCallLogId((int) metaData.getId());
            dao.insertAICallInfoWithSilent(newCallInfo);
            Logger.w("insert null call info, contact call id:%s", metaData.getId());
        } else {
            aiCallInfo.setContactCallLogId((int) metaData.getId());
            dao.updateWithSilent(aiCallInfo);
        }
    }

    /**
     * A null metaData is logged and dropped before anything is queued.
     */
    public void merge(CallLogMetaData metaData, AICallInfo aiCallInfo) {
        if (metaData == null) {
            Logger.i("marge() metaData is null");
            return;
        }

        executor.submit(() -> saveCallInfo(aiCallInfo, metaData));
    }
}
