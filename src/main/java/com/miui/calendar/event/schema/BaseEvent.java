/*
 * Holds the fields that every parsed event shares: id, type code, and start, end and creation
 * times in milliseconds. The subclass parse methods call fillBaseEvent first and then read their
 * own keys. generateBaseEP stamps the creation time into a JSON object that a subclass stores when
 * it saves an event. saveEvent and checkParamValid are defaults that a subclass overrides when it
 * can write itself back.
 */
package com.miui.calendar.event.schema;

import android.content.Context;
import android.text.TextUtils;

import com.miui.calendar.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {

  private static final String TAG = "CalThd:D:BaseEvent";

  protected static final String DATE_FORMAT = "yyyy-MM-dd";
  protected static final String DEFAULT_TIME = "00:00:00";
  protected static final int DEFAULT_REMINDER_MINUTE = 240;

  protected long id;
  protected int eventType;
  protected long startTimeMillis;
  protected long endTimeMillis;
  protected long createTimeMillis;

  private static final String EVENT_CREATE_TIME = "event_create_time";
  private static final String MESSAGE_TIME = "message_time";

  public static class EventType {
    public static final int TYPE_AGENDA = 1;  // 日程
    public static final int TYPE_BIRTHDAY = 2;
    public static final int TYPE_FLIGHT = 3;
    public static final int TYPE_TRAIN = 4;
    public static final int TYPE_CREDIT = 5;
    public static final int TYPE_MOVIE = 6;
    public static final int TYPE_HOTEL = 7;
    public static final int TYPE_ELECTRICITY_BILL = 8;
    public static final int TYPE_GAS_BILL = 9;
    public static final int TYPE_LOAN = 10;
  }

  /**
   * Copies the id and times from event. The creation time is taken only when epJson is present;
   * otherwise createTimeMillis keeps its prior value, which is 0 on a new object.
   */
  public static void fillBaseEvent(BaseEvent baseEvent, Event event, JSONObject epJson) {
    baseEvent.id = event.mId;
    baseEvent.startTimeMillis = event.startMillis;
    baseEvent.endTimeMillis = event.endMillis;
    if (epJson != null) {
      long eventCreateTime = epJson.optLong(EVENT_CREATE_TIME);
      // optLong gives 0 for a missing or non-numeric key, so 0 means no stored creation time. In
      // that case message_time, a yyyy-MM-dd day, is tried instead, and it parses to midnight in
      // the default time zone.
      if (eventCreateTime == 0L) {
        String messageTime = epJson.optString(MESSAGE_TIME);
        if (!TextUtils.isEmpty(messageTime)) {
          try {
            eventCreateTime = new SimpleDateFormat(DATE_FORMAT).parse(messageTime).getTime();
          } catch (ParseException e) {
            // On a bad date, eventCreateTime stays 0 and is still stored below.
            Logger.e(TAG, "fillBaseEvent()", e);
          }
        }
      }
      baseEvent.createTimeMillis = eventCreateTime;
    }
  }

  protected void generateBaseEP(JSONObject ep) {
    try {
      // The value is stored as a string, and the optLong call in fillBaseEvent reads numeric
      // strings back.
      ep.put(EVENT_CREATE_TIME, String.valueOf(System.currentTimeMillis()));
    } catch (JSONException e) {
      Logger.e(TAG, "generateBaseEP()", e);
    }
  }

  public boolean checkParamValid() {
    return true;
  }

  // 由各keyEvent实现
  public boolean saveEvent(Context context) {
    // Default for types that cannot be written back; false tells the caller that nothing was
    // saved.
    Logger.w(TAG, "saveEvent() cur eventType=" + eventType + " not override");
    return false;
  }

  @Override
  public String toString() {
    return "BaseEvent{" + "id=" + id + ", eventType=" + eventType + ", " +
        "startTimeMillis=" + startTimeMillis + ", endTimeMillis=" +
        endTimeMillis + ", createTimeMillis=" + createTimeMillis + '}';
  }

  public long getId() {
    return id;
  }

  public int getEventType() {
    return eventType;
  }

  public long getStartTimeMillis() {
    return startTimeMillis;
  }

  public long getEndTimeMillis() {
    return endTimeMillis;
  }

  public long getCreateTimeMillis() {
    return createTimeMillis;
  }
}
