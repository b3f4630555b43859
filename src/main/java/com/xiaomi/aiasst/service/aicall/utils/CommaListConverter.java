/*
 * Converts between a list of strings and a single comma-separated string.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CommaListConverter {
  public String joinWithComma(List<String> arr) {
    if (arr == null) {
      return null;
    } else {
      StringBuilder intentString = new StringBuilder();
      Iterator<String> iterator = arr.iterator();

      while (iterator.hasNext()) {
        String item = iterator.next();
        intentString.append(item);
        // Every item, the last included, gets a trailing comma, so [a, b] gives "a,b,".
        intentString.append(",");
      }

      return intentString.toString();
    }
  }

  public List<String> splitToList(String str) {
    if (str == null) {
      return null;
    } else {
      // split drops trailing empty strings, so "a,b," becomes [a, b]; the returned list is
      // fixed-size.
      return Arrays.asList(str.split(","));
    }
  }
}
