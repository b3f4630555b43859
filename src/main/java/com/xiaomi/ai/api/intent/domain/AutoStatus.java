/*
 * Lists the stages of an auto-assistant dialogue, each with a numeric id and a wire name. `read`
 * and `write` convert between a constant and that name. Any unmatched string falls back to the
 * first constant, `Unknown`, which is also marked as Jackson's default for unrecognised enum
 * values.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum AutoStatus {
  /* 无效值 */
  @JsonEnumDefaultValue Unknown(0, "Unknown"),
  /* 对话开始 */
  Trigger(1, "Trigger"),
  /* 下一步 */
  ItemList(2, "ItemList"),
  /* 用户选择 */
  ListChoice(3, "ListChoice"),
  /* 结束 */
  Finish(4, "Finish");
  
  private int id;
  
  private String name;
  
  /**
   * This does a linear scan comparing the stored name exactly and case-sensitively. A null or
   * unmatched name, such as "finish", returns `values()[0]`, which is `Unknown`. The null branch
   * can only apply to an enum with no constants.
   */
  public static AutoStatus find(String name) {
    for (AutoStatus item : AutoStatus.values()) {
      if (item.name.equals(name)) {
        return item;
      }
    }
    
    return AutoStatus.values().length > 0 ? AutoStatus.values()[0] : null;
  }
  
  public static AutoStatus read(String s) {
    return find(s);
  }
  
  /**
   * Passing null here throws `NullPointerException`, because `getName()` is called directly.
   */
  public static String write(AutoStatus value) {
    return value.getName();
  }
  
  public int getId() {
    return this.id;
  }
  
  public String getName() {
    return this.name;
  }
  
  private AutoStatus(int id, String name) {
    this.id = id;
    this.name = name;
  }
}
