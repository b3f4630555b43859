/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.xiaomi.aiasst.service.aicall.view;

public abstract class BaseDialogView  {
}
