/*
 * Holds the mutable state of one screened call as a single shared object, read and written by the
 * call service and its collaborators. onServiceCreate resets one group of flags and texts, reloads
 * the per-SIM TTS vendor and speaker snapshots from SettingsSp and rechecks the account.
 * onServiceDestroy resets a different group of fields. A saved call record and its contact call
 * log id can arrive in either order, and they are written to the database together once both are
 * present. TTS entries live in a Vector that is searched under its own lock.
 */
package com.xiaomi.aiasst.service.aicall.model

import android.accounts.Account
import android.text.TextUtils
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiassistant.common.util.sp.SettingsSp
import com.xiaomi.aiasst.service.aicall.AiCallApp
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao
import java.util.Vector
import miui.accounts.ExtraAccountManager

object CallScreenServiceParams {
    var isCommonWordsSelect = true //是否选择为常用语模式
    var isCustomMadeToneHandler = true //是否选择常用语对应音色
    var custommadeSpeakerSnapshot: String? = null //定转模式选择音色
    var secondCardCustommadeSpeakerSnapshot: String? = null //双卡模式选择音色
    var changeToDefaultTone = false //是否更改为默认音色
    var custommadeVendorSnapshot: String? = null //定转模式选择厂商
    var secondCardCustommadeVendorSnapshot: String? = null

    var isUserEditSend = false //用户编辑的
    /**
     * Volatile, so a write on one thread is seen by reads on other threads; the other flags here
     * carry no such guarantee.
     */
    @Volatile
    var isTtsPlayingOrWillPlaying = false
    var isTtsPlayingUserSend = false //用户选择的仍然播出文字
    var isMiUser = false
    var isSendCallScreenOnNlpBack = false
    var isSendCallLogNotification = false
    var isSendCallPhoneOnNlpBack = false
    var isSendWithoutVoiceByNlpBack = false
    var asrResultString: String? = null
    /**
     * Vector locks each single call, but iterating it still needs an outer lock, which
     * getTtsItemById takes.
     */
    val lists = Vector<ListData>() //按事件id查找的TTS条目
    var editContent: String? = null //编辑的内容
    var isNumberTTs = false
    var savedCallInfo: AICallInfo? = null //已保存的通话记录
    var savedContactCallLogId = 0 //联系人通话记录id
    var hangupTtsEventId: String? = null
    var isAlreadyEndCall = false

    var isWaitTextPlaying = false

    var isVoiceHandlerRemovedByAsr = false

    var isSendDialFirstNlp = false

    var isAlreadySendHangupNlp = false   // 是否已发送挂断nlp
    var isAlreadyRead = false // 是否已经点了读出

    /**
     * Returns the first entry whose id equals eventId by scanning in order; a null or empty id
     * returns null without scanning.
     */
    fun getTtsItemById(eventId: String?): ListData? {
        if (TextUtils.isEmpty(eventId)) {
            return null
        }
        // Locking the Vector itself uses the same monitor as its own methods, so an add or clear
        // on another thread waits until the loop ends instead of changing the list mid-scan.
        synchronized(lists) {
            for (data in lists) {
                if (eventId == data.id) {
                    return data
                }
            }
        }
        return null
    }

    fun clearListData() {
        lists.clear()
    }

    fun clearCallLogIdPair() {
        savedCallInfo = null
        savedContactCallLogId = 0
    }

    /**
     * This and onAiTagSaved each store their half of the pair. For example, onAiTagSaved(42) with
     * no call info stores 42 and does nothing else; a later onAiCallInfoSaved(info) then writes 42
     * into info and saves it.
     */
    fun onAiCallInfoSaved(savedCallInfo: AICallInfo) {
        Logger.i("onAiCallInfoSaved()")
        this.savedCallInfo = savedCallInfo
        updateContactCallLogId()
    }

    fun onAiTagSaved(contactCallLogId: Int) {
        Logger.i("onAiTagSaved() $contactCallLogId")
        savedContactCallLogId = contactCallLogId
        updateContactCallLogId()
    }

    // 通话记录和联系人通话记录id都已保存时写入数据库
    private fun updateContactCallLogId() {
        // An id of 0 counts as not yet saved, so a real id of 0 would never be written.
        if (savedCallInfo != null && savedContactCallLogId != 0) {
            savedCallInfo?.setContactCallLogId(savedContactCallLogId)
            DBAICallDao.ins().update(savedCallInfo)
            Logger.i("updateContactCallLogId(): $savedContactCallLogId")
            // Clearing the pair after the write means the next call's pair starts empty, and this
            // record is not updated a second time.
            clearCallLogIdPair()
        }
    }

    /**
     * isSendCallLogNotification, isAlreadySendHangupNlp, isAlreadyEndCall, the list and the texts
     * are reset only here, not in onServiceDestroy.
     */
    fun onServiceCreate() {
        clearListData()
        isSendCallLogNotification = false
        isAlreadySendHangupNlp = false
        isAlreadyEndCall = false
        hangupTtsEventId = ""
        asrResultString = ""
        editContent = ""
        initCustomMade()
        isMiUser = getMiUser()
    }

    /**
     * Copies the stored vendor and speaker for both cards. Later reads see these copies until this
     * runs again or onServiceDestroy sets them to null.
     */
    fun initCustomMade() {
        custommadeVendorSnapshot = SettingsSp.ins().getTtsCustomMadeVonder("")
        custommadeSpeakerSnapshot = SettingsSp.ins().getTtsCustomMadeSpeaker("")
        secondCardCustommadeVendorSnapshot = SettingsSp.ins().getSecondCardTtsCustomMadeVonder("")
        secondCardCustommadeSpeakerSnapshot = SettingsSp.ins().getSecondCardTtsCustomMadeSpeaker("")
    }

    // 当前小米账号是否与保存的账号一致
    fun getMiUser(): Boolean {
        // Returns true only when the device has a Xiaomi account with a non-empty name equal to
        // the name saved in SettingsSp. A missing account or an empty name gives false.
        val xiaomiAccount: Account? = ExtraAccountManager.getXiaomiAccount(AiCallApp.getApplication())
        var isSameUser = false
        if (xiaomiAccount != null
            && !TextUtils.isEmpty(ExtraAccountManager.getXiaomiAccount(AiCallApp.getApplication()).name)
        ) {
            val name = ExtraAccountManager.getXiaomiAccount(AiCallApp.getApplication()).name
            isSameUser = TextUtils.equals(name, SettingsSp.ins().xiaoMIAccount)
        }
        return isSameUser
    }

    /**
     * Restores defaults for the flags and tone snapshots; isCommonWordsSelect goes back to true.
     * The TTS list and the call log pair are left as they are.
     */
    fun onServiceDestroy() {
        isTtsPlayingUserSend = false
        isUserEditSend = false
        isWaitTextPlaying = false
        isTtsPlayingOrWillPlaying = false
        isVoiceHandlerRemovedByAsr = false
        isSendDialFirstNlp = false
        isSendWithoutVoiceByNlpBack = false
        isSendCallScreenOnNlpBack = false
        isSendCallPhoneOnNlpBack = false
        isAlreadyRead = false
        isNumberTTs = false
        custommadeVendorSnapshot = null
        custommadeSpeakerSnapshot = null
        secondCardCustommadeVendorSnapshot = null
        secondCardCustommadeSpeakerSnapshot = null
        changeToDefaultTone = false
        isCommonWordsSelect = true
    }
}
