/*
 * Builds one statistics record for each AI call-answering session and reports it as JSON. start()
 * creates the record and fills in the device model, the stats device id, the app version, the
 * build incremental and the start time. The other methods add to the record while the session
 * lasts. commit() sets the headset flag, sends the JSON through StatsManager and drops the record.
 * Every method except useCallScreen checks for a record first and only logs a warning when there
 * is none, so calls made before start() or after commit() are lost.
 */
package com.xiaomi.aiasst.service.stats;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import app.cta.PackageUtil;
import com.xiaomi.aiassistant.common.util.DeviceUtil;
import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.stats.bean.AiCallProcessBean;

import java.util.ArrayList;
import java.util.List;

public class AiCallProcessStatsHelper {

     /**
      * Constants for howEnded; the field takes any string, so a value outside these three is
      * stored as given.
      */
     public static final String howended_userincall  = "userincall";
     public static final String howended_userhangup = "userhangup";
     public static final String howended_serverhangup = "serverhangup";
     /**
      * Null outside a session: start() sets it and commit() clears it.
      */
     private static AiCallProcessBean aiCallProcessBean;
     /**
      * This list is static and is replaced with a new one by start(), so each session's bean gets
      * only the entries added during that session.
      */
     private static List<AiCallProcessBean.UseTime> useTimes = new ArrayList<>();

    /**
     * 开始使用语音识别接听会话时调用，此时获取一些固定信息
     */
    public static void start() {
        aiCallProcessBean = new AiCallProcessBean();
        useTimes = new ArrayList<>();
        aiCallProcessBean.setModel (DeviceUtil.getProductModel     ());
        Application app = StatsApp.getApp();
        aiCallProcessBean.setOaid(DeviceUtil.getDeviceId4Stats(app));
        aiCallProcessBean.setApp_version(PackageUtil.getVersionCodeString(app, app.getPackageName()));
        aiCallProcessBean.setMiui_version(Build.VERSION.INCREMENTAL);
        aiCallProcessBean.setIncalltime(System.currentTimeMillis());
    }

    /**接听通话会话后，怎么断掉
     * @param howended_state howended_state
     */
    public static void howEnded(String howended_state) {
        if (aiCallProcessBean != null) {
            aiCallProcessBean.setHowended(howended_state);
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }

    /**怎么进入的通话窗口
     * @param incallflag incallflag
     */
    public static void setIncallflag(String incallflag) {
        Logger.i("setIncallflag:" + incallflag);
        if (aiCallProcessBean != null) {
            aiCallProcessBean.setIncallflag(incallflag);
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }
    /**
     * Returns null both when there is no session and when no flag was set, so a caller cannot tell
     * the two cases apart from the result.
     */
    public static String getInCallFlag(){
        if (aiCallProcessBean != null) {
            return aiCallProcessBean.getIncallflag();
        } else {
            Logger.w("aiCallProcessBean is null");
        }
        return null;
    }
    public static void endCalltime() {
        if (aiCallProcessBean != null) {
            aiCallProcessBean.setEndcalltime(System.currentTimeMillis());
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }

    /**
     * 用户选择语音对话时，点击了！停止播报，点击		了重复上句按钮
     * @param on_off_clicked on_off_clicked
     */
    public static void useCallScreen(AiCallProcessBean.UseTime on_off_clicked) {
        // The entry is added before the session check, so with no record it still lands in the
        // list and is discarded when start() installs a new list.
        useTimes.add(on_off_clicked);
        if (aiCallProcessBean != null) {
            aiCallProcessBean.setUseTimes(useTimes);
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }

    /**
     * 对话信息
     */
    public static void addConversationInfo(int id, String content, int flag, String timeStamp) {
        if (aiCallProcessBean != null) {
            List<AiCallProcessBean.ListData> conversationList = aiCallProcessBean.getConversationList();
            if (conversationList == null) {
                conversationList = new ArrayList<>();
                aiCallProcessBean.setConversationList(conversationList);
            }
            AiCallProcessBean.ListData listData = new AiCallProcessBean.ListData();
            listData.setId(id);
            listData.setContent(content);
            listData.setFlag(flag);
            listData.setTime(timeStamp);
            // Entries are appended in call order, and id, flag and timeStamp are stored as given
            // with no duplicate check.
            conversationList.add(listData);
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }

    /**
     * 错误信息
     */
    public static void addErrorInfo(String error_info) {
        if (aiCallProcessBean != null) {
            List<String> errorInfos = aiCallProcessBean.getErrorInfos();
            if (errorInfos == null) {
                errorInfos = new ArrayList<>();
                aiCallProcessBean.setErrorInfos(errorInfos);
            }
            errorInfos.add(error_info);
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }


    /**
     * 点击编辑按钮和发送按钮的次数
     */
    public static void setClickCount(int editCount, int sendCount) {
        // Overwrites rather than adds, so the counts from the last call are the ones reported.
        if (aiCallProcessBean != null) {
            aiCallProcessBean.setClickEditCount  (editCount);
            aiCallProcessBean.setClickSendCount(sendCount);
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }

    /**
     * 提交统计信息
     */
    public static void commit() {
        if (aiCallProcessBean != null) {
            // The headset flag is true when Bluetooth SCO audio or a wired headset is on at commit
            // time, not during the call. If no AudioManager is returned, the flag stays at
            // whatever the bean holds.
            AudioManager mAudioManager = (AudioManager) StatsApp.getApp().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                boolean bluetoothScoOn = mAudioManager.isBluetoothScoOn();
                boolean headset = mAudioManager.isWiredHeadsetOn();
                if (bluetoothScoOn || headset) {
                    aiCallProcessBean.setIs_headset_in(true);
                } else {
                    aiCallProcessBean.setIs_headset_in(false);
                }
            }
            String aiCallJsonString = JsonUtil.toJSONString(aiCallProcessBean);
            Logger.i_secret("aiCallJsonString : " + aiCallJsonString);
            StatsManager.getStat().aiCallProcess(aiCallJsonString);
            // Clearing the record ends the session: until the next start(), calls only log and a
            // second commit reports nothing.
            aiCallProcessBean = null;
        } else {
            Logger.w("aiCallProcessBean is null");
        }
    }

}
