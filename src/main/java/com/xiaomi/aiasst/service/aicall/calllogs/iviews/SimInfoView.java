package com.xiaomi.aiasst.service.aicall.calllogs.iviews;

/**
 * Signals a SIM change; callers reload SIM details themselves.
 */
public interface SimInfoView {
    void onSimInfoChange();
}
