/*
 * Records call, service and activity events as string tokens. Each token is appended to one of
 * three ordered histories, chosen by the lookup set it belongs to. The queries work out their
 * answers from those histories: the last entry, how often a token occurs, or which token came
 * later. A FIRST_IN_CALL token also captures the current telecom Call through a weak reference.
 * clear() empties the histories but not that reference. addState, clear and the two list helpers
 * are synchronized on this object.
 */
package com.xiaomi.aiasst.service.aicall.model

import android.telecom.Call
import android.text.TextUtils
import com.xiaomi.aiassistant.common.util.Logger
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl
import java.lang.ref.WeakReference
import kotlin.annotation.AnnotationRetention

/**
 * 通话界面状态管理
 */
object CallScreenState {
    // service
    const val CREATE_SERVICE = "create_service"
    const val BIND_SERVICE = "bind_service"
    const val DESTROY_SERVICE = "destroy_service"

    // activity
    const val CREATE_ACTIVITY = "create_activity"
    const val START_ACTIVITY = "start_activity"
    const val STOP_ACTIVITY = "stop_activity"
    const val DESTROY_ACTIVITY = "destroy_activity"

    // 逻辑相关
    const val FIRST_IN_CALL = "first_in_call"
    const val IS_CALLING = "is_calling"
    const val WAIT_ACTIVE_WHEN_DIAL = "wait_active_when_dial"
    const val RETURN_CALL = "return_call"
    const val RETURN_OUT_CALL = "return_out_call"
    const val HANG_UP = "hang_up"

    /**
     * Lookup sets filled once in init; they decide which history a token goes into.
     */
    private val SERVICE_STATS: MutableList<String> = ArrayList()
    private val ACTIVITY_STATS: MutableList<String> = ArrayList()
    private val CALL_SCREEN_STATS: MutableList<String> = ArrayList()
    /**
     * Weak, so this object does not keep the Call alive; getCurrentCall can return null once the
     * Call is collected.
     */
    private var callRefs: WeakReference<Call?>? = null

    // 通话状态
    private val callScreenStateList = ArrayList<String>()
    // 服务状态
    private val serviceStateList = ArrayList<String>()
    // 页面状态
    private val activityStateList = ArrayList<String>()

    /**
     * Source retention only, so nothing checks it at runtime and any string can be passed to
     * addState.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StateDef

    init {
        SERVICE_STATS.add(CREATE_SERVICE)
        SERVICE_STATS.add(BIND_SERVICE)
        SERVICE_STATS.add(DESTROY_SERVICE)

        ACTIVITY_STATS.add(CREATE_ACTIVITY)
        ACTIVITY_STATS.add(START_ACTIVITY)
        ACTIVITY_STATS.add(STOP_ACTIVITY)
        ACTIVITY_STATS.add(DESTROY_ACTIVITY)

        CALL_SCREEN_STATS.add(FIRST_IN_CALL)
        CALL_SCREEN_STATS.add(IS_CALLING)
        CALL_SCREEN_STATS.add(WAIT_ACTIVE_WHEN_DIAL)
        CALL_SCREEN_STATS.add(RETURN_CALL)
        CALL_SCREEN_STATS.add(RETURN_OUT_CALL)
        CALL_SCREEN_STATS.add(HANG_UP)
    }

    /**
     * The three sets do not overlap, so each known token goes into exactly one history. Unknown
     * tokens are dropped silently. Repeated tokens are appended again, which the counts and
     * last-index checks rely on.
     */
    @Synchronized
    fun addState(@StateDef state: String) {
        // 通话状态
        if (CALL_SCREEN_STATS.contains(state)) {
            callScreenStateList.add(state)
            if (FIRST_IN_CALL == state) {
                onFirstInCall()
            }
        }
        // 服务状态
        if (SERVICE_STATS.contains(state)) {
            serviceStateList.add(state)
        }
        // 页面状态
        if (ACTIVITY_STATS.contains(state)) {
            activityStateList.add(state)
        }
    }

    /**
     * Replaces the stored reference with InCallAiServiceImpl.getFirstCall(); a previous call that
     * is still alive is only logged.
     */
    private fun onFirstInCall() {
        // 已有老的call时打印日志
        val oldCall = callRefs?.get()
        if (oldCall != null) {
            Logger.i("old call exits, $oldCall")
        }
        // 记录当前call
        val lastCall = InCallAiServiceImpl.getFirstCall()
        Logger.i("onFirstInCall() set call:$lastCall")
        callRefs = WeakReference(lastCall)
    }

    fun getCurrentCall(): Call? {
        return callRefs?.get()
    }

    // 当前是否有人工操作
    fun hasManualOperation(): Boolean {
        // 如果是非一键接管
        if (!CallScreenParams.isAutoPick) {
            return true
        }

        // 模式历史中出现过非自动接听模式
        for (mode in CallScreenMode.getModeHistoryList()) {
            if (!TextUtils.equals(mode, "MODE_AUTO_ANSWER")) {
                return true
            }
        }
        return false
    }

    // 是否还没点过回电
    val isFirstIn: Boolean
        get() = !callScreenStateList.contains(RETURN_CALL)

    // 是否是回电后再进入
    val isReturnCall: Boolean
        get() {
            // For example, [IS_CALLING, RETURN_CALL] gives 1 > 0, which is true; [RETURN_CALL,
            // IS_CALLING] gives 0 > 1, which is false; with neither token both indexes are -1,
            // which is false.
            val isCallingIndex = callScreenStateList.lastIndexOf(IS_CALLING)
            val returnCallIndex = callScreenStateList.lastIndexOf(RETURN_CALL)
            return returnCallIndex > isCallingIndex
        }

    // 点击过回电按钮
    val isClickedReturnCall: Boolean
        get() = callScreenStateList.contains(RETURN_CALL)

    // 是否出现过is_calling状态
    val isIdeled: Boolean
        get() = callScreenStateList.contains(IS_CALLING)

    // 服务是否还有效
    fun isServiceRunning(): Boolean {
        // An empty service history gives false. Otherwise the result is true unless the last token
        // is DESTROY_SERVICE.
        var isRunning = false
        val serviceState = getLastState(serviceStateList)
        if (serviceState != null) {
            isRunning = serviceState != DESTROY_SERVICE
        }
        return isRunning
    }

    // 是否完整的一轮通话里第一次进来
    val isFirstEnterDuringACall: Boolean
        get() {
            // Also true before any CREATE_ACTIVITY is recorded, since a count of 0 passes.
            val createCount = getStateCount(activityStateList, CREATE_ACTIVITY)
            return createCount <= 1
        }

    // 通话服务绑定次数
    val serviceBindTimes: Int
        get() = getStateCount(serviceStateList, BIND_SERVICE)

    // 通话状态的最后一位是 wait_active_when_dial
    fun canPopAiCallWhenDialActive(): Boolean {
        // Only the most recent call token counts; an earlier WAIT_ACTIVE_WHEN_DIAL followed by any
        // other call token gives false.
        return WAIT_ACTIVE_WHEN_DIAL == getLastState(callScreenStateList)
    }

    /**
     * True only when the service is running, no RETURN_CALL follows the last IS_CALLING, and
     * IS_CALLING is the latest call token.
     */
    fun isInCalling(): Boolean {
        if (!isServiceRunning()) {
            return false
        }
        // 回电后不视为通话中
        return if (isReturnCall) {
            false
        } else getLastState(callScreenStateList) == IS_CALLING
    }

    @Synchronized
    fun clear() {
        Logger.i("clear()")
        callScreenStateList.clear()
        serviceStateList.clear()
        activityStateList.clear()
    }

    @Synchronized
    @StateDef
    private fun getLastState(list: List<String>): String? {
        // Returns null for an empty list instead of throwing.
        return if (list.lastIndex >= 0) list[list.lastIndex] else null
    }

    @Synchronized
    private fun getStateCount(list: List<String>, @StateDef state: String?): Int {
        return list.count { state == it }
    }
}
