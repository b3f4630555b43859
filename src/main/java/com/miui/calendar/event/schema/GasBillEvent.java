/*
 * Parses a gas bill the same way as ElectricityBillEvent. fillBaseEvent sets the shared fields,
 * then cost, account, amount and interval are read as strings from the JSON extra properties under
 * TYPE_GAS_BILL.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

import org.json.JSONObject;

public class GasBillEvent extends BaseEvent {
  private static final String TAG = "CalThd:D:GasBillEvent";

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


  public static GasBillEvent parseGasBillEvent(Event event, JSONObject epJson){
    try {
      GasBillEvent keyEvent = new GasBillEvent();
      keyEvent.eventType = BaseEvent.EventType.TYPE_GAS_BILL;
      fillBaseEvent(keyEvent, event, epJson);
      // Missing keys become empty strings rather than null, so a partial extraction still produces
      // an object.
      keyEvent.cost = epJson.optString(COST);
      keyEvent.account = epJson.optString(ACCOUNT);
      keyEvent.amount = epJson.optString(AMOUNT);
      keyEvent.interval = epJson.optString(INTERVAL);

      return keyEvent;
    } catch (Exception e) {
      // Any exception, such as one from a null event or a null epJson, ends here and the method
      // returns null.
      Logger.e(TAG, "parseGasBillEvent()", e);
    }
    return null;
  }

  @Override
  public String toString() {
    return "GasBillEvent{" + "cost='" + cost + '\'' + ", account='" + account + '\'' + ", amount='" + amount + '\'' +
        ", interval='" + interval + '\'' + "} " + super.toString();
  }
}
