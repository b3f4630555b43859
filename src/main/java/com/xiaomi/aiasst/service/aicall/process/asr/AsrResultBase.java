/*
 * Empty abstract base class with no fields or methods, for subclasses to extend.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

public abstract class AsrResultBase {
}
