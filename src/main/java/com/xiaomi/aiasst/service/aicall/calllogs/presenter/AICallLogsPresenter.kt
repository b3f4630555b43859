/*
 * Keeps the AI call logs grouped by number for a list screen and applies delete and mark-read
 * actions to them. loadDataGroupByNumber registers a loader callback that replaces callLogMetaData
 * and pushes it to the view, and unRegister stops that callback. The delete and mark-read methods
 * only find entries once the callback has run. Each of them first edits callLogMetaData in place
 * and refreshes the view. It then runs the matching AiCallLogManager call on an io thread and logs
 * whether that call returned more than zero.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.presenter

import android.text.TextUtils
import com.xiaomi.aiassistant.common.util.CollectionUtil
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiasst.service.aicall.AiCallApp
import com.xiaomi.aiasst.service.aicall.calllogs.iviews.AiCallLogsView
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogGroupByNumberLoader
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData
import com.xiaomi.aiasst.service.aicall.model.contact.ContactLoader
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class AICallLogsPresenter(
    var logsView: AiCallLogsView?
) {

    private val aiCallLogLoader: AiCallLogGroupByNumberLoader =
        AiCallLogGroupByNumberLoader()

    /**
     * Holds the latest grouped list from the loader. It starts empty and is replaced whole, not
     * merged, on each callback.
     */
    private var callLogMetaData = arrayListOf<CallLogMetaData>()

    fun loadDataGroupByNumber() {
        aiCallLogLoader.register { newCallLogs ->
            Logger.i(":" + newCallLogs.size)
            callLogMetaData = newCallLogs
            logsView?.onCallLogsChange(callLogMetaData)
        }
    }

    fun unRegister(){
        aiCallLogLoader.unRegister()
    }

    fun loadSearchListByNumber() {
        val allAICallGroupByNumber = AiCallLogManager.getAllAiCallLogs() as ArrayList<CallLogMetaData> //AI通话记录
        // Contacts are loaded once and then matched against every log, instead of being queried
        // once per number.
        val contacts = ContactLoader.getAllContacts(AiCallApp.getApplication())

        for (data in allAICallGroupByNumber) {

            val number = data.number
            // A failed lookup is logged and skipped, so that entry keeps its old contactInfo and
            // the remaining entries are still matched.
            try {
                data.contactInfo = AiCallLogManager.findContactByNumber(contacts, number)
            } catch (e: Exception) {
                Logger.printException(e)
            }
        }

        logsView?.refreshSearchCallLog(allAICallGroupByNumber)
    }

    fun deleteCallLogsByNumber(list: List<CallLogMetaData>, deleteRecordFile: Boolean) {
        if (CollectionUtil.isEmpty(list)) {
            return
        }
        val numbers = getNumbers(list)
        // For each number, only the first matching entry is removed. The break leaves the inner
        // loop right after remove, so iteration never continues over the changed list.
        for (number in numbers) {
            for (data in callLogMetaData) {
                if (TextUtils.equals(number, data?.number)) {
                    callLogMetaData.remove(data)
                    break
                }
            }
        }
        //本地生成数据需要刷新
        logsView?.onCallLogsChange(callLogMetaData)

        // The count returned by deleteAiCallLogsByNumbers is emitted so the subscriber can log
        // success when it is above zero.
        Observable.create<Int> { emitter ->
            emitter.onNext(AiCallLogManager.deleteAiCallLogsByNumbers(numbers, deleteRecordFile))
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (it > 0) {
                    Logger.w("deleteCallLogs success")
                } else {
                    Logger.w("deleteCallLogs failed")
                }
            }
    }

    fun markReadCallLogsByNumber(list: List<CallLogMetaData>) {
        if (CollectionUtil.isEmpty(list)) {
            return
        }
        val numbers = getNumbers(list)
        for (number in numbers) {
            for (data in callLogMetaData) {
                if (TextUtils.equals(number, data?.number)) {
                    // Only the in-memory unread count is cleared here. The stored logs are marked
                    // read by markReadByNumbers below.
                    data?.contactInfo?.unreadCount = 0
                    break
                }
            }
        }
        //本地生成数据需要刷新
        logsView?.onCallLogsChange(callLogMetaData)

        Observable.create<Int> { emitter ->
            emitter.onNext(
                AiCallLogManager.markReadByNumbers(numbers)
            )
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (it > 0) {
                    Logger.w("markReadCallLogsByNumber success")
                } else {
                    Logger.w("markReadCallLogsByNumber failed")
                }
            }
    }

    private fun getNumbers(list: List<CallLogMetaData>): ArrayList<String> {
        val numbers = arrayListOf<String>()
        for (data in list) {
            // Empty or null numbers become "", so the result keeps one item per input entry. For
            // example, entries with numbers "123" and null give ["123", ""].
            if (!TextUtils.isEmpty(data.number)) {
                numbers.add(data.number)
            }else{
                numbers.add("")
            }
        }
        return numbers
    }
}
