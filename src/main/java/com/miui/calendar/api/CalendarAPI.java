/*
 * Static entry points for reading, showing and saving calendar events. Each load method logs its
 * arguments, calls the matching event loader, logs either the result size or that it returned
 * null, logs the elapsed time, and returns the loader's result unchanged. The view methods forward
 * to JumpUtils, with a flags value of 0 when none is given. adjustFlightEvent passes a
 * caller-supplied RequestFun to FlightUtils and wraps the caller's listener so that the time taken
 * is logged. The save methods check an event with checkParamValid before letting it save itself.
 */
package com.miui.calendar.api;

import android.content.Context;

import com.miui.calendar.event.flight.FlightUtils;
import com.miui.calendar.event.loader.AgendaEventLoader;
import com.miui.calendar.event.loader.BirthdayEventLoader;
import com.miui.calendar.event.loader.CreditEventLoader;
import com.miui.calendar.event.loader.ElectricityBillEventLoader;
import com.miui.calendar.event.loader.GasBillEventLoader;
import com.miui.calendar.event.loader.LoanEventLoader;
import com.miui.calendar.event.loader.TripEventLoader;
import com.miui.calendar.event.schema.BaseEvent;
import com.miui.calendar.event.schema.FlightEvent;
import com.miui.calendar.event.schema.HotelEvent;
import com.miui.calendar.event.schema.TrainEvent;
import com.miui.calendar.util.JumpUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state of its own beyond the two constants, so every method can be called from any
 * context without setup.
 */
public class CalendarAPI {
    /**
     * Log tag shared by every debug and error message in this class.
     */
    private static final String TAG = "CalThd:D:CalendarAPI";

    /**
     * Default window in days for the trip overloads that take no limit: loadTripEventBookedToday
     * and loadNextTripEvent.
     */
    private static final int DEFAULT_LIMIT_DAYS = 365;

    /**
     * 查询startDay到startDay+days的旅行事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadTripEvent(Context context, Calendar startDay, int days) {
        // startDay is only read for logging here and is handed to the loader as the same object,
        // so any change the loader makes to it is seen by the caller.
        Logger.d(TAG, "loadTripEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        // Taken just before the loader call, so the logged cost is essentially the query time
        // alone.
        long startTime = System.currentTimeMillis();

        List<BaseEvent> tripEvents = TripEventLoader.loadTripEvent(context, startDay, days);
        // A null result is passed through as-is rather than being turned into an empty list, so
        // callers must check for null.
        if (tripEvents == null) {
            Logger.d(TAG, "loadTripEvent() return null");
        } else {
            Logger.d(TAG, "loadTripEvent() tripEvents.size = " + tripEvents.size());
        }
        Logger.d(TAG, "loadTripEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return tripEvents;
    }

    /**
     * 查询从今天起 未来DEFAULT_LIMIT_DAYS天内所有的预订事件
     */
    public static List<BaseEvent> loadTripEventBookedToday(Context context) {
        // Same as calling the two-argument form with 365, so it searches from today through the
        // next 365 days.
        return loadTripEventBookedToday(context, DEFAULT_LIMIT_DAYS);
    }

    /**
     * 查询从今天起 未来limitDays天内所有的预订事件
     */
    public static List<BaseEvent> loadTripEventBookedToday(Context context, int limitDays) {
        Logger.d(TAG, "loadTripEventBookedToday() limitDays = " + limitDays);

        long startTime = System.currentTimeMillis();

        // limitDays is not range-checked here, so zero, negative or very large values reach the
        // loader unchanged.
        List<BaseEvent> tripEvents = TripEventLoader.loadTripEventBookedToday(context, limitDays);
        if (tripEvents == null) {
            Logger.d(TAG, "loadTripEventBookedToday() return null");
        } else {
            Logger.d(TAG, "loadTripEventBookedToday() tripEvents.size = " + tripEvents.size());
        }
        Logger.d(TAG, "loadTripEventBookedToday() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return tripEvents;
    }

    /**
     * 查询距离现在最近时间的旅行事件
     *
     * @return 返回查询结果的BaseEvent 没查询到事件时返回null
     */
    public static BaseEvent loadNextTripEvent(Context context) {
        // Uses the 365-day default window, like the booked-today overload above.
        return loadNextTripEvent(context, DEFAULT_LIMIT_DAYS);
    }

    /**
     * 查询距离现在最近时间的旅行事件
     *
     * @return 返回查询结果的BaseEvent 没查询到事件时返回null
     */
    public static BaseEvent loadNextTripEvent(Context context, int limitDays) {
        Logger.d(TAG, "loadNextTripEvent() limitDays = " + limitDays);

        long startTime = System.currentTimeMillis();
        // Returns a single event, not a list; which event counts as nearest is decided inside
        // TripEventLoader.
        BaseEvent tripEvent = TripEventLoader.loadNextTripEvent(context, limitDays);
        if (tripEvent == null) {
            Logger.d(TAG, "loadNextTripEvent() return null");
        } else {
            // Only the id is logged, so the full event contents never reach the log from this
            // path.
            Logger.d(TAG, "loadNextTripEvent() tripEvent.id = " + tripEvent.getId());
        }
        Logger.d(TAG, "loadNextTripEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return tripEvent;
    }

    public static List<BaseEvent> loadAgendaEvent(Context context) {
        // Passes the current moment from Calendar.getInstance(), time of day included, and a span
        // of one day as the query window.
        return loadAgendaEvent(context, Calendar.getInstance(), 1);
    }

    /**
     * 查询startDay到startDay+days的日程事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadAgendaEvent(Context context, Calendar startDay, int days) {
        Logger.d(TAG, "loadAgendaEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        long startTime = System.currentTimeMillis();
        // Same log-delegate-log pattern as the trip queries; the agenda loader alone decides which
        // events fall in the window.
        List<BaseEvent> agendaEvents = AgendaEventLoader.loadAgendaEvent(context, startDay, days);
        if (agendaEvents == null) {
            Logger.d(TAG, "loadAgendaEvent() return null");
        } else {
            Logger.d(TAG, "loadAgendaEvent() agendaEvents.size = " + agendaEvents.size());
        }
        Logger.d(TAG, "loadAgendaEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return agendaEvents;
    }

    public static List<BaseEvent> loadBirthdayEvent(Context context) {
        // Same default as loadAgendaEvent: the current moment and a one-day span.
        return loadBirthdayEvent(context, Calendar.getInstance(), 1);
    }

    /**
     * 查询startDay到startDay+days的生日事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadBirthdayEvent(Context context, Calendar startDay, int days) {
        Logger.d(TAG, "loadBirthdayEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        long startTime = System.currentTimeMillis();
        // The birthday loader receives the window unchanged; this method adds only logging.
        List<BaseEvent> birthdayEvents = BirthdayEventLoader.loadBirthdayEvent(context, startDay, days);
        if (birthdayEvents == null) {
            Logger.d(TAG, "loadBirthdayEvent() return null");
        } else {
            Logger.d(TAG, "loadBirthdayEvent() birthdayEvents.size = " + birthdayEvents.size());
        }
        Logger.d(TAG, "loadBirthdayEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return birthdayEvents;
    }

    /**
     * 查询startDay到startDay+days的信用卡事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadCreditEvent(Context context, Calendar startDay, int days) {
        Logger.d(TAG, "loadCreditEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        long startTime = System.currentTimeMillis();
        // Credit events have no default-window overload, so callers must always give startDay and
        // days.
        List<BaseEvent> creditEvents = CreditEventLoader.loadCreditEvent(context, startDay, days);
        if (creditEvents == null) {
            Logger.d(TAG, "loadCreditEvent() return null");
        } else {
            Logger.d(TAG, "loadCreditEvent() creditEvents.size = " + creditEvents.size());
        }
        Logger.d(TAG, "loadCreditEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return creditEvents;
    }

    /**
     * 查询startDay到startDay+days的电费事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadElectricityBillEvent(Context context, Calendar startDay, int days) {
        Logger.d(TAG, "loadElectricityBillEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        long startTime = System.currentTimeMillis();
        // Like the other bill and credit queries, the result is returned exactly as the loader
        // produced it, null included.
        List<BaseEvent> electricityBillEvents = ElectricityBillEventLoader.loadElectricityBillEvent(context, startDay, days);
        if (electricityBillEvents == null) {
            Logger.d(TAG, "loadElectricityBillEvent() return null");
        } else {
            Logger.d(TAG, "loadElectricityBillEvent() electricityBillEvents.size = " + electricityBillEvents.size());
        }
        Logger.d(TAG, "loadElectricityBillEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return electricityBillEvents;
    }

    /**
     * 查询startDay到startDay+days的燃气费事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadGasBillEvent(Context context, Calendar startDay, int days) {
        Logger.d(TAG, "loadGasBillEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        long startTime = System.currentTimeMillis();
        // Mirrors loadElectricityBillEvent with GasBillEventLoader as the source.
        List<BaseEvent> gasBillEvents = GasBillEventLoader.loadGasBillEvent(context, startDay, days);
        if (gasBillEvents == null) {
            Logger.d(TAG, "loadGasBillEvent() return null");
        } else {
            Logger.d(TAG, "loadGasBillEvent() gasBillEvents.size = " + gasBillEvents.size());
        }
        Logger.d(TAG, "loadGasBillEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return gasBillEvents;
    }

    /**
     * 接口定义：查询startDay到startDay+days的贷款事件
     *
     * @return 返回查询结果的List<BaseEvent> 没查询到事件时返回null
     */
    public static List<BaseEvent> loadLoanEvent(Context context, Calendar startDay, int days) {
        Logger.d(TAG, "loadLoanEvent() startDay = " + TimeUtils.getTimeString(startDay) + ", days = " + days);

        long startTime = System.currentTimeMillis();
        // Mirrors the other dated queries with LoanEventLoader as the source.
        List<BaseEvent> loanEvents = LoanEventLoader.loadLoanEvent(context, startDay, days);
        if (loanEvents == null) {
            Logger.d(TAG, "loadLoanEvent() return null");
        } else {
            Logger.d(TAG, "loadLoanEvent() loanEvents.size = " + loanEvents.size());
        }
        Logger.d(TAG, "loadLoanEvent() query time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return loanEvents;
    }


    public static void viewEventDetail(Context context, BaseEvent event) {
        // Defaults flags to 0 before forwarding.
        viewEventDetail(context, event, 0);
    }

    /**
     * 打开日历APP展示event事件的详情
     */
    public static void viewEventDetail(Context context, BaseEvent event, int flags) {
        // event is dereferenced here, so a null event throws a NullPointerException before
        // JumpUtils is reached.
        Logger.d(TAG, "viewEventDetail() eventId = " + event.getId() + ", " +
                "eventType = " + event.getEventType() + ", " +
                "flags = " + flags);
        // flags are forwarded unchanged; their meaning is defined by JumpUtils.
        JumpUtils.viewEventDetail(context, event, flags);
    }

    public static void viewAccountSettingActivity( Context context) {
        // Defaults flags to 0 before forwarding.
        viewAccountSettingActivity(context, 0);
    }

    /**
     * 打开日历APP账号设置（设置自动同步）
     */
    public static void viewAccountSettingActivity(Context context, int flags) {
        Logger.d(TAG, "viewAccountSettingActivity() flags = " + flags);
        JumpUtils.viewAccountSettingActivity(context, flags);
    }

    public static void viewAgendaActivity( Context context) {
        // Defaults flags to 0 before forwarding.
        viewAgendaActivity(context, 0);
    }

    /**
     * 打开日历APP议程界面
     */
    public static void viewAgendaActivity( Context context,  int flags) {
        Logger.d(TAG, "viewAgendaActivity() flags = " + flags);
        JumpUtils.viewAgendaActivity(context, flags);
    }

    public static void viewEditEventActivity(Context context) {
        // Defaults flags to 0 before forwarding.
        viewEditEventActivity(context, 0);
    }

    /**
     * 打开日历APP日程编辑界面
     */
    public static void viewEditEventActivity(Context context, int flags) {
        Logger.d(TAG, "viewEditEventActivity() flags = " + flags);
        JumpUtils.viewEditEventActivity(context, flags);
    }

    /**
     * 进行航班状态解析，并根据解析结果进行航班事件数据更新和同步
     */
    public static void adjustFlightEvent(Context context, BaseEvent flightEvent,
                                         final RequestFun requestFun) {
        // Passes a null listener, so the caller gets no callback; only the time cost is logged.
        adjustFlightEvent(context, flightEvent, requestFun, null);
    }

    /**
     * 进行航班状态解析，并根据解析结果进行航班事件数据更新和同步
     */
    public static void adjustFlightEvent(Context context, BaseEvent flightEvent,
                                         final RequestFun requestFun,
                                         final OnAdjustFlightEventResponseListener listener) {
        // flightEvent is dereferenced here, so a null event throws a NullPointerException before
        // FlightUtils runs.
        Logger.d(TAG, "adjustFlightEvent() eventId = " + flightEvent.getId());
        // Declared final so the anonymous listener below can capture it; the logged cost runs from
        // this point until onResponse is called.
        final long startTime = System.currentTimeMillis();
        // A wrapper listener is always passed, so the time cost is logged even when the caller's
        // listener is null.
        FlightUtils.adjustFlightEvent(context, flightEvent, requestFun, new OnAdjustFlightEventResponseListener() {
            @Override
            public void onResponse(BaseEvent resultEvent) {
                Logger.d(TAG, "adjustFlightEvent() time cost: " + (System.currentTimeMillis() - startTime) + "ms");

                // Null check needed because the three-argument overload passes no listener.
                if (listener != null) {
                    listener.onResponse(resultEvent);
                }
            }

            @Override
            public void onError(String reason) {
                // On the error path only the reason is forwarded; no time cost is logged.
                if (listener != null) {
                    listener.onError(reason);
                }
            }
        });
    }

    /**
     * 新增飞机事件
     */
    public static boolean saveFlightEvent(Context context, FlightEvent flightEvent) {
        // toString() is called on the event, so a null flightEvent throws here before validation.
        Logger.d(TAG, "saveFlightEvent() flightEvent = " + flightEvent.toString());
        return saveEvent(context, flightEvent);
    }

    /**
     * 新增火车事件
     */
    public static boolean saveTrainEvent(Context context, TrainEvent trainEvent) {
        Logger.d(TAG, "saveTrainEvent() trainEvent = " + trainEvent.toString());
        return saveEvent(context, trainEvent);
    }

    /**
     * 新增酒店事件
     */
    public static boolean saveHotelEvent(Context context, HotelEvent hotelEvent) {
        Logger.d(TAG, "saveHotelEvent() hotelEvent = " + hotelEvent.toString());
        return saveEvent(context, hotelEvent);
    }

    /**
     * 检测检测事件信息，若检测通过，则将其插入到系统日历
     */
    private static boolean saveEvent(Context context, BaseEvent event) {
        // Started before validation, so the logged save cost includes checkParamValid when the
        // event is valid.
        final long startTime = System.currentTimeMillis();
        boolean result;

        // An invalid event returns false without calling saveEvent, so a false result means either
        // failed validation or a failed save.
        if (!event.checkParamValid()) {
            Logger.e(TAG, "saveEvent() checkParamValid fail");
            return false;
        }

        // The event saves itself; this method only gates and times the call.
        result = event.saveEvent(context);
        Logger.d(TAG, "saveEvent() save time cost: " + (System.currentTimeMillis() - startTime) + "ms");

        return result;
    }

    /**
     * Callback pair through which a RequestFun reports a request's outcome: parsed JSON on
     * success, or a reason string on failure.
     */
    public interface ResponseListener {
        /**
         * 正确获取到数据之后的回调方法。
         */
        void onResponse(JSONObject jsonObject);

        /**
         * 在获取数据出错的时候会回调的方法
         */
        void onErrorResponse(String reason);
    }

    /**
     * Caller-supplied request mechanism; this class makes no request itself and passes the
     * instance unchanged to FlightUtils.adjustFlightEvent.
     */
    public interface RequestFun {
        void doRequest(String url, ResponseListener listener);
    }

    /**
     * Used both as the caller's listener and as the wrapper type that adjustFlightEvent builds
     * around it.
     */
    public interface OnAdjustFlightEventResponseListener {
        /**
         * 获取到响应后调用的方法：若响应解析没有错误，则进行事件的保存和同步
         */
        void onResponse(BaseEvent flightEvent);

        /**
         * Receives the failure reason; the wrapper in adjustFlightEvent forwards it unchanged.
         */
        void onError(String reason);
    }
}
