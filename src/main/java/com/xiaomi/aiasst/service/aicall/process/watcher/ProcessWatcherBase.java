/*
 * Abstract class with no fields or methods of its own.
 */
package com.xiaomi.aiasst.service.aicall.process.watcher;

public abstract class ProcessWatcherBase {
}
