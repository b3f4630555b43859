/*
 * An empty abstract type that declares no fields or methods.
 */
package com.xiaomi.aiasst.service.aicall.model.calllog.bean;

public abstract class CallLogBase {
}
