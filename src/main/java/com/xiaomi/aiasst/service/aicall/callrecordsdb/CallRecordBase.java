/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

public abstract class CallRecordBase {
}
