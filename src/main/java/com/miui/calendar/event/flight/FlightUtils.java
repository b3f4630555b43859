/*
 * Refreshes a flight event from a remote flight lookup and brings the calendar into line with the
 * result. adjustFlightEvent builds a signed request from the event's departure date and flight
 * number and hands it to the caller's request function. The nested listener decrypts and unescapes
 * the reply, picks the matching flight, then validates and adjusts it. For a stored event (id not
 * negative) it writes the raw flight JSON into an extended property and rewrites the event's times
 * and airport when they differ. The event object is then filled from the schema and passed to the
 * caller's listener, and each failure path goes to onError instead.
 */
package com.miui.calendar.event.flight;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.miui.calendar.api.CalendarAPI;
import com.miui.calendar.event.schema.BaseEvent;
import com.miui.calendar.event.schema.FlightEvent;
import com.miui.calendar.util.EPUtils;
import com.miui.calendar.util.EventUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.RequestUtils;
import com.miui.calendar.util.TimeUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightUtils {

    private static final String TAG = "CalThd:D:FlightUtils";

    /**
     * Carries the context, the caller's listener and the event being adjusted across the
     * asynchronous request, so the reply is matched against and written back to that same event.
     */
    private static class ResponseListener implements CalendarAPI.ResponseListener {

        private Context mContext;
        private CalendarAPI.OnAdjustFlightEventResponseListener mListener;
        private FlightEvent mFlightEvent;

        public ResponseListener(Context context, CalendarAPI.OnAdjustFlightEventResponseListener listener,
                                FlightEvent flightEvent) {
            mContext = context;
            mListener = listener;
            mFlightEvent = flightEvent;
        }

        @Override
        public void onResponse(JSONObject response) {
            String data = null;
            try {
                data = RequestUtils.decryptData(response.getString("data"));
                data = decodeUnicode(data);
                Logger.d(TAG, "onResponse()");
                JSONArray flightArray = new JSONArray(data);
                // An empty array means no flight came back. It is reported as an error and never
                // reaches getCorrectFlight.
                if (flightArray.length() == 0) {
                    onError(mListener, "flightArray is empty");
                    return;
                }
                // The event's cities and airports are passed so that one entry can be chosen from
                // the returned array.
                JSONObject flightJson = FlightSchema.getCorrectFlight(flightArray, mFlightEvent.getDepCity(),
                        mFlightEvent.getArrCity(), mFlightEvent.getDepAirport(), mFlightEvent.getArrAirport());
                FlightSchema flightSchema = new Gson().fromJson(flightJson.toString(), FlightSchema.class);
                if (flightSchema == null || !flightSchema.isFlightSchemaValid()) {
                    onError(mListener, "invalid response data:" + data);
                    return;
                }
                flightSchema.adjustFlightSchema(mContext);

                // A negative id means the event has no stored row, so nothing is persisted; the
                // in-memory event is still filled and returned below.
                if (mFlightEvent.getId() >= 0) {
                    saveFlightInfo(mContext, mFlightEvent.getId(), flightJson.toString());
                    updateFlightEventsTable(mContext, mFlightEvent, flightSchema);
                }
                // updateFlightEventsTable compares the schema with the event's current fields, so
                // it runs before the event is overwritten from the schema here.
                FlightEvent.fillFlightEvent(mFlightEvent, flightSchema);

                if (mListener != null) {
                    mListener.onResponse(mFlightEvent);
                }
            } catch (Exception e) {
                // Any exception from decryption, parsing, schema handling or the database writes
                // ends here as an error callback, with the raw data logged.
                onError(mListener, "parse error: " + e);
                Logger.e(TAG, "data:" + data, e);
            }
        }

        @Override
        public void onErrorResponse(String errorInfo) {
            Logger.d(TAG, "ResponseListener:" + errorInfo);
            onError(mListener, "request error: " + errorInfo);
        }

    }

    public static void adjustFlightEvent(Context context, BaseEvent event, CalendarAPI.RequestFun requestFun,
                                         CalendarAPI.OnAdjustFlightEventResponseListener listener) {
        // The instanceof test already rejects null. A non-flight event gets an error callback and
        // no request is made.
        if (event == null || !(event instanceof FlightEvent)) {
            onError(listener, "invalid flight event!");
            return;
        }
        FlightEvent flightEvent = (FlightEvent) event;
        HashMap<String, String> params = new HashMap<>();
        params.put("date", flightEvent.getDepDate());
        params.put("fnum", flightEvent.getFlightNum());

        // The response reaches the caller only if requestFun invokes the ResponseListener passed
        // to it.
        String url = RequestUtils.getSignUrl(context, "http://api.service.example/calendar/api/flight", params);
        requestFun.doRequest(url, new ResponseListener(context, listener, flightEvent));
    }

    /**
     * Upserts the "flight_info" extended property. It inserts a row when none can be read for the
     * event; otherwise it updates the row addressed by the event id appended to the URI.
     */
    private static void saveFlightInfo(Context context, long eventId, String flightinfo) {
        JSONObject flightEPJson = EPUtils.getEPJson(context, eventId, "flight_info");
        String oldFlightInfostr = null;
        try {
            if (flightEPJson != null) {
                oldFlightInfostr = flightEPJson.getString("value");
            }
        } catch (Exception e) {
            // If an existing property row has no readable "value", the method returns without
            // writing anything.
            Logger.e(TAG, "saveFlightInfo()", e);
            return;
        }

        ContentValues epContentValues = new ContentValues();
        epContentValues.put("event_id", eventId);
        epContentValues.put("name", "flight_info");
        epContentValues.put("value", flightinfo);

        if (oldFlightInfostr == null) {// 直接插入
            Logger.d(TAG, "saveFlightInfo(): insert");
            context.getContentResolver().insert(EPUtils.URI_EXTENDED_PROPERTIES_WITH_MIUI,
                    epContentValues);
        } else {// 更新
            Logger.d(TAG, "saveFlightInfo(): update");
            Uri uri = Uri.withAppendedPath(EPUtils.URI_EXTENDED_PROPERTIES_WITH_MIUI, String.valueOf(eventId));
            context.getContentResolver().update(uri, epContentValues, null, null);
        }
    }

    /**
     * Rewrites the calendar event's start, end and airport only when the planned times or the
     * departure airport differ from what the event holds.
     */
    private static void updateFlightEventsTable(Context context, FlightEvent flightEvent, FlightSchema flightSchema) {
        long eventId = flightEvent.getId();
        // Expects a date part and a time part separated by a space. With no space, index 1 throws
        // ArrayIndexOutOfBoundsException, which the listener's catch turns into an error callback.
        String eventDptDate = flightSchema.FlightDeptimePlanDate.split(" ")[0];
        String eventDptTime = flightSchema.FlightDeptimePlanDate.split(" ")[1];
        String eventDptAirport = flightSchema.FlightDepAirport;
        String eventArrvDate = flightSchema.FlightArrtimePlanDate.split(" ")[0];
        String eventArrvTime = flightSchema.FlightArrtimePlanDate.split(" ")[1];

        String flightDptDate = flightEvent.getDepDate();
        String flightDptTime = flightEvent.getDepTime();
        String flightArrvDate = flightEvent.getArrDate();
        String flightArrTime = flightEvent.getArrTime();
        String flightDptAirport = flightEvent.getDepAirport();

        // All five fields must match exactly as strings for the write to be skipped. A difference
        // in format alone, such as a time written with or without seconds, triggers an update.
        if (eventDptDate.equals(flightDptDate) &&
                eventDptTime.equals(flightDptTime) &&
                eventArrvDate.equals(flightArrvDate) &&
                eventArrvTime.equals(flightArrTime) &&
                eventDptAirport.equals(flightDptAirport)) {
            return;
        } else {
            Logger.d(TAG, "updateFlightEventsTable(): two data inconsistencies, so need to update the database");
            // Start and end are recomputed as millis from the planned date and time strings and
            // passed together with the departure airport.
            long eventDstartTime = TimeUtils.parseDateTimeString(eventDptDate, eventDptTime);
            long eventDendTime = TimeUtils.parseDateTimeString(eventArrvDate, eventArrvTime);
            EventUtils.updateEvent(context, eventId, eventDstartTime, eventDendTime, eventDptAirport);
        }
    }

    /**
     * 解码unicode
     */
    private static String decodeUnicode(String response) {
        // Matches a backslash, 'u' and four hex digits. Group 1 is the whole escape and group 2 is
        // the hex digits.
        String pattern = "(\\\\u(\\p{XDigit}{4}))";
        Pattern reg = Pattern.compile(pattern);
        Matcher m = reg.matcher(response);
        while (m.find()) {
            String symbols = m.group(1);
            String code = m.group(2);
            char ch = (char) Integer.parseInt(code, 16);
            response = response.replace(symbols, "" + ch);
        }
        return response;
    }

    /**
     * Shared error path: it logs the message and forwards it when a listener exists. Callers
     * return right after calling it.
     */
    private static void onError(CalendarAPI.OnAdjustFlightEventResponseListener listener, String errMsg) {
        Logger.e(TAG, "onError() " + errMsg);
        if (listener != null) {
            listener.onError(errMsg);
        }

    }
}
