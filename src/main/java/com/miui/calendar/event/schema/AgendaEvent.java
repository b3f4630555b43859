/*
 * Turns a calendar Event into an agenda record. parseAgendaEvent tags it TYPE_AGENDA and lets
 * fillBaseEvent copy the id and times. It then copies the all-day flag, title and location. No
 * extra-properties JSON is passed, so createTimeMillis stays 0.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

public class AgendaEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:AgendaEvent";

  private boolean isAllDay;
  private String title;
  private String location;

  @Override
  public String toString() {
    return "AgendaEvent{" + "isAllDay=" + isAllDay + ", title='" + title + '\'' + ", location='" + location + '\'' + "}" + super.toString();
  }

  public boolean isAllDay() {
    return isAllDay;
  }

  public String getTitle() {
    return title;
  }

  public String getLocation() {
    return location;
  }

  public static AgendaEvent parseAgendaEvent(Event event){
    try {
      AgendaEvent agendaEvent = new AgendaEvent();
      agendaEvent.eventType = BaseEvent.EventType.TYPE_AGENDA;
      fillBaseEvent(agendaEvent, event, null);
      agendaEvent.isAllDay = event.mAllDay;
      agendaEvent.title = event.mTitle;
      agendaEvent.location = event.mLocation;
      return agendaEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseAgendaEvent()", e);
    }
    // Reached when anything in the try throws, for example a null event, so callers must handle a
    // null result.
    return null;
  }
}
