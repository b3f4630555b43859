/*
 * Uploads and compares two kinds of user data, custom replies and common words, with a remote
 * storage service through multipart HTTP POSTs. Each public save or compare method starts a new
 * thread that calls saveData or syncData. Both first run initClient, which builds the shared
 * OkHttp client once and picks preview or production endpoints from SettingsSp. They then derive
 * an MD5 token from the account id and timestamp and send the request asynchronously. Save results
 * go to the SaveDataCallBack set by setSaveDataCallBack, compare results to the callback passed
 * with each call. The static account checks compare the signed-in Xiaomi account with the one
 * stored for each data kind.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.bean.CommonListBean;
import com.xiaomi.aiassistant.common.util.md5.Md5Util;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.impl.model.DataBean;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import miui.accounts.ExtraAccountManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DataSynchronizationUtil {
    //1自定义回复 2常用语
    public static final int REQUEST_TYPE_CUSTOM = 1;
    public static final int REQUEST_TYPE_COMMON = 2;
    public static final int ERROR_CODE_PULL_REPLACE = 20201;
    public static final int ERROR_CODE_PULL_UN_REPLACE = 20202;
    public static final int ERROR_CODE_SAVE_SUCCESS_UN_REPLACE = 20203;
    public static final int ERROR_CODE_SAVE_ERROR = 20204;
    public static final int ERROR_CODE_TOKEN_VERTIFT_FAIL = 20205;
    public static final int ERROR_CODE_TOKEN_FORMAT_ERROR = 20206;

    /**
     * Static and rewritten by every initClient call, so all instances share whichever environment
     * was read last.
     */
    private static String URL_PULL_COMMON;
    private static String URL_SAVE_COMMON;
    private static String URL_PULL_CUSTOM;
    private static String URL_SAVE_CUSTOM;

    public DataSynchronizationUtil(){
        Logger.d("this is DataSynchronizationUtil");
    }

    /**
     * Token of the most recent request; each saveData or syncData call overwrites it before
     * building its form.
     */
    private String encrypt;
    /**
     * Created by the first initClient call and reused for later requests from this instance.
     */
    private OkHttpClient okHttpClient;
    private Request build;
    private syncDataCallBack commentCallBack;
    private String formatJson;
    private String postData="";
    private syncDataCallBack customCallBack;

    /**
     * Has to run before a request is built, because the URLs stay null until it sets them; the
     * connect timeout is 1000 seconds.
     */
    private void initClient() {
        Logger.d("zhy init okHttp client");
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.SECONDS).build();
        }
        // The preview flag is read on every request, so a change takes effect on the next one.
        if (SettingsSp.ins().isCloudCtrlPreviewEnv()) {
            Logger.d("this is isCloudCtrlPreviewEnv");
            URL_PULL_COMMON = "http://api-preview.example/aicall_datastorage/"
                    + "compareForCommonWords";

            URL_SAVE_COMMON = "http://api-preview.example/aicall_datastorage/"
                    + "saveCommonWords";

            URL_PULL_CUSTOM = "http://api-preview.example/aicall_datastorage/"
                    + "compareForCustomReply";

            URL_SAVE_CUSTOM = "http://api-preview.example/aicall_datastorage/"
                    + "saveCustomReply";
        } else {
            Logger.d("this is isCloudCtrlProviewEnv");
            URL_PULL_COMMON = "http://api.example/aicall_datastorage/"
                    + "compareForCommonWords";

            URL_SAVE_COMMON = "http://api.example/aicall_datastorage/"
                    + "saveCommonWords";

            URL_PULL_CUSTOM = "http://api.example/aicall_datastorage/"
                    + "compareForCustomReply";

            URL_SAVE_CUSTOM = "http://api.example/aicall_datastorage/"
                    + "saveCustomReply";
        }
    }

    /**
     * Returns at once; the upload runs on a new thread, and its outcome reaches only
     * mSaveDataCallBack, not the caller.
     */
    public void saveCustomReply(final int type,
                                final String xiaomiAccount, final String local_timeStamp,
                                final List<DataBean.CustomReplyListBean> dataBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d("zhy saveData "+ local_timeStamp);
                saveData(type,xiaomiAccount, local_timeStamp, dataBean);
            }
        }).start();
    }

    /**
     * Picks the URL and JSON key by type. An unknown type keeps the default key with an empty URL,
     * so building the request throws, the catch only logs, and no callback runs.
     */
    private void saveData(int type, String xiaomiAccount, String local_timeStamp,
                          Object dataBean) {

        initClient();
        //key root value json string
        String jsonKeyData = "commonList";
        //Request Url
        String url = "";

        switch (type) {
            case REQUEST_TYPE_CUSTOM:
                Logger.d("zhy ^_^ type save type 1 ");
                url = URL_SAVE_CUSTOM;
                jsonKeyData = "custom_reply_data";
                break;
            case REQUEST_TYPE_COMMON:
                Logger.d("zhy ^_^ type save type 2 ");
                url = URL_SAVE_COMMON;
                jsonKeyData = "commonList";
                break;
            default:
                break;
        }
        try {
            // A timestamp of "0" is sent as empty and signed as if none existed; a non-numeric one
            // throws NumberFormatException and ends the call in the catch below.
            if(!TextUtils.isEmpty(local_timeStamp) && (Long.parseLong(local_timeStamp) == 0)) {
                local_timeStamp = "";
            }
            // The token input comes from fixed character positions. Example: account "12345" with
            // timestamp "1234" gives the first account char "1", the second-to-last timestamp char
            // "3", the literal, the second account char "2" and the last timestamp char "4". An
            // empty timestamp gives "1", the literal and "2". The account needs at least two
            // characters, and a non-empty timestamp too, or substring throws and nothing is sent.
            if (TextUtils.isEmpty(local_timeStamp)) {
                String val = xiaomiAccount.substring(0, 1) + "aicall" + xiaomiAccount.substring(1, 2);
                encrypt = Md5Util.encrypt(val);
            } else {
                String val = xiaomiAccount.substring(0, 1) + local_timeStamp.substring(local_timeStamp.length() - 2, local_timeStamp.length() - 1)
                        + "aicall" + xiaomiAccount.substring(1, 2) + local_timeStamp.substring(local_timeStamp.length() - 1);
                encrypt = Md5Util.encrypt(val);
            }
            JSONObject jsonObject = new JSONObject();
            // JsonUtil turns the list into a string, which becomes the value of one key; that
            // whole object is then sent in a form field of the same name.
            jsonObject.put(jsonKeyData, JsonUtil.toJSONString(dataBean));
            MultipartBody fromBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("local_timestamp", local_timeStamp)
                    .addFormDataPart("xiaomi_account_id", xiaomiAccount)
                    .addFormDataPart(jsonKeyData, jsonObject.toString())
                    .addFormDataPart("token", encrypt)
                    .build();
            Logger.i_secret("zhy^_^ ---" + jsonObject.toString());
            Request build = new Request.Builder()
                    .post(fromBody)
                    .url(url)
                    .build();
            if (okHttpClient != null) {
                // enqueue runs these callbacks on OkHttp worker threads, so listeners must switch
                // to the main thread before touching views.
                okHttpClient.newCall(build).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.i_secret("zhy fail Exception :" + e.getMessage());
                        if (mSaveDataCallBack != null) {
                            mSaveDataCallBack.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Every HTTP status, errors included, goes to onSuccess with the raw body;
                        // only transport failures reach onFail.
                        int errorCode = response.code();
                        String dataInfo = response.body().string();
                        Logger.i_secret("zhy success onResponse :" + errorCode + "--" + dataInfo);
                        if (mSaveDataCallBack != null) {
                            mSaveDataCallBack.onSuccess(dataInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("zhy this Exception " + e.getMessage());
        }
    }


    /**
     * Works the same as synCompareForCommonWords; requestType alone picks which data kind is
     * compared.
     */
    public void syncCompareForCustomReply(final int requestType, final String local_timestamp,
                                            final String xiaomi_account_id, syncDataCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i_secret("zhy---syncCompareForCustomReply");
                syncData(requestType,local_timestamp, xiaomi_account_id, callBack);
            }
        }).start();
    }

    /**
     * Unlike saveData, the timestamp is signed and sent as given, with no special case for "0".
     * The changeAccount field tells the server whether the signed-in account differs from the one
     * stored for this data kind.
     */
    private void syncData(int type, String local_timeStamp,
                          String xiaomi_account_id, syncDataCallBack callBack) {
        initClient();
        String url = "";
        boolean changeAccount = false;

        switch (type) {
            case REQUEST_TYPE_CUSTOM:
                Logger.d("^_^ type 1 ");
                url = URL_PULL_CUSTOM;
                changeAccount = changeXiaomi_Reply_Words_Account(AiCallApp.getApplication());
                break;
            case REQUEST_TYPE_COMMON:
                Logger.d("^_^ type 2 ");
                url = URL_PULL_COMMON;
                changeAccount = changeXiaomi_Common_Words_Account(AiCallApp.getApplication());
                break;
            default:
                break;
        }

        try {
            Logger.d("zhy--local_timestamp--" + local_timeStamp + "--requestType--" + type);
            if (TextUtils.isEmpty(local_timeStamp)) {
                String val = xiaomi_account_id.substring(0, 1) + "aicall" + xiaomi_account_id.substring(1, 2);
                encrypt = Md5Util.encrypt(val);
            } else {
                String val = xiaomi_account_id.substring(0, 1) + local_timeStamp.substring(local_timeStamp.length() - 2, local_timeStamp.length() - 1)
                        + "aicall" + xiaomi_account_id.substring(1, 2) + local_timeStamp.substring(local_timeStamp.length() - 1);
                encrypt = Md5Util.encrypt(val);
            }
            MultipartBody fromBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("local_timestamp", local_timeStamp)
                    .addFormDataPart("xiaomi_account_id", xiaomi_account_id)
                    .addFormDataPart("changeAccount", String.valueOf(changeAccount))
                    .addFormDataPart("token", encrypt)
                    .build();
            Logger.i_secret("zhy---" + url);
            Request build = new Request.Builder()
                    .post(fromBody)
                    .url(url)
                    .build();
            if (okHttpClient != null) {
                okHttpClient.newCall(build).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.i_secret("zhy syncCompareForCustomReply fail Exception :" + e.getMessage());
                        // Callers get only the fixed text "fail", not the exception message.
                        if (callBack != null) {
                            callBack.onFail("fail");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        int errorCode = response.code();
                        String dataInfo = response.body().string();
                        Logger.i_secret("zhy SyncCompareForCustomReply success onResponse :" + errorCode +
                                "--" + response.message() + "--" + dataInfo);
                        if(callBack != null) {
                            callBack.onSuccess(dataInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.d("zhy Exception" + e.getMessage());
        }
    }

    public void synCompareForCommonWords(final int type, final String local_timestamp,
                                         final String xiaomi_account_id, syncDataCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d("zhy^_^ syn");
                syncData(type,local_timestamp, xiaomi_account_id, callBack);
            }
        }).start();

    }

    /**
     * Public, and also written by setSaveDataCallBack; read on OkHttp threads when a save
     * finishes, and a null value drops the result.
     */
    public SaveDataCallBack mSaveDataCallBack;
    public interface SaveDataCallBack {
        void onSuccess(String dataInfo);

        void onFail(String errorMsg);
    }

    /**
     * Same flow as saveCustomReply for the common-words list; the outcome reaches only
     * mSaveDataCallBack.
     */
    public void saveCommonWords(final int type,
                                final String xiaomi_account_id,
                                final String local_timestamp,
                                final List<CommonListBean> dataBeans) {
        Logger.d("zhy saveData "+ local_timestamp);
        new Thread(() -> saveData(type,xiaomi_account_id, local_timestamp, dataBeans)).start();

    }

    /**
     * Resets the stored common-words time to 0 when a signed-in account's name differs from the
     * stored common-words account; with no signed-in account nothing changes.
     */
    public static void judgeXiaomi_Common_Words_Account(Context context){
        if (ExtraAccountManager.getXiaomiAccount(context) != null &&
                !TextUtils.equals(ExtraAccountManager.getXiaomiAccount(context).name, SettingsSp.ins().getXiaoMIAccount_Common_Words())  ) {
            Logger.d("zhy^_^ this is judgeXiaomi_Common_Words_Account");
            SettingsSp.ins().putItemTime(0);
        }
    }
    /**
     * Runs the same test without resetting anything, and returns false when no account is signed
     * in.
     */
    public static boolean changeXiaomi_Common_Words_Account(Context context){
        if (ExtraAccountManager.getXiaomiAccount(context) != null &&
                !TextUtils.equals(ExtraAccountManager.getXiaomiAccount(context).name, SettingsSp.ins().getXiaoMIAccount_Common_Words())  ) {
            Logger.d("zhy^_^ this is judgeXiaomi_Common_Words_Account");
            return true;
        }
        return false;
    }

    /**
     * Reply-words counterpart of changeXiaomi_Common_Words_Account, checked against the stored
     * reply-words account.
     */
    public static boolean changeXiaomi_Reply_Words_Account(Context context){
        if (ExtraAccountManager.getXiaomiAccount(context) != null &&
                !TextUtils.equals(ExtraAccountManager.getXiaomiAccount(context).name, SettingsSp.ins().getXiaoMIAccount_Reply_Words()) ) {
            Logger.d("zhy^_^ this is judgeXiaomi_Reply_Words_Account");
            return true;
        }
        return false;
    }

    /**
     * Resets the stored reply time to 0 on the same mismatch, and leaves it alone when no account
     * is signed in.
     */
    public static void judgeXiaomi_Reply_Words_Account(Context context){
        if (ExtraAccountManager.getXiaomiAccount(context) != null &&
                !TextUtils.equals(ExtraAccountManager.getXiaomiAccount(context).name, SettingsSp.ins().getXiaoMIAccount_Reply_Words())  ) {
            Logger.d("zhy^_^ this is judgeXiaomi_Reply_Words_Account");
            SettingsSp.ins().putItemReplyTime(0);
        }
    }

    public void setSaveDataCallBack(SaveDataCallBack saveDataCallBack) {
        mSaveDataCallBack = saveDataCallBack;
    }

    public interface syncDataCallBack {
        void onSuccess(String info);

        void onFail(String errorMsg);
    }
}
