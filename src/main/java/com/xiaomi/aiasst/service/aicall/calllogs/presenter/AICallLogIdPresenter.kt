/*
 * Removes or marks read one call log entry picked by its position in the caller's list. The list
 * is changed in place and passed to the view first, so the screen updates at once. The matching
 * AiCallLogManager call then runs on an RxJava io thread. logsView may be null, in which case only
 * the list and the stored logs change.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.presenter

import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiasst.service.aicall.calllogs.iviews.RemoveCallLogIdView
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AICallLogIdPresenter(var logsView: RemoveCallLogIdView?) {

    fun deleteCallLogsById(
        calllogchange: ArrayList<CallLogMetaData>,
        position: Int,
        deleteRecordFile: Boolean
    ) {
        // The entry is read before it is removed so the background delete still has it after the
        // list shifts. position must be in bounds or this throws.
        val data = calllogchange[position]
        // Removes by element rather than by index, so the first entry equal to it is the one that
        // goes.
        calllogchange.remove(calllogchange[position])
        //本地生成数据需要刷新
        logsView?.onCallLogsChange(calllogchange)

        // The delete runs on Schedulers.io(), so the calling thread is not blocked. The view has
        // already been refreshed and does not wait for this to finish.
        Observable.create<Int> { emitter ->
            AiCallLogManager.deleteCallLog(data, deleteRecordFile)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe { number ->
                if (number > 0) {
                    Logger.w("deleteCallLogs success")
                } else {
                    Logger.w("deleteCallLogs failed")
                }
            }
    }

    fun markReadAILogById(calllogchange: ArrayList<CallLogMetaData>, position: Int) {
        val data = calllogchange[position]
        // Wraps the entry's aiCallInfo in a one-element list, the form that
        // AiCallLogManager.markReadAiLogs takes.
        val list = listOf(calllogchange[position].aiCallInfo)
        data.aiCallInfo.markRead()
        // Writes the same object back at the same index, so the list keeps its size and order.
        calllogchange[position] = data
        //本地生成数据需要刷新
        logsView?.onCallLogsChange(calllogchange)

        Observable.create<Int> { emitter ->
            AiCallLogManager.markReadAiLogs(list)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe { number ->
                if (number > 0) {
                    Logger.w("deleteCallLogs success")
                } else {
                    Logger.w("deleteCallLogs failed")
                }
            }
    }
}
