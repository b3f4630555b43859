/*
 * Decides whether an incoming call should be auto-answered, and after what delay, by posting that
 * work to the main thread. onPhoneRing checks availability and consent, then registers a
 * phone-state listener that calls destroy when the call ends, is picked up or is displaced by
 * another ringing number. It also schedules a plain ring-without-hook answer, posts
 * yellowPageRunnable after two seconds and may start a worker thread that fills phoneInfo and the
 * tag-name fields. yellowPageRunnable reads those fields, tests the unknown-caller rule and then
 * the tag rules, and any match schedules autoAnswerRunnable. alreadyStart stops the check from
 * running twice, and destroy cancels everything pending and clears that flag.
 */
package com.xiaomi.aiasst.service.aicall.autoPickup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.MiuiSettingsUitls;
import com.xiaomi.aiasst.service.eagleeye.receiver.PhoneReceiver;
import com.xiaomi.aiassistant.common.util.YellowPageUtilsWrapper;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.model.CallScreenState;
import com.xiaomi.aiasst.service.aicall.provider.AICallAvailableUtil;
import com.xiaomi.aiasst.service.aicall.threePartyCall.ThreePartyCall;
import com.xiaomi.aiasst.service.aicall.utils.InternetCardJudge;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

import miui.yellowpage.AntispamCategory;
import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

/**
 * Serves one incoming number per instance; the number is fixed in the constructor, and onPhoneRing
 * is the entry point.
 */
public class AutoPickupManager {
    /**
     * Delay before the tag check runs on its own; the lookup thread can trigger it sooner.
     */
    private static final int AUTO_PICK_DELAY_MILLIS = 2 * 1000;
    private final String phoneNumber;
    private PhoneReceiver phoneReceiver;
    private final Context context;
    private final Handler mMainHandler;
    /**
     * Written by the lookup thread and read on the main thread; it stays null when no lookup
     * thread is started, so the name match cannot succeed.
     */
    private List<String> willPickupTagNames;//会自动接听的标签名列表
    private String comeInNumberTagName;//来电的标签名
    private YellowPagePhone phoneInfo;//来电的基本信息
    /**
     * Guards yellowPageRunnable, which may be posted both by the two-second timer and by the
     * lookup thread; destroy resets it to false.
     */
    private boolean alreadyStart;

    /**
     * All callbacks go through a main-looper handler, so the scheduled runnables run on the UI
     * thread whatever thread calls onPhoneRing.
     */
    public AutoPickupManager(String phoneNumber) {
        this.context = AiCallApp.getApplication();
        this.phoneNumber = phoneNumber;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the decision: first the unknown-caller rule, then tag-ID matching, then tag-name
     * matching, returning after the first rule that schedules an answer.
     */
    private Runnable yellowPageRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i_secret("phoneNumber : " + phoneNumber);

            // By the time this runs the call may have been answered or rejected, and then nothing
            // is scheduled.
            if (!TelephonyUtil.isRinging(AiCallApp.getApplication())) {
                Logger.w("is not Ringing");
                return;
            }
            if (alreadyStart) {//已经处理过则不再重复处理
                return;
            }
            // Set before any branch, so once a run gets past the ringing check, later posts of
            // this runnable do nothing until destroy.
            alreadyStart = true;
            boolean isStrangeCall;//是否可以对陌生电话 自动接听
            boolean isPhoneBook;//反骚扰开关是否打开

            //开关打开时，对第二张卡来电时对陌生电话，电话本自动接听
            int dksIndex = SimUtils.getCallInCardId();
            // Second-card settings apply only when the call arrives on card index 1, the
            // secondary-card switch is on and the device reports two cards; otherwise the
            // first-card settings are used.
            boolean isTwoTrack = SimUtils.getCardQuantity();
            boolean whetherTwoOpenPickUp = SettingsSp.ins().getSecondaryCardSwitchAutopick();//开关是否打开
            boolean secondPhoneTag;
            ArrayList<Integer> phoneTagIds;
            // Tag rules here require both the second-card tagged switch and the second-card
            // anti-harassment switch.
            if (dksIndex == 1 && whetherTwoOpenPickUp && isTwoTrack) {
                isStrangeCall = SettingsSp.ins().getSecondCardStrangeCall();
                Logger.d("isStrangeCall open : " + isStrangeCall);
                isPhoneBook = SettingsSp.ins().getSecondCardAntiHarassment();
                Logger.d("isStrangeCall open : " + isPhoneBook);
                boolean checkPhoneBook = getPhoneBook(context, phoneNumber);
                Logger.d("check phoneNumber : " + (!checkPhoneBook || TextUtils.isEmpty(phoneNumber.trim())));
                // 接通特殊号码不需要场景相关逻辑
                secondPhoneTag = SettingsSp.ins().getSecondCardPhoneIsTagged() && SettingsSp.ins().getSecondCardAntiHarassment();
                // An empty or blank number counts as unknown even when the contacts check matched,
                // so a hidden caller takes this path when both switches are on.
                if (((!checkPhoneBook || TextUtils.isEmpty(phoneNumber.trim())) &&//电话本没有该号码  or 号码是隐私号
                        SettingsSp.ins().getSecondCardAntiHarassment() &&//打开第二张卡反骚扰开关
                        SettingsSp.ins().getSecondCardStrangeCall() &&//打开第二张卡陌生电话自动接听
                        SimUtils.getCardQuantity())) {
                    startCallScreenDelayForStrange(true);
                    return;
                }
                // Only reached when the unknown-caller rule did not fire, so a known contact can
                // still be answered through its yellow-page tag.
                phoneTagIds = SettingsSp.ins().getSecondCardPhoneTagIds();
            } else {
                isStrangeCall = SettingsSp.ins().getStrangeCall();
                Logger.d("isStrangeCall open : " + isStrangeCall);
                isPhoneBook = SettingsSp.ins().getAntiHarassment();
                Logger.d("isStrangeCall open : " + isPhoneBook);
                boolean checkPhoneBook = getPhoneBook(context, phoneNumber);
                Logger.d("check phoneNumber : " + (!checkPhoneBook || TextUtils.isEmpty(phoneNumber.trim())));
                secondPhoneTag = SettingsSp.ins().getPhoneIsTagged() && SettingsSp.ins().getAntiHarassment();
                // Same unknown-caller test as the second-card branch, but with the first-card
                // switches and no card-count check.
                if (((!checkPhoneBook || TextUtils.isEmpty(phoneNumber.trim())) &&//电话本没有该号码  or 号码是隐私号
                        SettingsSp.ins().getAntiHarassment() &&//打开反骚扰开关
                        SettingsSp.ins().getStrangeCall())) {
                    startCallScreenDelayForStrange(false);
                    return;
                }
                phoneTagIds = SettingsSp.ins().getPhoneTagIds();
            }
            //是否有接通黄页标签 <判断是否需要接听>
            YellowPageUtilsWrapper.removeAndCopyTags();
            // phoneInfo is null when the lookup thread was never started, found nothing, or has
            // not finished yet when the timer fires first.
            if (phoneInfo != null) {
                Logger.i_secret("YellowPageUtils.phoneInfo:%s,phoneTagIds:%s,willPickupTagNames:%s,comeInNumberTagName:%s", phoneInfo.getCid(), phoneTagIds, willPickupTagNames, comeInNumberTagName);
            } else {
                Logger.w("YellowPageUtils get phone info is null");
            }
            //判断是同一标签

            if (secondPhoneTag && phoneInfo != null && !CollectionUtil.isEmpty(phoneTagIds) &&
                    phoneTagIds.contains(phoneInfo.getCid())) {//来电标签在自动接听标签中
                // The category ID from the lookup is among the user's auto-answer tag IDs, for
                // example cid 5 with tag list [3, 5].
                Logger.i("bingo phone tag ids");
                startCallScreenDelayForPhoneTag();//延时自动接听
                return;
            }

            //按标签名称匹配

            if (secondPhoneTag && !CollectionUtil.isEmpty(willPickupTagNames) &&
                    !TextUtils.isEmpty(comeInNumberTagName) &&
                    willPickupTagNames.contains(comeInNumberTagName)) {//来电标签名在自动接听标签名中

                // Fallback when IDs differ but names agree, such as the extra shorter network-call
                // name added by the lookup thread.
                Logger.i("bingo phone tag names");
                startCallScreenDelayForPhoneTag();//延时自动接听
            }
        }
    };
    /**
     * Shared by every scheduling method; destroy removes all pending posts of it at once.
     */
    Runnable autoAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            InCallAiCallService.startAutoPickup(context, phoneNumber);
        }
    };

    /**
     * Any failed precondition ends the call handling before a listener or timer is set up, so
     * destroy has nothing to undo.
     */
    public void onPhoneRing() {
        boolean precondition = true;
        boolean netAllow = AICallAvailableUtil.isNetAllow();
        if (!netAllow) {
            Logger.w("no netWork and secondary VoLTE Unopen or not net available!!!");
            precondition = false;
        }

        // Fails only when both the general availability check and the secondary-card VoLTE check
        // fail.
        if (!AICallAvailableUtil.isAvailable(context) && !InternetCardJudge.secondaryCardVoLTE(context)) {
            Logger.w("ai call is not available!!!");
            precondition = false;
        }
        // Either failed check leads to one error report with code 3.
        if (!precondition) {
            StatsManager.getStat().reportErrorRecord("ai_call_not_support", 3);
            return;
        }
        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.w("user not agree Privacy!!!");
            return;
        }
        if (ThreePartyCall.isThreePartyCalling()) {
            Logger.w("is three party calling!!!");
            return;
        }

        // Drops a listener left from an earlier ring on this instance so that only one stays
        // registered.
        if (phoneReceiver != null) {
            phoneReceiver.unRegisterReceiver(context);
            phoneReceiver = null;
        }
        boolean maybeAutoPickup = SettingsSp.ins().maybeAutoPickup();
        Logger.d("phone autoAnswer is opened" + MiuiSettingsUitls.getAutoAnswer(context) + "---" + maybeAutoPickup);
        // Only runs when the system auto-answer setting is off, so the system answer and this one
        // are not both used.
        if (!MiuiSettingsUitls.getAutoAnswer(context) && maybeAutoPickup) {//系统自动接听未打开且可能需要自动接听
            phoneReceiver = new PhoneReceiver();
            // The lambda's phoneNumber is the number in the broadcast; this.phoneNumber is the
            // number this manager was built for.
            phoneReceiver.setOnPhoneStateListener((state, phoneNumber) -> {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        destroy();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // A null broadcast number is ignored; a different number cancels only
                        // while the screening service is running.
                        if (phoneNumber != null && !phoneNumber.equals(this.phoneNumber)) {
                            //另一个电话 进来
                            if (CallScreenState.INSTANCE.isServiceRunning()) {
                                Logger.w("another phone ringing");
                                destroy();
                            }
                        }
                        break;
                }
            });
            //判断 如果都在开启状态的话，就选在哪张卡上有电话打入的时候触发
            boolean isTwoTrack = SimUtils.getCardQuantity();//是否为双卡
            int dksIndex = SimUtils.getCallInCardId();
            boolean whetherTwoOpenPickUp = SettingsSp.ins().getSecondaryCardSwitchAutopick();//开关是否打开
            phoneReceiver.registerReceiver(context);
            Logger.d("user_delayTime :" + AUTO_PICK_DELAY_MILLIS);
            // Second-card mode schedules the second-card ring-without-hook answer; otherwise the
            // first-card setting decides whether a plain delayed answer is scheduled.
            if (SettingsSp.ins().getSecondaryCardSwitchAutopick() && SimUtils.getCardQuantity() && dksIndex == 1) {
                startCallScreenDelayed(true);
            } else if (SettingsSp.ins().getRingWithoutHook()) {
                startCallScreenDelayed(false);
            }
            // Posted whether or not a ring-without-hook answer was also scheduled, so an answer
            // from this path can be posted on top of that one.
            mMainHandler.postDelayed(yellowPageRunnable, AUTO_PICK_DELAY_MILLIS);

            //放到子线程中去拉取黄页标签数据
            boolean secondCardPhoneIsTagged;
            boolean phonePhoneIsTagged;
            ArrayList<Integer> phoneTagIds;
            // Same card selection as in yellowPageRunnable, so the lookup is skipped exactly when
            // the tag rules there cannot fire.
            if (dksIndex == 1 && whetherTwoOpenPickUp && isTwoTrack) {//开关打开时，对第二张卡来电时对陌生电话，电话本自动接听
                phoneTagIds = SettingsSp.ins().getSecondCardPhoneTagIds();
                secondCardPhoneIsTagged = SettingsSp.ins().getSecondCardPhoneIsTagged();
                phonePhoneIsTagged = SettingsSp.ins().getSecondCardAntiHarassment();
                secondCardPhoneIsTagged = secondCardPhoneIsTagged && phonePhoneIsTagged;
            } else {
                secondCardPhoneIsTagged = SettingsSp.ins().getPhoneIsTagged();
                phoneTagIds = SettingsSp.ins().getPhoneTagIds();
                phonePhoneIsTagged = SettingsSp.ins().getAntiHarassment();
                secondCardPhoneIsTagged = secondCardPhoneIsTagged && phonePhoneIsTagged;
            }
            // With no tag IDs or the tag switches off, no lookup thread starts and the two-second
            // timer alone runs the check.
            if (CollectionUtil.isEmpty(phoneTagIds) || !secondCardPhoneIsTagged) {
                return;
            }

            // Yellow-page queries can block, so they run off the main thread; results come back
            // through the shared fields.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    willPickupTagNames = new ArrayList<>();

                    //查询来电号码的基本黄页信息，并进行匹配
                    boolean isYellowPageAvailable = YellowPageUtils.isYellowPageAvailable(AiCallApp.getApplication());
                    Logger.i("yellowPageAvailable:" + isYellowPageAvailable);
                    Logger.TimeCut timeCut = new Logger.TimeCut();
                    // Timed so that the stats report separates first-lookup latency from the
                    // retry.
                    phoneInfo = YellowPageUtils.getPhoneInfo(context, phoneNumber, isYellowPageAvailable);
                    long yellowPageFirstTime = timeCut.goOn();

                    boolean isPhoneInfoNull = phoneInfo == null;
                    Logger.i("yellowPage use time:%s, phoneInfo is %s", yellowPageFirstTime, isPhoneInfoNull ? "null" : "not null");
                    StatsManager.getStat().autoPickYellowTagFirst(yellowPageFirstTime, isPhoneInfoNull);

                    // Retries once, aiming for about one second after the first attempt began: a
                    // first lookup of 300 ms sleeps 700 ms, and one of 1500 ms does not sleep.
                    if (phoneInfo == null) {
                        long sleepTime = 1 * 1000 - yellowPageFirstTime;
                        if (sleepTime < 0) sleepTime = 0;
                        Logger.i("yellowPage sleep " + sleepTime + "ms");
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            Logger.printException(e);
                        }
                        // timeCut.end measures from the first start, so the second time includes
                        // the first lookup and the sleep.
                        phoneInfo = YellowPageUtils.getPhoneInfo(context, phoneNumber, isYellowPageAvailable);
                        long yellowPageSecondTime = timeCut.end();
                        Logger.w("yellowPage2 use time:%s, phoneInfo is %s", yellowPageSecondTime, phoneInfo != null ? "not null" : "null");
                        StatsManager.getStat().autoPickYellowTagSecond(yellowPageSecondTime, phoneInfo == null, YellowPageUtils.isYellowPageEnable(context));
                    }


                    // Resolves both the caller's category name and each configured tag's name, so
                    // the main thread can compare by name when IDs differ.
                    if (phoneInfo != null) {
                        //获取打入电话名的真实名称
                        comeInNumberTagName = YellowPageUtils.getCidName(context, phoneInfo.getCid());
                        for (int i = 0; i < phoneTagIds.size(); i++) {
                            Integer tagId = phoneTagIds.get(i);
                            // Null entries in the stored tag list are skipped rather than looked
                            // up.
                            if (tagId == null) continue;
                            String cidName = YellowPageUtils.getCidName(context, tagId);
                            willPickupTagNames.add(cidName);
                            //非用户自定义的“网络电话，谨防诈骗”标签同时匹配“网络电话”
                            if ("网络电话，谨防诈骗".equals(cidName)) {
                                // Only a built-in category of this name also adds the shorter
                                // network-call name; a user-made tag with the same name adds
                                // nothing more.
                                AntispamCategory antispamCategory = YellowPageUtilsWrapper.getCategory(context, tagId);
                                if (antispamCategory != null && !antispamCategory.isUserCustom()) {
                                    willPickupTagNames.add("网络电话");
                                }
                            }
                        }
                    }
                    // When the timer has not fired yet, its pending post is replaced with an
                    // immediate one so the decision uses fresh results without waiting.
                    if (!alreadyStart) {
                        mMainHandler.removeCallbacks(yellowPageRunnable);
                        mMainHandler.post(yellowPageRunnable);
                    }
                }
            }).start();
        }
    }

    /**
     * Safe to call more than once; called from the state listener on idle, off-hook or a competing
     * call.
     */
    public void destroy() {
        if (phoneReceiver != null) {
            phoneReceiver.unRegisterReceiver(context);
            phoneReceiver = null;
        }
        mMainHandler.removeCallbacks(autoAnswerRunnable);
        mMainHandler.removeCallbacks(yellowPageRunnable);
        // Resetting lets a later onPhoneRing on the same instance run the check again.
        alreadyStart = false;
    }

    /**
     * Fixed one-second variant of the other schedulers.
     */
    private void startCallScreen() {
        Logger.d("startCallScreen");
        mMainHandler.postDelayed(autoAnswerRunnable, 1 * 1000L);
    }

    /**
     * true picks the second-card ring-without-hook time; false picks the first-card time.
     */
    private void startCallScreenDelayed(boolean isSecondTrack) {
        Logger.d("startCallScreenDelayed");
        int callInCardId = SimUtils.getCallInCardId();
        boolean cardQuantity = SimUtils.getCardQuantity();
        boolean open = SettingsSp.ins().getSecondCardRingWithoutHook();
        boolean switchAutoPick = SettingsSp.ins().getSecondaryCardSwitchAutopick();
        Long delayTime;
        // With true, every second-card condition including its ring-without-hook switch must hold,
        // or nothing is scheduled, with no fall back to the first-card time.
        if (isSecondTrack && (callInCardId == 1) && switchAutoPick && cardQuantity && open)
            delayTime = SettingsSp.ins().getSecondCardSettingCallIngTime();
        else if (!isSecondTrack) {
            delayTime = SettingsSp.ins().getSettingCallIngTime();
        } else {
            return;
        }
        mMainHandler.postDelayed(autoAnswerRunnable, delayTime);
    }

    /**
     * Picks the unknown-caller delay; with true the caller has already checked the card
     * conditions, so the second-card time is normally used.
     */
    private void startCallScreenDelayForStrange(boolean needSecondCard) {
        Logger.d("startCallScreenDelayForStrange");
        int callInCardId = SimUtils.getCallInCardId();
        Long delayTime;
        if ((callInCardId == 1) && SettingsSp.ins().getSecondCardAntiHarassment() &&
                SettingsSp.ins().getSecondaryCardSwitchAutopick() && SimUtils.getCardQuantity()) {
            delayTime = SettingsSp.ins().getSecondCardSettingStrangeCallTime();
        } else if (!needSecondCard) {
            delayTime = SettingsSp.ins().getSettingStrangeCallTime();
        } else {
            return;
        }
        mMainHandler.postDelayed(autoAnswerRunnable, delayTime);
    }

    /**
     * Always schedules, unlike the two methods above: the second-card tag time in second-card
     * anti-harassment mode, otherwise the first-card tag time.
     */
    private void startCallScreenDelayForPhoneTag() {
        Logger.d("startCallScreenDelayForPhoneTag");

        int callInCardId = SimUtils.getCallInCardId();

        long delayTime;
        if ((callInCardId == 1) && SettingsSp.ins().getSecondCardAntiHarassment() && SettingsSp.ins().getSecondaryCardSwitchAutopick() && SimUtils.getCardQuantity()) {
            delayTime = SettingsSp.ins().getSecondCardSettingPhoneIsTaggedTime();
        } else {
            delayTime = SettingsSp.ins().getSettingPhoneIsTaggedTime();
        }
        mMainHandler.postDelayed(autoAnswerRunnable, delayTime);

    }

    /*
     *陌生电话通讯录过滤
     * */
    private static boolean getPhoneBook(Context context, String tel) {
        // Reports whether the number appears in any stored contact number; a read failure or null
        // list counts as not found.
        long start = System.currentTimeMillis();
        List<String> phoneContacts = new ArrayList<>();
        try {
            phoneContacts = getPhoneContacts(context);
            Logger.d("getPhoneContacts use time:" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            Logger.printException(e);
        }
        if (phoneContacts == null) {
            Logger.w("phoneContacts is null");
            return false;
        }
        for (int i = 0; i < phoneContacts.size(); i++) {
            String contact = phoneContacts.get(i);
            if (TextUtils.isEmpty(contact)) {
                continue;
            }
            // Substring test on the normalized contact number: an incoming "13800001111" matches a
            // stored "8613800001111". An empty tel matches the first non-empty entry.
            if (contact.contains(tel)) {
                long end = System.currentTimeMillis();
                Logger.d("getPhoneBook Practice:" + (end - start));
                return true;
            }

        }
        return false;
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    public static List<String> getPhoneContacts(Context context) throws Exception {
        // Returns every phone number in the contacts provider with spaces, dashes and plus signs
        // removed; empty numbers are skipped.
        Logger.i("getPhoneContacts()");
        List<String> phoneNumbers = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                // 得到手机号码
                int contactId = phoneCursor.getInt(0);
                String name = phoneCursor.getString(2);
                String phoneNumber = phoneCursor.getString(1);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                // 格式化手机号码
                phoneNumber = phoneNumber.replace(" ", "");
                // For example "+86 138-0000-1111" becomes "8613800001111", which lets a plain
                // incoming number match by substring.
                phoneNumber = phoneNumber.replace("-", "");
                phoneNumber = phoneNumber.replace("+", "");
                phoneNumbers.add(phoneNumber);
            }
            // Closed only after the loop ends; an exception thrown while reading rows leaves it
            // open.
            phoneCursor.close();
        }
        return phoneNumbers;
    }
}
