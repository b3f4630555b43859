/*
 * Drives the privacy-consent flow against the system security center. It opens the
 * permission-declaration page, reports agree or revoke through PrivacyManager, and keeps the
 * user's choice both in a static flag and in preferences. Policy updates are requested on a
 * background executor; a non-numeric result is stored in a file under the app's files directory,
 * and later reads parse that file into PolicyUpdateInfo, either synchronously or handed to a
 * callback on the main thread. A numeric result is treated as a status code and only logged. All
 * state is static and shared across the process.
 */
package app.cta;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.privacypolicy.PrivacyManager;
import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.PolicyUpdateInfo;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import com.xiaomi.aiasst.service.R;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import executor.BackgroundExecutor;
import files.FileDeleter;

public abstract class CtaHelper {

    /**
     * In-memory consent cache: isAllowed returns at once while it is true, and setUserCtaAllowed
     * writes it before anything is persisted.
     */
    private static boolean allowed = false;
    /**
     * Single listener slot; each setCheckListener call replaces the previous one.
     */
    private static AllowListener listener = null;

    /**
     * Always returns true after starting the page; the user's answer comes back through the
     * activity's result callback under requestCode.
     */
    public static boolean requestCtaDialog(Activity activity, int requestCode, boolean lockable) {
        Logger.i("cta helper requestCtaDialog()");
        Intent intent = new Intent("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW");
        Resources res = activity.getResources();
        intent.putExtra("all_purpose", res.getString(R.string.permission_cta_title));
        intent.putExtra("use_network", true);
        intent.putExtra("user_agreement", getUserAgreementUrl());
        intent.putExtra("privacy_policy", getPrivacyPolicyUrl());
        intent.putExtra("mandatory_permission", true);
        String[] runtimePermissions = new String[]{Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission_group.STORAGE,
                Manifest.permission_group.MICROPHONE};
        // Android 9 (API 28) 及以下还需要申请READ_PHONE_STATE、GET_ACCOUNTS权限
        boolean supportGetAccounts = Build.VERSION.SDK_INT <= 28;
        // On API 28 and below two permissions are appended; the description array below is
        // extended the same way so both stay the same length.
        if (supportGetAccounts) {
            runtimePermissions = concatArrays(runtimePermissions, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.GET_ACCOUNTS});
        }
        intent.putExtra("runtime_perm", runtimePermissions);

        // Descriptions pair with runtimePermissions by index, so their order and count must match
        // it, for example six entries each, or eight each on API 28 and below.
        String[] runtimePermissionsDesc = new String[]{res.getString(R.string.permission_phone_desc),
                res.getString(R.string.permission_contacts_desc),
                res.getString(R.string.permission_write_calllog_desc),
                res.getString(R.string.permission_calllog_desc),
                res.getString(R.string.permission_storage_desc),
                res.getString(R.string.permission_microphone_desc)};
        if (supportGetAccounts) {
            runtimePermissionsDesc = concatArrays(runtimePermissionsDesc, new String[]{res.getString(R.string.permission_phone_state_desc),
                    res.getString(R.string.permission_accounts_desc)});
        }
        intent.putExtra("runtime_perm_desc", runtimePermissionsDesc);

        intent.putExtra("show_locked", lockable);
        // Pins the intent to the security center package, so it cannot resolve to another app
        // handling the same action.
        intent.setPackage("com.miui.securitycenter");
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    ///<editor-fold desc="send cta status" defaultstate="collapsed">
    public static boolean sendCtaStatus(boolean isAllow, String eventId, String deviceId) {
        // PrivacyManager is called twice, once with deviceId and once with eventId, and only the
        // eventId call's code decides the result. Only code 1 yields true; every other code,
        // including -6 and -7, returns false.
        int resultCode;
        Context context = CommonApp.getAppContext();
        if (isAllow) {
            PrivacyManager.privacyAgree(context, "AI-Call-Assistant", deviceId);
            resultCode = PrivacyManager.privacyAgree(context, "AI-Call-Assistant", eventId);
        } else {
            PrivacyManager.privacyRevoke(context, "AI-Call-Assistant", deviceId);
            resultCode = PrivacyManager.privacyRevoke(context, "AI-Call-Assistant", eventId);
        }
        boolean success = resultCode == CtaResultCode.RESULT_SUCCESS;
        Logger.i("sendCtaStatus2Server() result code:%d success:%s desc:%s", resultCode, success, CtaResultDesc.getResultMessage(resultCode));
        return success;
    }

    public static void sendCtaStatusAsync(boolean isAllow, String eventId, String deviceId) {
        // Runs on the background executor; the boolean result is only logged inside sendCtaStatus
        // and not returned to the caller.
        BackgroundExecutor.execute(() -> sendCtaStatusTask(isAllow, eventId, deviceId));
    }

    private static void sendCtaStatusTask(boolean isAllow, String eventId, String deviceId) {
        sendCtaStatus(isAllow, eventId, deviceId);
    }
    ///</editor-fold>

    public static void setCheckListener(AllowListener checkListener) {
        listener = checkListener;
    }

    public static void setUserCtaAllowed(boolean allow) {
        // The flag changes at once, while the preference write is scheduled on the io scheduler,
        // so a preference read right afterwards may still see the old value.
        allowed = allow;
        Observable.just(allow)
                .subscribeOn(Schedulers.io())
                .subscribe(CtaHelper::saveUserCtaAllowed);
    }

    public static boolean isSupportPermissionInstruction(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Reads application meta-data of com.lbe.security.miui; a missing package, a null
            // bundle or an absent key all give false.
            BaseBundle bundle = context.getPackageManager().getPackageInfo("com.lbe.security.miui", PackageManager.GET_META_DATA).applicationInfo.metaData;
            return (bundle == null) ? false : bundle.getBoolean("miui.supportPermissionInstruction", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void notifyListener(boolean allowed) {
        Logger.d("checkAllow checkListener != null:" + (listener != null));
        // Copied to a local so a concurrent setCheckListener(null) between the null check and the
        // call cannot cause a null dereference.
        AllowListener checkListener = listener;
        if (checkListener != null) {
            checkListener.onAllowChanged(allowed);
        }
    }

    public static void requestPolicyUpdate() {
        // With the privacy switch off, no request is made and any previously stored update file is
        // left as it is.
        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.i("do not get privacy update");
            return;
        }
        BackgroundExecutor.execute(CtaHelper::checkPrivacyUpdate);
    }

    private static void checkPrivacyUpdate() {
        Context context = CommonApp.getAppContext();
        String deviceId = DeviceInfo.getDeviceId(context);
        try {
            String result = PrivacyManager.requestPrivacyUpdate(context,
                    "AI-Call-Assistant", deviceId);

            Logger.i_secret("checkPrivacyUpdate() result:" + result);
            // A purely numeric reply such as "-5" is a status code: it is logged with its
            // description and the stored file is not touched. Any other text is written to the
            // file unchanged.
            if (isCode(result)) {
                String desc = CtaResultDesc.getResultMessageByCode(result);
                Logger.d("checkPrivacyUpdate() result desc:" + desc);
            } else {
                FileDeleter.write(getPolicyUpdateFilePath(), result);
                Logger.d("save privacy update info");
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        // 通知界面更新隐私政策
        if (hasPolicyUpdate()) {
            Intent intent = new Intent("POLICY_UPDATE");
            CommonApp.getAppContext().sendBroadcast(intent);
        }
    }

    public interface PolicyInfoCallback {
        void onPolicyUpdateInfo(PolicyUpdateInfo updateInfo);
    }

    /**
     * Runs on the main thread; an empty or null result is delivered to the callback as null,
     * otherwise the JSON is parsed there.
     */
    private static void notifyPolicyUpdateInfo(String result, PolicyInfoCallback callback) {
        if (TextUtils.isEmpty(result)) {
            callback.onPolicyUpdateInfo(null);
            return;
        }
        PolicyUpdateInfo updateInfo = JsonParser.fromJson(result,
                PolicyUpdateInfo.class);

        callback.onPolicyUpdateInfo(updateInfo);
    }

    public static void requestPolicyUpdateInfo(PolicyInfoCallback callback) {
        // Moves the file read off the caller's thread before posting back to the main looper.
        ExecutorUtil.newExecutor().execute(() -> postPolicyUpdateInfo(callback));
    }

    private static void postPolicyUpdateInfo(PolicyInfoCallback callback) {
        // The file is read before the callback is checked, so a null callback still costs one read
        // but posts nothing.
        String result = FileDeleter.read(getPolicyUpdateFilePath());
        if (callback == null) {
            return;
        }

        // Posting to the main looper means the callback, and the JSON parsing in
        // notifyPolicyUpdateInfo, run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> notifyPolicyUpdateInfo(result, callback));
    }

    public static void deletePolicyUpdateFile() {
        boolean delete = FileDeleter.delete(getPolicyUpdateFilePath());
        String tag = "deletePolicyUpdateFile";
        Logger.d(tag + " " + "success:" + delete);
    }

    private static String getPolicyUpdateFilePath() {
        // The same path is used for writing, reading and deleting, so the stored update is shared
        // by all of them.
        File file = new File(CommonApp.getAppContext().getFilesDir(), "policy_update_info.txt");
        return file.getPath();
    }

    /**
     * Reads and parses on the calling thread; an empty or missing file gives null.
     */
    public static PolicyUpdateInfo getPolicyUpdateInfo() {
        String str = FileDeleter.read(getPolicyUpdateFilePath());
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            return JsonParser.fromJson(str, PolicyUpdateInfo.class);
        }
    }

    /**
     * True while the stored file holds text that parses to a non-null object;
     * deletePolicyUpdateFile makes this false again.
     */
    public static boolean hasPolicyUpdate() {
        return getPolicyUpdateInfo() != null;
    }

    public static boolean isAllowed(Context context) {
        // Only a true result is cached; a false result is recomputed from the switch and
        // preferences on every call.
        if (allowed) {
            return true;
        }
        allowed = isCtaAllowed(context);
        Logger.i("isAllowed() " + allowed);
        return allowed;
    }

    public static boolean isCtaAllowed(Context context) {
        // 隐私开关已打开，视为已授权
        if (SettingsSp.ins().getPrivacy(false)) {
            Logger.i("isCtaAllowed getPrivacy false");
            return true;
        }
        if (getUserCtaAllowed(context, false)) {
            Logger.i("isCtaAllowed getUserCtaAllowed true");
            return true;
        }
        return false;
    }

    private static boolean getUserCtaAllowed(Context context, boolean def) {
        // Same key that saveUserCtaAllowed writes, so the persisted choice from setUserCtaAllowed
        // is read back here.
        return PrefsHelper.getInstance(context).getBoolean("user_cta_allowed", def);
    }

    @SuppressWarnings("ConstantConditions")
    private static void saveUserCtaAllowed(Boolean allowed) {
        Logger.i("setUserCtaAllowedAsync:" + allowed);
        Context context = CommonApp.getAppContext();
        PrefsHelper.getInstance(context).putBoolean("user_cta_allowed", allowed);
    }

    public static boolean isCtaPermissionPageAvailable() {
        Intent intent = new Intent("miui.intent.action.SYSTEM_PERMISSION_DECLARE_NEW");
        Context context = CommonApp.getAppContext();
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // Both are required: at least one activity must resolve the declaration action, and
        // security center support must be reported.
        return activities.size() > 0 && PackageInfoUtils.isSecurityCenterSupported(context);
    }

    public static String getPrivacyPolicyUrl() {
        Context context = CommonApp.getAppContext();
        // The path segment comes from a resource string, so the link follows the current locale's
        // resources.
        return String.format("https://privacy.mi.com/AICallAssistant/%s/", context.getString(R.string.privacy_policy_locate));
    }

    public static String getUserAgreementUrl() {
        Context context = CommonApp.getAppContext();
        return String.format("http://www.miui.com/res/doc/eula/%s.html", context.getString(R.string.user_agreement_locate));
    }

    private static String[] concatArrays(String[] array1, String[] array2) {
        // Returns a new array with array1 first, then array2; for example 6 + 2 entries give an
        // array of 8.
        String[] array = new String[array1.length + array2.length];
        System.arraycopy(array1, 0, array, 0, array1.length);
        System.arraycopy(array2, 0, array, array1.length, array2.length);
        return array;
    }

    public static Intent buildAppPermEditorIntent(Activity activity) {
        // Only builds the intent for this app's permission editor in security center; the caller
        // decides when to start it.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR_PRIVATE");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        intent.setPackage("com.miui.securitycenter");
        return intent;
    }

    ///<editor-fold desc="utils" defaultstate="collapsed">
    public static int parseCode(String str) {
        // Returns 0 when parsing fails; 0 is not a defined result code, so getResultMessage maps
        // it to an empty string.
        int code = 0;
        try {
            code = Integer.parseInt(str);
        } catch (Exception e) {
            Logger.w("parseCode err:" + e.getMessage());
        }
        return code;
    }

    /**
     * True for any string Integer.parseInt accepts, such as "-7" or "+1"; null, "1.0" or a JSON
     * body give false.
     */
    public static boolean isCode(String str) {
        boolean isCode = true;
        try {
            Integer.parseInt(str);
        } catch (Exception e) {
            Logger.w("isCode err:" + e.getMessage());
            isCode = false;
        }
        return isCode;
    }
    ///</editor-fold>

    public interface AllowListener {
        void onAllowChanged(boolean allow);
    }

    /**
     * 合规应答code列表
     */
    private static abstract class CtaResultCode {
        /** 调用频繁,24 小时内重复调用 */
        static final int RESULT_INVOKE_FREQUENCY = -5;
        /** 国际版rom调用 */
        static final int RESULT_INTERNATIONAL = -4;
        /** 接口数据解析异常 */
        static final int RESULT_JSON_EXCEPTION = -3;
        /** 接口请求异常 */
        static final int RESULT_REQUEST_EXCEPTION = -2;
        /** 当前接口访问无网络 */
        static final int RESULT_NO_NET = -1;
        /** 请求成功 */
        static final int RESULT_SUCCESS = 1;
        /** 打点重试成功 */
        static final int RESULT_SECOND_SUCCESS = -6;
        /** 查询最新版本成功 */
        static final int RESULT_UPDATE_SUCCESS = -7;
    }

    /**
     * 不同的code对应描述
     */
    private static abstract class CtaResultDesc {
        /**
         * Maps result codes to log descriptions; any code without a case, such as 0, returns an
         * empty string.
         */
        static String getResultMessage(int code) {
            String message = "";
            switch (code) {
                case CtaResultCode.RESULT_SUCCESS:
                    message = "请求成功";
                    break;
                case CtaResultCode.RESULT_INTERNATIONAL:
                    message = "国际版rom调用";
                    break;
                case CtaResultCode.RESULT_SECOND_SUCCESS:
                    message = "打点重试成功";
                    break;
                case CtaResultCode.RESULT_INVOKE_FREQUENCY:
                    message = "调用频繁,24 小时内重复调用";
                    break;
                case CtaResultCode.RESULT_UPDATE_SUCCESS:
                    message = "查询最新版本成功";
                    break;
                case CtaResultCode.RESULT_REQUEST_EXCEPTION:
                    message = "接口请求异常";
                    break;
                case CtaResultCode.RESULT_JSON_EXCEPTION:
                    message = "接口数据解析异常";
                    break;
                case CtaResultCode.RESULT_NO_NET:
                    message = "当前接口访问无网络";
                    break;
                default:
                    break;
            }
            return message;
        }

        static String getResultMessageByCode(String code) {
            // The isCode check ensures parseCode here never falls back to 0; non-numeric input
            // returns an empty string directly.
            if (CtaHelper.isCode(code)) {
                int message = CtaHelper.parseCode(code);
                return getResultMessage(message);
            }
            return "";
        }
    }
}
