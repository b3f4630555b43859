/*
 * Records named lifecycle and call events as strings in per-category histories, and answers
 * questions about the current call from their order and last entries. recordState routes each
 * known name into its category list. Activity and float-window names also go into one combined
 * list kept in arrival order, and unknown names are dropped. Recording first_in_call also captures
 * the current Call from InCallAiServiceImpl in a weak reference. The query methods read these
 * lists, and clearStates empties them all.
 */
package com.xiaomi.aiasst.service.aicall.model;

import kotlin.collections.CollectionsKt;

import android.telecom.Call;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 来电过程状态记录（仅通话进行中相关状态）
 * 包括：Service 生命周期、Activity 生命周期、InCall 操作记录、浮框状态
 */
public final class CallStateTracker {
    public static final CallStateTracker INSTANCE = new CallStateTracker();
    public static final CallStateTracker instance = INSTANCE;
    /**
     * Weak, so getCurrentCall returns null once nothing else strongly holds the Call; clearStates
     * does not reset it.
     */
    private static WeakReference<Call> firstInCallRef;

    //Service 生命周期状态
    private static final List<String> SERVICE_STATES = new ArrayList<>();

    // Activity 生命周期状态
    private static final List<String> ACTIVITY_STATES = new ArrayList<>();

    // InCall 操作状态（通话过程中用户/系统操作）
    private final static List<String> IN_CALL_STATES = new ArrayList<>();

    /**
     * Float-window names; like the activity names, they also feed allStateHistory.
     */
    private final static List<String> FLOAT_WINDOW_STATES = new ArrayList<>();

    static {
        SERVICE_STATES.add("create_service");
        SERVICE_STATES.add("bind_service");
        SERVICE_STATES.add("destroy_service");

        ACTIVITY_STATES.add("create_activity");
        ACTIVITY_STATES.add("start_activity");
        ACTIVITY_STATES.add("stop_activity");
        ACTIVITY_STATES.add("destroy_activity");

        IN_CALL_STATES.add("first_in_call");
        IN_CALL_STATES.add("is_calling");
        IN_CALL_STATES.add("wait_active_when_dial");
        IN_CALL_STATES.add("return_call");
        IN_CALL_STATES.add("return_out_call");
        IN_CALL_STATES.add("hang_up");

        FLOAT_WINDOW_STATES.add("show_float_window");
        FLOAT_WINDOW_STATES.add("dismiss_float_window");
        FLOAT_WINDOW_STATES.add("background_float_window");
    }

    // InCall 操作历史（追加记录）
    private final static ArrayList<String> callStateHistory = new ArrayList<>();

    // Service 生命周期历史（追加记录）
    private final static ArrayList<String> serviceLifecycle = new ArrayList<>();

    // Activity 生命周期历史（追加记录）
    private final static ArrayList<String> activityHistory = new ArrayList<>();
    /**
     * Its last entry decides isShowFloatWindow, isBackgroundFloatWindow and
     * isFloatWindowDismissed.
     */
    private final static ArrayList<String> floatWindowHistory = new ArrayList<>();

    // Activity 与浮框状态历史（按时间顺序）
    private final static ArrayList<String> allStateHistory = new ArrayList<>();

    private CallStateTracker() {
    }

    /**
     * 获取列表最后一个状态值
     *
     * @param list 状态列表
     * @return 最后一个状态，列表为空返回 null
     */
    private synchronized String getLastState(List<String> list) {
        // getLastIndex is size minus one, so an empty list gives -1 and the method returns null;
        // for example, [create_activity, stop_activity] yields stop_activity.
        return CollectionsKt.getLastIndex(list) >= 0 ? list.get(CollectionsKt.getLastIndex(list)) : null;
    }

    /**
     * 统计目标状态在列表中出现的次数
     *
     * @param list  状态列表
     * @param state 要统计的目标状态
     * @return 出现次数
     */
    private synchronized int countOccurrences(List<String> list, String state) {
        // Counts exact string matches only, and state must not be null because equals is called on
        // it.
        int count = 0;
        for (String s : list) {
            if (state.equals(s)) {
                count++;
            }
        }
        return count;
    }

    private void captureFirstInCall() {
        // An earlier Call that is still alive is only logged, then replaced; the new value is
        // whatever getFirstCall returns at that moment, possibly null.
        Call old = firstInCallRef != null ? firstInCallRef.get() : null;
        if (old != null) {
            Logger.i("old call exits, " + old);
        }
        Call call = InCallAiServiceImpl.getFirstCall();
        Logger.i("onFirstInCall() set call:" + call);
        firstInCallRef = new WeakReference<>(call);
    }

    /**
     * 记录状态
     *
     * @param state 状态
     */
    public synchronized void recordState(String state) {
        // The checks are separate ifs, so one name can land in more than one list, and activity
        // and float names always reach allStateHistory as well.
        if (IN_CALL_STATES.contains(state)) {
            callStateHistory.add(state);
            // Only first_in_call refreshes the stored Call; is_calling and the other call names
            // leave it as it is.
            if ("first_in_call".equals(state)) {
                captureFirstInCall();
            }
        }
        if (SERVICE_STATES.contains(state)) {
            serviceLifecycle.add(state);
        }
        if (ACTIVITY_STATES.contains(state)) {
            activityHistory.add(state);
        }
        if (FLOAT_WINDOW_STATES.contains(state)) {
            floatWindowHistory.add(state);
        }
        if (ACTIVITY_STATES.contains(state) || FLOAT_WINDOW_STATES.contains(state)) {
            allStateHistory.add(state);
        }
    }

    /**
     * 浮框未显示时，最后的通话状态是否为 wait_active_when_dial
     *
     * @return true-等待接听；false-浮框显示中或最后状态不是等待接听
     */
    public boolean isWaitingForActive() {
        // A showing float window overrides the dial state, so this returns false even when the
        // last call state is wait_active_when_dial.
        if (isShowFloatWindow()) {
            return false;
        }
        String lastState = getLastState(callStateHistory);
        boolean isWatingForActive = "wait_active_when_dial".equals(lastState);
        return isWatingForActive;
    }

    /**
     * 清空所有状态
     */
    public synchronized void clearStates() {
        Logger.i("clear()");
        // Only the history lists are cleared; firstInCallRef and the fixed name lists stay.
        callStateHistory.clear();
        serviceLifecycle.clear();
        activityHistory.clear();
        floatWindowHistory.clear();
        allStateHistory.clear();
    }

    public Call getCurrentCall() {
        return firstInCallRef != null ? firstInCallRef.get() : null;
    }

    /**
     * 判断当前会话是否为非自动接听模式
     * <p>
     * 判断规则：
     * <ul>
     *   <li>普通来电（非AI智能接听场景）→ 返回 true</li>
     *   <li>AI智能接听场景 → 仅当模式历史中所有模式均为 AUTO_ANSWER 时返回 false，
     *       否则返回 true（表示有其他交互模式参与）</li>
     * </ul>
     *
     * @return true-非自动接听模式（有其他交互参与）；false-全程自动接听
     */
    public boolean hasNonAutoAnswerMode() {
        // 普通来电（非 AI 智能接听），默认视为非自动接听模式
        if (!AiCallState.INSTANCE.isAiMode()) {
            return true; // 普通来电
        }
        // In AI mode, any recorded mode other than MODE_AUTO_ANSWER returns true; an empty history
        // falls through to false, the same as an all-auto-answer history.
        for (String mode : CallScreenModeManager.INSTANCE.getModeHistory()) {
            if (!TextUtils.equals(mode, "MODE_AUTO_ANSWER")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有字幕模式记录
     */
    public boolean isSubtitlesMode() {
        // Searches the whole mode history, not just its last entry.
        return CallScreenModeManager.INSTANCE.getModeHistory().contains("MODE_SUBTITLES");
    }

    /**
     * 最近一次 Activity/浮框状态是否为 Activity 生命周期状态
     *
     * @return true-最近一次为 Activity 生命周期状态；false-为浮框状态或无记录
     */
    public boolean hasActivityTransition() {
        // Reads the combined list, so a float event after an activity event makes this false; for
        // example, [start_activity, show_float_window] gives false.
        return "create_activity".equals(getLastState(allStateHistory)) || "start_activity".equals(getLastState(allStateHistory))
                || "stop_activity".equals(getLastState(allStateHistory)) || "destroy_activity".equals(getLastState(allStateHistory));
    }

    /**
     * 最后的 Activity 状态是否为 create 或 start
     */
    public boolean isActivityStarted() {
        return "create_activity".equals(getLastState(activityHistory)) || "start_activity".equals(getLastState(activityHistory));
    }

    /**
     * 是否有未销毁的
     * create
     * destroy 和 create先后比对
     *
     * @return true-有,false-无
     */
    public boolean isActivityOpen() {
        // A create with no destroy ever recorded counts as open.
        if (activityHistory.contains("create_activity") && !activityHistory.contains("destroy_activity")) {
            return true;
        }
        // With both present, the later one decides. [create, stop, destroy, create] puts create at
        // 3, above destroy at 2, so true; [create, destroy] gives 0 against 1, so false. A destroy
        // alone gives -1 against its index, so false.
        if (activityHistory.contains("create_activity") || activityHistory.contains("destroy_activity")) {
            int indexOfCreate = activityHistory.lastIndexOf("create_activity");
            int indexOfDestroy = activityHistory.lastIndexOf("destroy_activity");
            Logger.i("lastIndexOfCreate:" + indexOfCreate + " lastIndexOfDestroy:" + indexOfDestroy);
            return indexOfCreate > indexOfDestroy;
        }

        // Reached only when neither create nor destroy was recorded.
        return false;
    }

    /**
     * 最后的 Activity 状态是否为 stop
     */
    public boolean isLastActivityStopped() {
        if (activityHistory.contains("stop_activity")) {
            // The last entry is read only after contains has shown the list is not empty.
            return "stop_activity".equals(activityHistory.get(activityHistory.size() - 1));
        } else {
            return false;
        }
    }

    /**
     * 浮框已关闭且最后的 Activity 状态为 create 或 start
     */
    public boolean isFloatDismissedAndActive() {
        // The two states come from separate lists, so the result does not depend on which event
        // came later.
        return isFloatWindowDismissed() && isActivityStarted();
    }

    /**
     * 是否记录过 return_call
     */
    public boolean isReturnCall() {
        return callStateHistory.contains("return_call");
    }

    /**
     * create_activity 是否至多出现一次
     */
    public boolean isSingleActivityCreate() {
        // True for zero or one create_activity entries.
        return countOccurrences(activityHistory, "create_activity") <= 1;
    }

    /**
     * 是否未记录过 return_call
     */
    public boolean isNotReturnCall() {
        return !callStateHistory.contains("return_call");
    }

    /**
     * 最后的浮框状态是否为 dismiss
     */
    public boolean isFloatWindowDismissed() {
        return "dismiss_float_window".equals(getLastState(floatWindowHistory));
    }

    /**
     * 最近一次 Activity/浮框状态是否为浮框 dismiss 或 show
     */
    public boolean isFloatWindowSettled() {
        return "dismiss_float_window".equals(getLastState(allStateHistory)) || "show_float_window".equals(getLastState(allStateHistory));
    }

    /**
     * Service 存活且 is_calling 之后没有 return_call 时，最后的通话状态是否为 is_calling
     */
    public boolean isCallingAfterService() {
        // 若服务已销毁，直接返回 false，无需后续判断通话状态
        if (!isServiceAlive()) {
            return false;
        }
        // 最后一次 is_calling 之后已有 return_call
        if (isReturnedAfterCalling()) {
            return false;
        }
        // Past both gates the last call state decides; for example, service history
        // [create_service, bind_service] with call history [is_calling] gives true.
        String lastState = getLastState(callStateHistory);
        Logger.d("lastState :" + lastState);
        return "is_calling".equals(lastState);
    }

    /**
     * 最后一次 return_call 是否出现在最后一次 is_calling 之后
     */
    public boolean isReturnedAfterCalling() {
        // lastIndexOf gives -1 when absent. [is_calling, return_call] gives 1 > 0, true;
        // [return_call, is_calling] gives 0 > 1, false. A return_call with no is_calling gives
        // true, and neither name gives false.
        int indexOfCalling = callStateHistory.lastIndexOf("is_calling");
        return callStateHistory.lastIndexOf("return_call") > indexOfCalling;
    }

    /**
     * Service 是否存活
     * 策略：以最后一次 Service 生命周期状态判定，非 destroy 视为存活
     *
     * @return true-Service 存活；false-Service 已销毁（包含无状态或最后状态为 destroy）
     */
    public boolean isServiceAlive() {
        String lastServiceState = getLastState(serviceLifecycle);
        // No service event recorded, as after clearStates, counts as not alive.
        if (lastServiceState == null) {
            return false;
        }
        // Any last state other than destroy_service, such as bind_service, counts as alive.
        return !"destroy_service".equals(lastServiceState);
    }

    /**
     * Service 存活且 is_calling 之后没有 return_call 时，最后的通话状态是否为 wait_active_when_dial
     *
     * @return true-等待接听；false-其他情况
     */
    public boolean isWaitingActiveDialing() {
        // 若服务未运行，直接返回 false（无需后续判断是否等待接听）
        if (!isServiceAlive()) {
            return false;
        }
        // 最后一次 is_calling 之后已有 return_call
        if (isReturnedAfterCalling()) {
            return false;
        }
        // Same gates as isCallingAfterService, but here the last call state must be
        // wait_active_when_dial.
        String lastState = getLastState(callStateHistory);
        Logger.d("lastState :" + lastState);
        boolean isWaitingForActive = "wait_active_when_dial".equals(lastState);
        return isWaitingForActive;

    }

    public boolean isBackgroundFloatWindow() {
        // An empty history returns false before the last element is indexed.
        if (floatWindowHistory.size() == 0) {
            return false;
        }
        String state = floatWindowHistory.get(floatWindowHistory.size() - 1);
        return "background_float_window".equals(state);
    }

    public boolean isShowFloatWindow() {
        // Only the last float event counts, so show followed by background gives false here and
        // true in isBackgroundFloatWindow.
        if (floatWindowHistory.size() == 0) {
            return false;
        }
        String state = floatWindowHistory.get(floatWindowHistory.size() - 1);
        return "show_float_window".equals(state);
    }
}
