package com.xiaomi.ai.local.interfaces;

/** Timing statistics a local executor attaches to its response. */
public class Statistics {
}
