/*
 * Receives the assembled call details once a presenter has finished loading them.
 */
package app.calldetail;

import com.xiaomi.aiasst.service.aicall.activities.mvp.CallDetailBeans;

public interface CallDetailCallback {
    void onDetailsReady(boolean isSample, int position, String source, CallDetailBeans beans);
}
