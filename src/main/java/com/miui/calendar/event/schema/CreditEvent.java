/*
 * Reads a credit card bill's extracted fields (bank name, repayment timestamp, account and amount)
 * from the JSON extra properties of a calendar Event, after fillBaseEvent has set the shared
 * fields.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

import org.json.JSONObject;

/**
 * 信用卡账单
 */
public class CreditEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:CreditEvent";

  // 提取规则需要的字段如下
  private static final String BANK_NAME = "bankName";
  private static final String REPAYMENT_TIME = "repaymentTime";
  private static final String ACCOUNT = "account";
  private static final String AMOUNT = "amount";

  private String bankName;
  /**
   * Holds -1 only until parseCreditEvent runs; optLong there yields 0 when the key is missing or
   * not a number.
   */
  private long repaymentTime = -1; // 还款时间戳
  private String account; // 账号
  private String amount; // 还款金额

  @Override
  public String toString() {
    return "CreditEvent{" + "bankName='" + bankName + '\'' + ", repaymentTime=" + repaymentTime + ", " +
        "account='" + account + '\'' + ", amount='" + amount + '\'' + "}" + super.toString();
  }

  public String getBankName() {
    return bankName;
  }

  public long getRepaymentTime() {
    return repaymentTime;
  }

  public String getAccount() {
    return account;
  }

  public String getAmount() {
    return amount;
  }

  public static CreditEvent parseCreditEvent(Event event, JSONObject epJson){
    try {
      CreditEvent keyEvent = new CreditEvent();
      keyEvent.eventType = BaseEvent.EventType.TYPE_CREDIT;
      fillBaseEvent(keyEvent, event, epJson);
      // optString gives an empty string, not null, for any missing key.
      keyEvent.bankName = epJson.optString(BANK_NAME);
      keyEvent.repaymentTime = epJson.optLong(REPAYMENT_TIME);
      keyEvent.account = epJson.optString(ACCOUNT);
      keyEvent.amount = epJson.optString(AMOUNT);
      return keyEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseCreditEvent()", e);
    }
    // A null epJson passes through fillBaseEvent but fails at the first optString, so the method
    // returns null here.
    return null;
  }
}
