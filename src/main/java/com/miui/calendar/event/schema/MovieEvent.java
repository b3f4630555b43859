/*
 * Parses a movie ticket from an Event's JSON extra properties into nine strings: platform, two
 * code name and number pairs, movie name, cinema, screenings and seat. These sit on top of the
 * shared fields that fillBaseEvent sets under TYPE_MOVIE. It overrides neither saving nor
 * validation, so BaseEvent's defaults apply.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

import org.json.JSONObject;

public class MovieEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:MovieEvent";

  // 提取规则需要的字段如下
  private static final String PLATFORM = "platform"; // 平台
  /**
   * The two name and number pairs are read independently, so either pair or both may come back
   * empty.
   */
  private static final String CODE_NAME_1 = "codeName1"; // code类型1
  private static final String CODE_NUMBER_1 = "codeNumber1"; // code编号1
  private static final String CODE_NAME_2 = "codeName2"; // code类型2
  private static final String CODE_NUMBER_2 = "codeNumber2"; // code编号2
  private static final String MOVIE_NAME = "movieName"; // 电影名
  private static final String CINEMA = "cinema"; // 放映影院
  private static final String SCREENINGS = "screenings"; // 放映厅
  private static final String SEAT = "seat"; // 座位

  private String platform;
  /**
   * Each pair's name and number are kept in separate fields, and nothing here checks that a number
   * has a matching name.
   */
  private String codeName1;
  private String codeNumber1;
  private String codeName2;
  private String codeNumber2;
  private String movieName;
  private String cinema;
  private String screenings;
  private String seat;

  /**
   * Lists the movie fields first and appends BaseEvent's text after the closing brace.
   */
  @Override
  public String toString() {
    return "MovieEvent{" +
        "platform='" + platform + '\'' +
        ", codeName1='" + codeName1 + '\'' +
        ", codeNumber1='" + codeNumber1 + '\'' +
        ", codeName2='" + codeName2 + '\'' +
        ", codeNumber2='" + codeNumber2 + '\'' +
        ", movieName='" + movieName + '\'' +
        ", cinema='" + cinema + '\'' +
        ", screenings='" + screenings + '\'' +
        ", seat='" + seat + '\'' +
        '}' + super.toString();
  }

  public String getPlatform() {
    return platform;
  }

  public String getCodeName1() {
    return codeName1;
  }

  public String getCodeNumber1() {
    return codeNumber1;
  }

  public String getCodeName2() {
    return codeName2;
  }

  public String getCodeNumber2() {
    return codeNumber2;
  }

  public String getMovieName() {
    return movieName;
  }

  public String getCinema() {
    return cinema;
  }

  public String getScreenings() {
    return screenings;
  }

  public String getSeat() {
    return seat;
  }

  public static MovieEvent parseMovieEvent(Event event, JSONObject epJson){
    try {
      MovieEvent keyEvent = new MovieEvent();
      keyEvent.eventType = BaseEvent.EventType.TYPE_MOVIE;
      fillBaseEvent(keyEvent, event, epJson);
      // optString turns each missing key into an empty string, so a sparse extraction result still
      // yields an object.
      keyEvent.platform = epJson.optString(PLATFORM);
      keyEvent.codeName1 = epJson.optString(CODE_NAME_1);
      keyEvent.codeNumber1 = epJson.optString(CODE_NUMBER_1);
      keyEvent.codeName2 = epJson.optString(CODE_NAME_2);
      keyEvent.codeNumber2 = epJson.optString(CODE_NUMBER_2);
      keyEvent.movieName = epJson.optString(MOVIE_NAME);
      keyEvent.cinema = epJson.optString(CINEMA);
      keyEvent.screenings = epJson.optString(SCREENINGS);
      keyEvent.seat = epJson.optString(SEAT);
      return keyEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseMovieEvent()", e);
    }
    // Reached when anything in the try throws, such as a null event or a null epJson, so no partly
    // filled object is returned.
    return null;
  }
}
