/*
 * Holds a loan repayment parsed from an Event's JSON extra properties. It has six string fields
 * (account, currency, amount, repayment date, bank and platform) plus a repayment time in
 * milliseconds, on top of the shared fields from fillBaseEvent. It overrides neither saving nor
 * validation, so BaseEvent's defaults apply.
 */
package com.miui.calendar.event.schema;

import com.miui.calendar.util.Logger;

import org.json.JSONObject;

public class LoanEvent extends BaseEvent {

  private static final String TAG = "CalThd:D:LoanEvent";

  // 提取规则需要的字段如下
  private static final String ACCOUNT = "account";
  private static final String CURRENCY = "currency";
  private static final String AMOUNT = "amount";
  private static final String REPAYMENT_DATE = "repaymentDate";
  private static final String BANK_NAME = "bankName";
  private static final String PLATFORM = "platform";
  // json杂项
  private static final String REPAYMENT_TIME_MILLIS = "repaymentTimeMillis";

  private String account;
  private String currency; // 币种
  private String amount; // 金额
  /**
   * Kept as the raw extracted text; repaymentTimeMillis is read separately and is not derived from
   * it.
   */
  private String repaymentDate; // 还款时间
  private String bankName; //来源银行
  private String platform; //来源平台
  // 带时分秒的还款时间
  private long repaymentTimeMillis = -1;

  @Override
  public String toString() {
    return "LoanEvent{" +
        "account='" + account + '\'' +
        ", currency='" + currency + '\'' +
        ", amount='" + amount + '\'' +
        ", repaymentDate='" + repaymentDate + '\'' +
        ", bankName='" + bankName + '\'' +
        ", platform='" + platform + '\'' +
        ", repaymentTimeMillis=" + repaymentTimeMillis +
        "} " + super.toString();
  }

  public String getAccount() {
    return account;
  }

  public String getCurrency() {
    return currency;
  }

  public String getAmount() {
    return amount;
  }

  public String getRepaymentDate() {
    return repaymentDate;
  }

  public String getBankName() {
    return bankName;
  }

  public String getPlatform() {
    return platform;
  }

  public long getRepaymentTimeMillis() {
    return repaymentTimeMillis;
  }

  public static LoanEvent parseLoanEvent(Event event, JSONObject epJson){
    try {
      LoanEvent keyEvent = new LoanEvent();
      keyEvent.eventType = BaseEvent.EventType.TYPE_LOAN;
      fillBaseEvent(keyEvent, event, epJson);
      keyEvent.account = epJson.optString(ACCOUNT);
      keyEvent.currency = epJson.optString(CURRENCY);
      keyEvent.amount = epJson.optString(AMOUNT);
      keyEvent.repaymentDate = epJson.optString(REPAYMENT_DATE);
      keyEvent.bankName = epJson.optString(BANK_NAME);
      keyEvent.platform = epJson.optString(PLATFORM);
      // optLong also accepts a numeric string and gives 0 for a missing or unparseable value, so 0
      // rather than -1 marks an absent time.
      keyEvent.repaymentTimeMillis = epJson.optLong(REPAYMENT_TIME_MILLIS);
      return keyEvent;
    } catch (Exception e) {
      Logger.e(TAG, "parseLoanEvent()", e);
    }
    // Any failure, including a null epJson reaching the first optString, makes the method return
    // null here.
    return null;
  }
}
