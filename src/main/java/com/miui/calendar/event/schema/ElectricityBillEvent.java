/*
 * Parses an electricity bill into four strings (cost, account, amount and interval) read from the
 * Event's JSON extra properties, with the shared fields set by fillBaseEvent. The class matches
 * GasBillEvent key for key but carries TYPE_ELECTRICITY_BILL.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

import org.json.JSONObject;

public class ElectricityBillEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:ElectricityBillEvent";

  // 提取规则需要的字段如下
  private static final String COST = "cost";

  private static final String ACCOUNT = "account";
  private static final String AMOUNT = "amount";
  private static final String INTERVAL = "interval";


  private String cost;
  private String account; // 编号
  private String amount; // 金额
  private String interval; // 周期


  public String getCost() {
    return cost;
  }

  public String getAccount() {
    return account;
  }

  public String getAmount() {
    return amount;
  }

  public String getInterval() {
    return interval;
  }


  public static ElectricityBillEvent parseElectricityBillEvent(Event event, JSONObject epJson){
    try {
      ElectricityBillEvent keyEvent = new ElectricityBillEvent();
      keyEvent.eventType = BaseEvent.EventType.TYPE_ELECTRICITY_BILL;
      fillBaseEvent(keyEvent, event, epJson);
      // Every value stays a raw string, and a missing key yields an empty string, so no numeric
      // checks happen here.
      keyEvent.cost = epJson.optString(COST);
      keyEvent.account = epJson.optString(ACCOUNT);
      keyEvent.amount = epJson.optString(AMOUNT);
      keyEvent.interval = epJson.optString(INTERVAL);
      return keyEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseElectricityBillEvent()", e);
    }
    // Reached on any exception, including a null epJson, which fails at the first optString
    // because fillBaseEvent skips a null epJson.
    return null;
  }

  @Override
  public String toString() {
    return "ElectricityBillEvent{" + "cost='" + cost + '\'' + ", account='" + account + '\'' + ", amount='" + amount + '\'' + ", " +
        "interval='" + interval + '\'' + "} " + super.toString();
  }
}
