/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.xiaomi.aiasst.service.aicall.model;

public abstract class BaseAiCallModel {
}
