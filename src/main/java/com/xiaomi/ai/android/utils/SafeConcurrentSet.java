/*
 * Backs a sorted concurrent set that would throw NullPointerException on null; instead, add logs
 * and drops nulls and contains answers false.
 */
package com.xiaomi.ai.android.utils;

import com.xiaomi.ai.log.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Thread-safe set that ignores null values.
 */
public class SafeConcurrentSet<T> {

  /**
   * No comparator is given, so items must be mutually Comparable or add throws ClassCastException.
   */
  private final Set<T> set = new ConcurrentSkipListSet<>();

  public void add(T item) {
    if (item == null) {
      Logger.error("SafeConcurrentSet", "add: null value");
      return;
    }
    set.add(item);
  }

  public boolean contains(T item) {
    if (item == null) {
      return false;
    }
    return set.contains(item);
  }

}
