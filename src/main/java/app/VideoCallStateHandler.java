/*
 * Listens for changes to a video call session and forwards message text to one statically
 * registered sink. A session-modify response with status 4, or a peer request with video state
 * 65536, shows the string ResourceIds.resourceIdA3. A bidirectional video request shows
 * resourceIdLowerZ3. Text is forwarded only while CallStateTracker reports the activity open and a
 * sink has been set through setListener.
 */
package app;

import android.telecom.InCallService;
import android.telecom.VideoProfile;

import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiassistant.common.util.Logger;

public class VideoCallStateHandler extends InCallService.VideoCall.Callback {
    /**
     * This field is static, so one sink serves every handler instance. A later setListener call
     * replaces it, and null stops all forwarding.
     */
    private static ReplyTextSink listener;

    public static void setListener(ReplyTextSink sink) {
        listener = sink;
    }

    @Override
    public void onSessionModifyResponseReceived(int status, VideoProfile videoProfile, VideoProfile videoProfile2) {
        Logger.d("InCallService onSessionModifyResponseReceived status=" + status);
        if (status == 4) {
            Logger.d("InCallService video Cancel");
            if (CallStateTracker.instance.isActivityOpen() && listener != null) {
                listener.showText(AppBootstrap.getAppContext().getString(ResourceIds.resourceIdA3));
            }
        }
    }

    @Override
    public void onSessionModifyRequestReceived(VideoProfile videoProfile) {
        // Video states other than the two matched below are only logged.
        Logger.d("InCallService isVideoModel videoProfile=" + videoProfile.getVideoState());
        if (videoProfile.getVideoState() == VideoProfile.STATE_BIDIRECTIONAL) {
            Logger.d("InCallService isVideoModel");
            if (CallStateTracker.instance.isActivityOpen() && listener != null) {
                listener.showText(AppBootstrap.getAppContext().getString(ResourceIds.resourceIdLowerZ3));
            }
        } else if (videoProfile.getVideoState() == 65536) {
            Logger.d("InCallService video Cancel");
            if (CallStateTracker.instance.isActivityOpen() && listener != null) {
                listener.showText(AppBootstrap.getAppContext().getString(ResourceIds.resourceIdA3));
            }
        }
    }

    /**
     * The remaining callbacks do nothing, so these events are ignored.
     */
    @Override
    public void onCallSessionEvent(int event) { }
    @Override
    public void onPeerDimensionsChanged(int width, int height) { }
    @Override
    public void onVideoQualityChanged(int quality) { }
    @Override
    public void onCallDataUsageChanged(long dataUsage) { }
    @Override
    public void onCameraCapabilitiesChanged(VideoProfile.CameraCapabilities capabilities) { }

    public interface ReplyTextSink {
        void showText(String text);
    }
}
