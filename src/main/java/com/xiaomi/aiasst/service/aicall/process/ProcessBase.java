/*
 * Empty abstract base type with no state or behaviour of its own.
 */
package com.xiaomi.aiasst.service.aicall.process;

public abstract class ProcessBase {

}
