/*
 * Builds a birthday record from a calendar Event, tagged TYPE_BIRTHDAY, with the base id and times
 * plus the all-day flag and title. Like the agenda type, it passes no JSON, so createTimeMillis
 * stays 0.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

public class BirthdayEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:BirthdayEvent";

  private boolean isAllDay;
  private String title;

  @Override
  public String toString() {
    return "BirthdayEvent{" + "isAllDay=" + isAllDay + ", title='" + title + '\'' + "}" + super.toString();
  }

  public boolean isAllDay() {
    return isAllDay;
  }

  public String getTitle() {
    return title;
  }

  public static BirthdayEvent parseBirthdayEvent(Event event){
    try {
      BirthdayEvent birthdayEvent = new BirthdayEvent();
      birthdayEvent.eventType = BaseEvent.EventType.TYPE_BIRTHDAY;
      fillBaseEvent(birthdayEvent, event, null);
      birthdayEvent.isAllDay = event.mAllDay;
      birthdayEvent.title = event.mTitle;
      return birthdayEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseBirthdayEvent()", e);
    }
    // Any exception inside the try, such as one from a null event, ends here and the method
    // returns null.
    return null;
  }
}
