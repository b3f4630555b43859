/*
 * Holds process-wide mutable state for the current call screen in a singleton: how the call was
 * started, the number, timing values and UI flags. The phone tag is looked up lazily. Reading
 * phoneTag while it is empty starts a background yellow-page lookup, and refreshPhoneType runs the
 * same lookup on the calling thread. resetStarterArgs clears the launch arguments, and
 * onServiceDestroy clears session flags, timers and the lookup guard so a later lookup can run.
 */
package com.xiaomi.aiasst.service.aicall.model

import android.text.TextUtils
import com.xiaomi.aiasst.service.aicall.AiCallApp
import com.xiaomi.aiasst.service.aicall.R
import com.xiaomi.aiasst.service.aicall.utils.CallTimerHandlerUtils
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceHandlerUtils
import kotlin.concurrent.thread
import miui.yellowpage.YellowPagePhone
import miui.yellowpage.YellowPageUtils

object CallScreenParams {

    var caller: String = "FROM_NONE"
    var isDialFromPhone: Boolean = false
    var isDialFromAsst: Boolean = false
    fun isDial() = isDialFromAsst || isDialFromPhone

    // Falls back to the "unknown number" text when missing or blank
    var number: String? = ""
        get() {
            // Characters at or below a space count as blank. The fallback text is stored back into
            // the field, so "  " becomes the unknown-number resource for every later read.
            if (TextUtils.isEmpty(field?.trim { it <= ' ' })) {
                field = AiCallApp.getApplication().getString(R.string.unknown_number)
            }
            return field
        }

    var callRecordStartTime: Long = 0
    var isFontSizeMove: Boolean = false
    var listDataTime: Long = 0

    var phoneTag: String = ""
    get() {
        if (TextUtils.isEmpty(field))
            // This read still returns the empty value; the tag only appears on a later read, after
            // the worker thread assigns it.
            PhoneTagUtil.initPhoneTagAsync(number)
        return field
    }

    var isTtsCanInterrupt: Boolean = false
    var isDoNlpWithHelloText: Boolean = false
    var isInputMode: Boolean = false
    /**
     * -1 means no pause has been recorded, and onServiceDestroy restores it.
     */
    var callRecordPauseTime: Long = -1
    var isNumberBoardClick = false

    var isPassNumberShow: Boolean = false
    var isActiveInDialFromPhone: Boolean = false
    var isViewRecreateByUiModeChange = false

    var isHangupByTtsFinish: Boolean = false

    var lastClickedRecommendText: String? = null
    var isAutoPick: Boolean = false
    var isAutoPick_: Boolean = false

    var callScreenOpenTime: Long = 0L

    //get ring sound source APP
    var ringPackName: String = ""
    val callPackageName: String
        get() = ringPackName
    var isIntentStart: Boolean = false
    var isRecreating: Boolean = false


    fun onServiceDestroy() {
        lastClickedRecommendText = ""
        callRecordPauseTime = -1
        callRecordStartTime = 0
        CallTimerHandlerUtils.getInstance().reset()
        WithoutVoiceHandlerUtils.getInstance().reset()
        isInputMode = false
        isTtsCanInterrupt = false
        isDoNlpWithHelloText = false
        isViewRecreateByUiModeChange = false
        isHangupByTtsFinish = false
        PhoneTagUtil.isGetTagNameThisTime = false

    }

    fun resetStarterArgs() {
        caller = "FROM_NONE"
        isDialFromPhone = false
        isDialFromAsst = false
        isAutoPick = false
        // Assigning an empty string makes the next read return the unknown-number text.
        number = ""
        phoneTag = ""
        ringPackName = ""
        isActiveInDialFromPhone = false
        isPassNumberShow = false
    }

    fun refreshPhoneType() {
        if (TextUtils.isEmpty(phoneTag)) {
            phoneTag = PhoneTagUtil.getPhoneTag(number)
        }
    }

    object PhoneTagUtil {
        var isGetTagNameThisTime = false

        fun getPhoneTag(phoneNumber: String?): String {
            // Set at the start of every lookup, so later initPhoneTagAsync calls return early
            // until onServiceDestroy clears the flag.
            isGetTagNameThisTime = true
            val yp = AiCallApp.getApplication()
            val isYellowPageAvailable = YellowPageUtils.isYellowPageAvailable(yp)
            val phoneenty: YellowPagePhone? = YellowPageUtils.getPhoneInfo(yp, phoneNumber, isYellowPageAvailable)
            if (phoneenty != null) {
                // Returns an empty string when no entry matches or the category name is null.
                return YellowPageUtils.getCidName(yp, phoneenty.cid) ?: ""
            }
            return ""
        }

        fun initPhoneTagAsync(phoneNumber: String?) {
            if (isGetTagNameThisTime) return

            thread {
                // Assigns the outer phoneTag from a worker thread. An empty result stays empty,
                // because the guard is already set.
                phoneTag = getPhoneTag(phoneNumber)
            }
        }
    }

}
