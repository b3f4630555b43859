/*
 * Checks whether the user's custom-made TTS speaker, stored separately for each SIM card, still
 * appears in the speaker list returned by a network request, and clears the stored speaker when it
 * does not. checkTtsVendorList starts the request with this object as its callback. A new thread
 * then waits up to two seconds for onSuccess to hand over the parsed TTSVendorBean through a
 * one-slot blocking queue. The wait sets ttsVendorListMissing: a timeout keeps the stored speaker,
 * while a list lacking it clears the speaker and reinitializes CallScreenServiceParams.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.api.bean.TTSVendorBean;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class TtsSpeakerListUtils implements HttpUtils.CallBack {


    /**
     * Capacity 1 passes one response from the callback thread to the waiting checker; put in
     * onSuccess blocks while an earlier result is still untaken.
     */
    private BlockingQueue<TTSVendorBean> ttsVendorQueue = new ArrayBlockingQueue<>(1);

    /**
     * True when the last check got no response within the wait.
     */
    private volatile boolean ttsVendorListMissing = false;

    private  OkHttpRequestVendorList okHttpRequestVendorList;


    public void checkTtsVendorList() {

        // The request goes out before the worker thread starts waiting, so the response can land
        // during the two-second poll.
        requestList();

        new Thread(() -> {

            Logger.d("^_^---checkTtsVendorList"+  SettingsSp.ins().getSecondaryCardSwitchWithoutHook());


        // Second-card settings are checked only when the call came in on card id 1, the
        // secondary-card switch is on and SimUtils.getCardQuantity() returns true; every other
        // case checks the first-card settings.
        if (SimUtils.getCallInCardId() == 1 && SettingsSp.ins().getSecondaryCardSwitchWithoutHook() && SimUtils.getCardQuantity()) {

            // A false result also comes from a missing field, so that case clears the stored
            // custom speaker too. A timeout keeps it.
            if (!secondCardTtsListbeanUseAble() && !ttsVendorListMissing) {
                Logger.d("cleanCustomMadeVonder : " + "!ttsListbeanUseAble()");
                SettingsSp.ins().putSecondCardTtsCustomMadeSpeaker("");
                SettingsSp.ins().putSecondCardTtsCustomMadeName("");
                SettingsSp.ins().putSecondCardTtsCustomMadeVonder("");
                CallScreenServiceParams.INSTANCE.initCustomMade();

            }
        } else {
            // Same rule for the first card: clear only when the speaker was not found and the list
            // did not time out.
            if (!ttsListbeanUseAble() && !ttsVendorListMissing) {
                Logger.d("cleanCustomMadeVonder : " + "!ttsListbeanUseAble()");
                SettingsSp.ins().putTtsCustomMadeSpeaker("");
                SettingsSp.ins().putTtsCustomMadeName("");
                SettingsSp.ins().putTtsCustomMadeVonder("");
                CallScreenServiceParams.INSTANCE.initCustomMade();
            }
        }


        }).start();
    }



    /**
     * Each call replaces okHttpRequestVendorList, so removeOkhttpListener detaches only the most
     * recent request.
     */
    public  void  requestList() {

        okHttpRequestVendorList = new OkHttpRequestVendorList();
        okHttpRequestVendorList.setOkHttpRequestVendorListBack(this);

        okHttpRequestVendorList.requestList(SettingsSp.ins().getAccessToken());

    }

    public void removeOkhttpListener(){
        Logger.d("TtsSpeakerListUtils removeOkhttpListener" );
        if (okHttpRequestVendorList != null) {
            okHttpRequestVendorList.removeCallback();
        }
    }

    public  boolean secondCardTtsListbeanUseAble() {

        // Reset first so that an early return for a disabled tone switch reports not-missing,
        // which lets the caller clear the stored second-card speaker.
        ttsVendorListMissing = false;
        boolean secondCardUserAicallTone = SettingsSp.ins().getSecondCardUserAicallTone();

        if (!secondCardUserAicallTone) {
            return false;
        }

        TTSVendorBean ttsVendorListBean = null;
        try {
            // Blocks this thread for up to 2 seconds; an interruption or other exception is logged
            // and then handled like a timeout.
            ttsVendorListBean = ttsVendorQueue.poll(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.printException(e);
        }
        ttsVendorListMissing = ttsVendorListBean == null;


        boolean userTtsList = false;
        if( ttsVendorListBean != null){

            if (ttsVendorListBean.getModels() != null) {

                if (ttsVendorListBean.getModels().getOwner() != null ) {

                    List<TTSVendorBean.ModelsDTO.OwnerDTO> list = ttsVendorListBean.getModels().getOwner();
                    // Scans every owner entry without stopping early; any entry whose speaker
                    // equals the stored one makes the result true, e.g. owners "a" and "b" with
                    // stored "b" give true.
                    for (int j = 0; j < list.size(); j++) {
                        Logger.d("TtsSpeakerListUtils owner Name and Speaker : " + list.get(j).getName() + " : " + list.get(j).getSpeaker());
                        Logger.d("TtsSpeakerListUtils SP name and speaker : " + SettingsSp.ins().getSecondCardTtsCustomMadeName("") + " : " + SettingsSp.ins().getSecondCardTtsCustomMadeSpeaker(""));

                        if (TextUtils.equals(list.get(j).getSpeaker(), SettingsSp.ins().getSecondCardTtsCustomMadeSpeaker(""))) {

                            userTtsList = true;
                        }

                    }

                    return userTtsList;

                } else {
                    Logger.d("TtsSpeakerListUtils ttsListbeanUseAble :" + "getOwner() == null");
                }

            } else {

                Logger.d("TtsSpeakerListUtils ttsListbeanUseAble :" + "getModels() == null");
            }
        } else {

            Logger.d("TtsSpeakerListUtils ttsListbeanUseAble : ", "ttsVendorListBean is null");
        }

        return userTtsList;

    }


    public  boolean ttsListbeanUseAble() {

        // Same flow as secondCardTtsListbeanUseAble, but reads the first-card tone switch and the
        // first-card stored speaker.
        ttsVendorListMissing = false;
        boolean userAicallTone = SettingsSp.ins().getUserAicallTone();

        if (!userAicallTone) {
            return false;
        }

        TTSVendorBean ttsVendorListBean = null;
        try {
            ttsVendorListBean = ttsVendorQueue.poll(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            Logger.printException(e);
        }
        ttsVendorListMissing = ttsVendorListBean == null;


        boolean userTtsList = false;
        if( ttsVendorListBean != null){

            if (ttsVendorListBean.getModels() != null) {

                if (ttsVendorListBean.getModels().getOwner() != null ) {

                    List<TTSVendorBean.ModelsDTO.OwnerDTO> list = ttsVendorListBean.getModels().getOwner();
                    for (int j = 0; j < list.size(); j++) {
                        Logger.d("TtsSpeakerListUtils owner Name and Speaker : " + list.get(j).getName() + " : " + list.get(j).getSpeaker());
                        Logger.d("TtsSpeakerListUtils SP name and speaker : " + SettingsSp.ins().getTtsCustomMadeName("") + " : " + SettingsSp.ins().getTtsCustomMadeSpeaker(""));

                        if (TextUtils.equals(list.get(j).getSpeaker(), SettingsSp.ins().getTtsCustomMadeSpeaker(""))) {
                            userTtsList = true;
                        }

                    }

                    return userTtsList;

                } else {
                    Logger.d("TtsSpeakerListUtils ttsListbeanUseAble :" + "getOwner() == null");
                }

            } else {

                Logger.d("TtsSpeakerListUtils ttsListbeanUseAble :" + "getModels() == null");
            }
        } else {

            Logger.d("TtsSpeakerListUtils ttsListbeanUseAble : ", "ttsVendorListBean is null");
        }

        return userTtsList;

    }

    @Override
    public void onSuccess(String result) {

        Logger.d("TtsSpeakerListUtils onSuccess : " + result);

        try {
            // A parse failure or null bean queues nothing, so the waiting check times out and
            // leaves the stored speaker in place.
            TTSVendorBean ttsVendorBean = JsonUtil.parseObject(result, TTSVendorBean.class);

            if (ttsVendorBean != null) {
                Logger.d("^_^ put list ");
                // put waits for a free slot, so this callback thread blocks if an earlier response
                // was never polled.
                ttsVendorQueue.put(ttsVendorBean);

            }
        } catch (Exception e) {

            Logger.printException(e);
        }

    }

    @Override
    public void onFail(String result) {

        Logger.d("TtsSpeakerListUtils onFail : " + result);

    }
}
