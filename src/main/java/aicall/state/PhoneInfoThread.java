/*
 * Looks up a phone number in the yellow-page service on a background thread. It then reports, with
 * the caller's tag, whether the number has a caller-ID name there. start2 returns without starting
 * a thread when the settings privacy check is false, so no lookup or report happens. Otherwise run
 * tries the lookup at most twice, one second apart, before deciding.
 */
package aicall.state;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.stats.StatsApp;

import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

public class PhoneInfoThread extends Thread{
    private String tag;
    private String phoneNumber;

    public PhoneInfoThread(String tag,String phoneNumber) {
        super("GetPhoneInfoThread");
        this.tag=tag;
        this.phoneNumber=phoneNumber;
    }

    public static void start2(String tag,String phoneNumber) {
        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.w("GetPhoneInfoThread start, CTA NOT");
            return;
        }
        PhoneInfoThread thread = new PhoneInfoThread(tag,phoneNumber);
        thread.start();
    }

    @Override
    public void run() {
        Logger.i(getName() + ":start");
        Application appInstance = StatsApp.getApplication();
        boolean yellowPageAvailable = YellowPageUtils.isYellowPageAvailable(appInstance);
        YellowPagePhone phoneInfo = YellowPageUtils.getPhoneInfo(appInstance, phoneNumber, yellowPageAvailable);
        if (phoneInfo == null) {
            //休眠一秒，重新翻拍电话。
            try {
                sleep(1 * 1000L);
            } catch (InterruptedException e) {
                Logger.printException(e);
                // Restores the interrupt flag that sleep cleared, then goes straight on to the
                // second lookup.
                currentThread().interrupt();
            }
            phoneInfo = YellowPageUtils.getPhoneInfo(appInstance, phoneNumber, yellowPageAvailable);
        }
        boolean isInSystemCloud= false;
        if (phoneInfo != null) {
            //用来判断是否在号码认证库中，返回null表示未在号码认信息中查询到可用信息
            String cidName = YellowPageUtils.getCidName(appInstance, phoneInfo.getCid());
            // If phoneInfo is still null, or the cid name is empty, the flag stays false. The
            // contact and stranger arguments below are always sent as false.
            isInSystemCloud = !TextUtils.isEmpty(cidName);
        }
        StatsReporterHolder.getInstance().reportCallInfo(tag,isInSystemCloud,false,false);
    }
}
