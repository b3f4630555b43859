/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.xiaomi.aiasst.service.aicall.view;

public abstract class AbstractWaveRenderer {
}
