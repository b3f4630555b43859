/*
 * Declares an abstract class that defines no fields, methods or constructors itself.
 */
package com.xiaomi.aiasst.service.aicall.activities;

public abstract class VideoCallCallback {
}
