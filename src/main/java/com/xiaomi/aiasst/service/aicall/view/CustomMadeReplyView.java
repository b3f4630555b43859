/*
 * Callback with one method that passes a string and a long to its implementer.
 */
package com.xiaomi.aiasst.service.aicall.view;

public interface CustomMadeReplyView {
    void onDialogPositive(String limit, long order);
}
