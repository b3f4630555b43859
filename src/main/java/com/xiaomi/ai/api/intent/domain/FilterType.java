/*
 * Lists filter types, each with an id from 0 to 4 and its JSON string. read and find map a string
 * to a constant, and write maps a constant back to its string.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public enum FilterType {
  @JsonEnumDefaultValue
  Default(0, "Default"),
  RecentSet(1, "RecentSet"),
  RecentCall(2, "RecentCall"),
  OnStatus(3, "OnStatus"),
  OffStatus(4, "OffStatus");

  private int id;
  private String name;

  private FilterType(int id, String name) {
    this.id = id;
    this.name = name;
  }

  /**
   * Matching is case-sensitive: "RecentCall" gives RecentCall (id 2), while "recentcall" gives
   * Default.
   */
  public static FilterType find(String str) {
    FilterType[] types = values();
    int count = types.length;

    for (int i = 0; i < count; ++i) {
      FilterType type = types[i];
      if (type.name.equals(str)) {
        return type;
      }
    }

    // Unknown names fall back to the first constant.
    return values().length > 0 ? values()[0] : null;
  }

  public static FilterType read(String str) {
    return find(str);
  }

  public static String write(FilterType result) {
    return result.getName();
  }

  public int getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }
}
