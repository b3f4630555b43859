/*
 * Follows precise call-state broadcasts for one outgoing number. The intent extra key and the
 * active-state constant are both read by reflection. When the foreground state equals active, the
 * receiver posts IntentThread to its handler and unregisters itself. IntentThread starts stats,
 * runs a yellow-page lookup on a worker thread and opens CallScreenActivity. If the state-0 count
 * reaches MCALL_STATE_RINGING first, toRecord stores a missed-call record on a background thread
 * and signals the DAO.
 */
package com.xiaomi.aiasst.service.aicall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.utils.EngineTrackUtils;
import com.xiaomi.aiasst.service.stats.AiCallProcessStatsHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

public class OutCallLoggerBroadcastReceiver extends BroadcastReceiver {
    /**
     * Shared by all instances. It is reset to false before a missed call is recorded, and
     * IntentThread copies it into the isAutoAnswer and callType extras.
     */
    public static boolean isAutoAnswer = false;
    private final String phoneNumber;
    private int channelId;
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the receiver; IntentThread runs there.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Cleared once the call turns active or a missed call is recorded, so no missed-call record
     * can follow either event.
     */
    private Boolean inCaseOf = true;
    /**
     * Counts broadcasts whose state is 0, plus one when the call becomes active.
     */
    private int call_state_ringing = 0;
    private static final int MCALL_STATE_RINGING = 2;

    public OutCallLoggerBroadcastReceiver(String phonenumber) {
        this.phoneNumber = phonenumber;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent == null) {
            return;
        }

        //做一次反射
        String phoneCallState = null;
        // If the field is missing or inaccessible, phoneCallState stays null and the broadcast is
        // ignored.
        try {
            Class<TelephonyManager> telphonemanager = TelephonyManager.class;
            Field EXTRA_FOREGROUND_CALL_STATE = telphonemanager.getDeclaredField("EXTRA_FOREGROUND_CALL_STATE");

            Object o = EXTRA_FOREGROUND_CALL_STATE.get(null);
            phoneCallState = (String) o;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (phoneCallState == null) {
            return;
        }
        // Stays -3 when the PreciseCallState constant cannot be read. A missing extra yields -2,
        // so a failed lookup and a missing extra never compare equal.
        int Precise_active = -3;
        try {
            Class<?> stateClass = Class.forName("android.telephony.PreciseCallState");//类对象获取
            Field ACTIVE = stateClass.getDeclaredField("PRECISE_CALL_STATE_ACTIVE");
            Precise_active = ACTIVE.getInt(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        int preciseCallState = intent.getIntExtra(phoneCallState, -2);
        Logger.i("onReceive() preciseCallState:" + preciseCallState);
        if (preciseCallState == 0) {
            call_state_ringing = call_state_ringing + 1;
        }
        if (Precise_active == preciseCallState) {
            IntentThread thread = new IntentThread();
            thread.setNumber(phoneNumber);
            mMainHandler.post(thread);
            if (CallScreenAudioManager.IS_MTK) {
                CallScreenAudioManager.getIns().setMTKBGSMic();
            }
            // Unregistering after the call turns active stops further callbacks. A failure, such
            // as an already removed receiver, is only logged.
            safeUnregisterReceiver(context, this);
            call_state_ringing = call_state_ringing + 1;
            inCaseOf = false;
        } else {
            // For example, two state-0 broadcasts without an active one bring the count to 2 and
            // record a missed call once. inCaseOf then stays false and the count resets to 0.
            if (call_state_ringing == MCALL_STATE_RINGING && inCaseOf) {
                inCaseOf = false;
                isAutoAnswer = false;
                toRecord();
                call_state_ringing = 0;
            }
        }
    }

    private void safeUnregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void toRecord() {
        // 未接听
        new Thread(() -> {
            //将通知id存数据库
            channelId = (int) System.currentTimeMillis();
            // The channelId set just above is the millisecond clock cast to int, which keeps its
            // low 32 bits. It is stored so deleteCheckItem can later cancel the notification with
            // that id.
            AICallInfo aiCallInfo = new AICallInfo();
            aiCallInfo.setComenumber(phoneNumber);
            aiCallInfo.setNumbertype("");
            String format = new SimpleDateFormat("MM月dd日").format(new Date());
            aiCallInfo.setDate(format);
            aiCallInfo.setListData(null);
            aiCallInfo.setLengthtime("电话未接听");
            aiCallInfo.setRecordingpath(null);
            aiCallInfo.setChannelId(channelId);

            DBAICallDao dbaiCallDao = DBAICallDao.ins();
            dbaiCallDao.insertAICallInfo(aiCallInfo);
            // Signals DAO listeners after the insert so that a reload sees the new row.
            dbaiCallDao.notifyDataChange();
        }).start();
    }

    public class IntentThread implements Runnable {
        public IntentThread() {
            Logger.printCaller("^_^");

        }

        private String Number;

        public String getNumber() {
            return Number;
        }

        public void setNumber(String number) {
            this.Number = number;
        }

        @Override
        public void run() {
            EngineTrackUtils.InitProcess.getIns().setYellowPageBegin();
            EngineTrackUtils.InitProcess.getIns().setYellowPageFinal();
            AiCallProcessStatsHelper.start();
            new Thread(() -> {
                // The lookup runs off the handler thread, and its result only sets the stats tag.
                YellowPagePhone phoneInfo = YellowPageUtils.getPhoneInfo(context, Number, true);
                if (phoneInfo == null) {
                    //当前用户没有黄页信息

                    Logger.i("当前用户没有黄页信息,或者当前用户在电话本里");
                    AiCallProcessStatsHelper.setIncallflag(context.getString(R.string.aicall_other));
                } else {
                    AiCallProcessStatsHelper.setIncallflag(phoneInfo.getTag());
                }
            }).start();

            //手机呼出的号码
            Intent intent = new Intent(context, CallScreenActivity.class);

            intent.setAction("callscreen");
            intent.putExtra("AutoActivity_outCall", true);
            intent.putExtra("comenumber", Number);
            intent.putExtra("typenumber", Number);
            intent.putExtra("numbertype", "");
            // Read when this runs, so it reflects isAutoAnswer at post time, not when the receiver
            // was created.
            intent.putExtra("isAutoAnswer", isAutoAnswer);
            if (isAutoAnswer) {
                intent.putExtra("callType", "autoAnswer");
            } else {
                intent.putExtra("callType", "handAnswer");
            }
            intent.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK lets startActivity work from the receiver's context, which need not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
