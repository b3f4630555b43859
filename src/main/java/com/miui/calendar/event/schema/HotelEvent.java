/*
 * Carries a hotel stay in both directions. parseHotelEvent reads the name, check-in and check-out
 * dates, address, room type and phone from an Event's JSON extra properties, and saveEvent writes
 * such a stay into the calendar. Saving first turns both dates into noon timestamps and then
 * builds the extra-properties map from every field, so the map depends on that order.
 * checkParamValid is the check a caller can run before saving, because saveEvent itself checks
 * nothing.
 */
package com.miui.calendar.event.schema;

import android.content.Context;
import android.text.TextUtils;

import com.miui.calendar.util.EventUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class HotelEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:HotelEvent";

  // 提取规则需要的字段如下
  private static final String HOTEL_NAME = "hotelName";
  private static final String CHECK_IN_DATE = "checkInDate";
  private static final String CHECK_OUT_DATE = "checkOutDate";
  private static final String ADDRESS = "address"; // 地址
  private static final String ROOM_TYPE = "roomType"; // 房间类型
  private static final String PHONE_NUM = "phoneNum"; // 酒店联系方式

  // 日历管家专用字段如下
  private static final String JSON_KEY_CHECK_IN_TIME_MILLIS = "checkInTimeMillis";
  private static final String JSON_KEY_CHECK_OUT_TIME_MILLIS = "checkOutTimeMillis";

  private String hotelName;
  private String checkInDate; // 开始住宿日期（解析保存是yyyy-MM-dd格式）
  private String checkOutDate; // 结束住宿日期（解析保存是yyyy-MM-dd格式）
  private String address; // 地址
  private String roomType; // 房间类型
  private String phoneNum; // 酒店联系方式
  // 带时分秒的时间（均按当天 12:00:00）
  private long checkInTimeMillis = -1;
  private long checkOutTimeMillis = -1;

  @Override
  public boolean checkParamValid() {
    // Room type and phone are optional, but the other four must be non-empty. Because optString
    // turns missing keys into empty strings, a parsed event that lacks any of them fails here.
    return !TextUtils.isEmpty(hotelName)
        && !TextUtils.isEmpty(checkInDate)
        && !TextUtils.isEmpty(checkOutDate)
        && !TextUtils.isEmpty(address);
  }

  public String getHotelName() {
    return hotelName;
  }

  public void setHotelName(String hotelName) {
    this.hotelName = hotelName;
  }

  public String getCheckInDate() {
    return checkInDate;
  }

  public void setCheckInDate(String checkInDate) {
    this.checkInDate = checkInDate;
  }

  public String getCheckOutDate() {
    return checkOutDate;
  }

  public void setCheckOutDate(String checkOutDate) {
    this.checkOutDate = checkOutDate;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getRoomType() {
    return roomType;
  }

  public void setRoomType(String roomType) {
    this.roomType = roomType;
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }

  public long getCheckInTimeMillis() {
    return checkInTimeMillis;
  }

  public long getCheckOutTimeMillis() {
    return checkOutTimeMillis;
  }

  public static HotelEvent parseHotelEvent(Event event, JSONObject epJson){
    try {
      HotelEvent keyEvent = new HotelEvent();
      keyEvent.eventType = BaseEvent.EventType.TYPE_HOTEL;
      fillBaseEvent(keyEvent, event, epJson);
      keyEvent.hotelName = epJson.optString(HOTEL_NAME);
      keyEvent.checkInDate = epJson.optString(CHECK_IN_DATE);
      keyEvent.checkOutDate = epJson.optString(CHECK_OUT_DATE);
      keyEvent.address = epJson.optString(ADDRESS);
      keyEvent.roomType = epJson.optString(ROOM_TYPE);
      keyEvent.phoneNum = epJson.optString(PHONE_NUM);
      return keyEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseHotelEvent()", e);
    }
    return null;
  }

  private HashMap<String, String> generateEPMaps() {
    try {
      HashMap<String, String> eventEP = new HashMap<>();
      JSONObject keyEvent = new JSONObject();
      // Adds event_create_time, taken from the current clock, before the hotel fields.
      generateBaseEP(keyEvent);
      keyEvent.put(HOTEL_NAME, hotelName);
      keyEvent.put(CHECK_IN_DATE, checkInDate);
      keyEvent.put(CHECK_OUT_DATE, checkOutDate);
      keyEvent.put(ADDRESS, address);
      keyEvent.put(ROOM_TYPE, roomType);
      keyEvent.put(PHONE_NUM, phoneNum);
      keyEvent.put(JSON_KEY_CHECK_IN_TIME_MILLIS, checkInTimeMillis);
      keyEvent.put(JSON_KEY_CHECK_OUT_TIME_MILLIS, checkOutTimeMillis);
      // 键名固定为"hotel_info"
      eventEP.put("hotel_info", keyEvent.toString());
      return eventEP;
    } catch (Exception e) {
      Logger.e(TAG, "generateEPMaps()", e);
    }
    // Returned when building the JSON throws; saveEvent passes this null on to
    // EventUtils.saveEvent unchanged.
    return null;
  }

  @Override
  public boolean saveEvent(Context context) {
    // 将日历管家专用字段完善一下
    // 开始住宿日期取当天 12:00:00
    checkInTimeMillis = TimeUtils.covertTimeStringToMillis(checkInDate, DATE_FORMAT, TimeZone.getDefault()) + 12 * 3600 * 1000;
    // 结束住宿日期取当天 12:00:00
    checkOutTimeMillis = TimeUtils.covertTimeStringToMillis(checkOutDate, DATE_FORMAT, TimeZone.getDefault()) + 12 * 3600 * 1000;
    // Must run after both times are set, because generateEPMaps copies them into the stored JSON.
    // DEFAULT_REMINDER_MINUTE (240) is passed along with the other fixed arguments.
    long eventId = EventUtils.saveEvent(context, -1, checkInTimeMillis, checkOutTimeMillis, false, hotelName, "", address,
        15, true, DEFAULT_REMINDER_MINUTE, generateEPMaps());
    // Only a returned id of -1 counts as failure.
    return eventId != -1;
  }

  @Override
  public String toString() {
    return "HotelEvent{" +
        "hotelName='" + hotelName + '\'' +
        ", checkInDate='" + checkInDate + '\'' +
        ", checkOutDate='" + checkOutDate + '\'' +
        ", address='" + address + '\'' +
        ", roomType='" + roomType + '\'' +
        ", phoneNum='" + phoneNum + '\'' +
        "} " + super.toString();
  }
}
