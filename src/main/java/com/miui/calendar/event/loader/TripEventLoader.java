/*
 * Turns calendar events in a day window into typed trip objects (flight, train, movie, hotel) by
 * reading their extended-property JSON. Each public loader gets the events from EventLoader,
 * starting at a Julian day and running for a number of days. Each event then goes through
 * parseTripEvent, which dispatches on the event's type code and, for travel events, on the
 * travel_type field inside the JSON. loadTripEventBookedToday instead walks the extended-property
 * rows for three names, joins them to the loaded events by id and keeps only trips created today.
 * Events whose type is not handled, or whose JSON is missing, empty or unparsable, are skipped.
 */
package com.miui.calendar.event.loader;

import android.content.Context;
import android.text.TextUtils;

import com.miui.calendar.event.schema.BaseEvent;
import com.miui.calendar.event.schema.Event;
import com.miui.calendar.event.schema.FlightEvent;
import com.miui.calendar.event.schema.HotelEvent;
import com.miui.calendar.event.schema.MovieEvent;
import com.miui.calendar.event.schema.TrainEvent;
import com.miui.calendar.util.EPUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TripEventLoader {
    private static final String TAG = "CalThd:D:TripEventLoader";

    /**
     * The key inside the travel_info JSON that holds one of the TravelType codes, stored as a
     * string.
     */
    public static final String TRAVEL_TYPE = "travel_type";

    /**
     * Codes 1 to 3 are parsed as flights and 4 as a train; any other value is logged and yields no
     * event.
     */
    public static class TravelType {
        public static final int FLIGHT_BOOK = 1;    // 机票预定
        public static final int FLIGHT_MODIFY = 2;  // 机票改签
        public static final int FLIGHT_ROUND = 3;   // 机票返程
        public static final int TRAIN_BOOK = 4;     // 火车票预定
    }

    /**
     * Property names fetched in one batch by loadTripEventBookedToday. Both flight and train
     * events read travel_info.
     */
    private static final String[] TRIP_EVENT_EP_NAMES = {
            "travel_info",
            "movie_info",
            "hotel_info"};

    /**
     * 加载某段时间的事件
     */
    public static List<BaseEvent> loadTripEvent(Context context, Calendar startCalendar, int days) {
        // Returns null when no events load, but an empty list when events load and none is a trip,
        // so callers must handle both results.
        List<Event> events = EventLoader.load(context, TimeUtils.getJulianDay(startCalendar), days);
        if (events == null || events.size() == 0) {
            return null;
        }
        List<BaseEvent> tripEvents = new ArrayList<>();
        for (Event event : events) {
            BaseEvent tripEvent = parseTripEvent(context, event, null);
            if (tripEvent != null) {
                tripEvents.add(tripEvent);
            }
        }
        return tripEvents;
    }

    /**
     * 加载最近days天内今天创建的行程事件
     */
    public static List<BaseEvent> loadTripEventBookedToday(Context context, int days) {
        List<Event> events = EventLoader.load(context, TimeUtils.getJulianDay(Calendar.getInstance()), days);
        if (events == null || events.size() == 0) {
            return null;
        }
        // Indexes the events by id so each property row can be joined to its event. If two events
        // share an id, the last one wins.
        Map<Long, Event> eventLongSparseArray = new HashMap<>();
        for (Event event : events) {
            eventLongSparseArray.put(event.mId, event);
        }

        // Rows whose event_id is not among the loaded events are skipped below, so only events
        // inside the window are returned.
        List<JSONObject> tripEventEpJSONs = EPUtils.getEPJson(context, TRIP_EVENT_EP_NAMES);
        if (tripEventEpJSONs == null || tripEventEpJSONs.size() == 0) {
            return null;
        }

        List<BaseEvent> tripEvents = new ArrayList<>();
        for (JSONObject tripEp : tripEventEpJSONs) {
            // optLong gives 0 when event_id is missing, so such a row matches only an event whose
            // id is 0.
            long eventId = tripEp.optLong("event_id");
            if (!eventLongSparseArray.containsKey(eventId)) {
                continue;
            }

            Event event = eventLongSparseArray.get(eventId);
            // The row is passed in so the parser does not query the property again.
            BaseEvent tripEvent = parseTripEvent(context, event, tripEp);
            // A create time of 0 counts as not recorded and is excluded before the isToday check.
            if (tripEvent != null && tripEvent.getCreateTimeMillis() != 0
                    && TimeUtils.isToday(tripEvent.getCreateTimeMillis())) {
                tripEvents.add(tripEvent);
            }
        }
        return tripEvents;
    }

    /**
     * 加载最近days天内行程事件
     */
    public static BaseEvent loadNextTripEvent(Context context, int days) {
        List<Event> events = EventLoader.load(context, TimeUtils.getJulianDay(Calendar.getInstance()), days);
        if (events == null || events.size() == 0) {
            return null;
        }
        BaseEvent nextTripEvent = null;
        for (Event event : events) {
            BaseEvent tripEvent = parseTripEvent(context, event, null);
            if (tripEvent == null) {
                continue;
            }
            // Keeps the first parsed trip whose start is still in the future, in EventLoader's
            // order; it is the earliest only if that list is sorted by start. The result is null
            // when no such trip exists.
            if (tripEvent.getStartTimeMillis() > System.currentTimeMillis()) {
                nextTripEvent = tripEvent;
                break;
            }
        }
        return nextTripEvent;
    }

    /**
     * 把系统日历事件解析为行程事件
     */
    private static BaseEvent parseTripEvent(Context context,  Event event, JSONObject tripEvntEpJson) {
        BaseEvent tripEvent = null;
        // Codes 11 and 12 go to the travel parser, 17 to the movie parser and 15 to the hotel
        // parser. Any other code falls through and yields null.
        int eventType = event.mHasEP.getEventType();

        switch (eventType) {
            // travel events (flight / train)
            case 11:
            case 12:
                tripEvent = parseTravelEvent(context, event, tripEvntEpJson);
                break;
            case 17:
                tripEvent = parseMovieEvent(context, event, tripEvntEpJson);
                break;
            case 15:
                tripEvent = parseHotelEvent(context, event, tripEvntEpJson);
                break;
        }

        return tripEvent;
    }

    private static BaseEvent parseTravelEvent(Context context,  Event event, JSONObject travelEPJson) {
        BaseEvent travelEvent = null;
        // Without a prefetched row, the travel_info property is looked up by event id.
        if (travelEPJson == null) {
            travelEPJson = EPUtils.getEPJson(context, event.mId, "travel_info");
        }
        if (travelEPJson == null) {
            Logger.w(TAG, "parseTravelEvent() travelEPJson is null");
            return null;
        }
        try {
            String travelInfoStr = travelEPJson.getString("value");
            if (TextUtils.isEmpty(travelInfoStr)) {
                Logger.w(TAG, "parseTravelEvent(): travelInfoStr is empty");
                return null;
            }
            JSONObject travelInfoJson = new JSONObject(travelInfoStr);
            // optString gives "" for a missing key, so parseInt throws NumberFormatException and
            // the catch returns null. A number that is not a known code reaches default and
            // returns null.
            int travelType = Integer.parseInt(travelInfoJson.optString(TRAVEL_TYPE));
            switch (travelType){
                case TravelType.FLIGHT_BOOK:
                case TravelType.FLIGHT_MODIFY:
                case TravelType.FLIGHT_ROUND:
                    travelEvent = FlightEvent.parseFlightEvent(context, event, travelInfoJson, travelType);
                    break;
                case TravelType.TRAIN_BOOK:
                    travelEvent = TrainEvent.parseTrainEvent(event, travelInfoJson);
                    break;
                default:
                    Logger.w(TAG, "parseTravelEvent(): unknown travel type");
            }
        } catch (Exception e) {
            // Any failure, including one from the flight or train parsers, drops the event rather
            // than failing the whole load.
            Logger.e(TAG, "parseFlightEvent()", e);
            return null;
        }
        return travelEvent;
    }

    /**
     * Follows the travel pattern: it reuses the given row or queries movie_info, requires a
     * non-empty value and parses it into a MovieEvent. Any exception yields null.
     */
    private static BaseEvent parseMovieEvent(Context context,  Event event, JSONObject epJson) {
        BaseEvent movieEvent = null;
        if (epJson == null) {
            epJson = EPUtils.getEPJson(context, event.mId, "movie_info");
        }
        if (epJson == null) {
            Logger.w(TAG, "parseMovieEvent() epJson is null");
            return movieEvent;
        }
        try {
            String movieInfoStr = epJson.getString("value");
            if (TextUtils.isEmpty(movieInfoStr)) {
                Logger.w(TAG, "parseMovieEvent(): movieInfoStr is empty");
                return null;
            }
            JSONObject movieInfoJson = new JSONObject(movieInfoStr);
            movieEvent = MovieEvent.parseMovieEvent(event, movieInfoJson);
        } catch (Exception e) {
            Logger.e(TAG, "parseMovieEvent()", e);
            return null;
        }
        return movieEvent;
    }
    /**
     * Hotel counterpart of the movie parser, using the hotel_info property. A missing row, an
     * empty value or any exception yields null.
     */
    private static BaseEvent parseHotelEvent(Context context,  Event event, JSONObject epJson) {
        BaseEvent hotelEvent = null;
        if (epJson == null) {
            epJson = EPUtils.getEPJson(context, event.mId, "hotel_info");
        }
        if (epJson == null) {
            Logger.w(TAG, "parseHotelEvent() epJson is null");
            return hotelEvent;
        }
        try {
            String hotelInfoStr = epJson.getString("value");
            if (TextUtils.isEmpty(hotelInfoStr)) {
                Logger.w(TAG, "parseHotelEvent(): hotelInfoStr is empty");
                return null;
            }
            JSONObject hotelInfoJson = new JSONObject(hotelInfoStr);
            hotelEvent = HotelEvent.parseHotelEvent(event, hotelInfoJson);
        }catch (Exception e) {
            Logger.e(TAG, "parseHotelEvent()", e);
            return null;
        }
        return hotelEvent;
    }
}
