/*
 * Holds no state: every method forwards to the HeadSetUtils singleton. Several names lead to the
 * same call, so switching between them changes nothing.
 */
package com.xiaomi.aiasst.service.aicall.utils;

/**
 * The in-call horn (earpiece/headset) player of the call screen: the names the call-screen code
 * calls, each handed to HeadSetUtils, which plays the mixed call audio and follows the headset.
 */
public class CallHornPlayer {
    /**
     * getInstance always returns this one object.
     */
    private static final CallHornPlayer INSTANCE = new CallHornPlayer();

    public static CallHornPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Static, unlike the others, but it makes the same switch call as syncOutVoice and
     * syncHearFreeState.
     */
    public static void notifySpeakerChanged(boolean speakerOn) {
        HeadSetUtils.ins().switchVoiceOut2HearFree(speakerOn);
    }

    /**
     * connect and listenHeadSetStatus2 both start listening; disconnect and
     * stopListenHeadSetStatus both stop it.
     */
    public void connect() {
        HeadSetUtils.ins().listenHeadSetStatus();
    }

    public void listenHeadSetStatus2() {
        HeadSetUtils.ins().listenHeadSetStatus();
    }

    public void disconnect() {
        HeadSetUtils.ins().unListenHeadSetStatus();
    }

    public void stopListenHeadSetStatus() {
        HeadSetUtils.ins().unListenHeadSetStatus();
    }

    public void startPlayForDevice() {
        HeadSetUtils.ins().startPlay();
    }

    /**
     * stop and stopPlay2 both end playback. clear and releaseAudioTrack release only the audio
     * track, while release and releaseCallHorn call unInit.
     */
    public void stop() {
        HeadSetUtils.ins().stopPlay();
    }

    public void stopPlay2() {
        HeadSetUtils.ins().stopPlay();
    }

    public void syncOutVoice(boolean hearFree) {
        HeadSetUtils.ins().switchVoiceOut2HearFree(hearFree);
    }

    public void syncHearFreeState(boolean hearFree) {
        HeadSetUtils.ins().switchVoiceOut2HearFree(hearFree);
    }

    public boolean isHeadsetIn2() {
        return HeadSetUtils.ins().isHeadsetIn();
    }

    public boolean isBluetoothHeadsetConnected() {
        return HeadSetUtils.ins().isBluetoothHeadsetConnected();
    }

    public void clear() {
        HeadSetUtils.ins().audioTrackRelease();
    }

    public void releaseAudioTrack() {
        HeadSetUtils.ins().audioTrackRelease();
    }

    public void release() {
        HeadSetUtils.ins().unInit();
    }

    public void releaseCallHorn() {
        HeadSetUtils.ins().unInit();
    }
}
