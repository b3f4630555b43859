// Stand-in for the app's Xiaomi-account OAuth helper (the vendor account sign-in SDK is not
// available): no account is ever signed in, so authorization always ends in an error result and no
// access token is stored.
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Activity;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

public class OauthHelper {
    public interface AuthListener {
        void onAuthChange(int requestCode, AuthResult result);
    }

    public static class AuthResult {
        private final String token;
        private final boolean error;

        AuthResult(String token, boolean error) {
            this.token = token;
            this.error = error;
        }

        public boolean hasError() {
            return error;
        }

        /**
         * The access token, or the error text when hasError().
         */
        public String getToken() {
            return token;
        }
    }

    private static final OauthHelper INSTANCE = new OauthHelper();
    private AuthListener listener;

    public static OauthHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAuthorizing() {
        return false;
    }

    public void cancel() {
    }

    public void setAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    public void goAuth(int requestCode, Activity activity) {
        if (listener != null) {
            listener.onAuthChange(requestCode, new AuthResult("未登录小米账号", true));
        }
    }

    public void destroy() {
        listener = null;
    }

    public void destroy3() {
        destroy();
    }

    /**
     * Without a signed-in account a stored token is stale: it is cleared.
     */
    public static void ensureXiaomiAccount() {
        SettingsSp.ins().putAccessToken("");
    }

    public static void ensureAccount() {
        ensureXiaomiAccount();
    }

    public static void checkAccessToken2() {
        ensureXiaomiAccount();
    }

    public static void handleHttpError(Throwable throwable) {
        ensureXiaomiAccount();
    }
}
