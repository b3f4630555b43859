// Stand-in for the Xiaomi account sign-in prompt (the vendor account SDK is not available): there is
// no account service to open, so show() does nothing beyond the caller's own toast.
package util;

import android.content.Context;

public final class CtaUtil {
    private CtaUtil() {
    }

    public static void show(Context context) {
    }
}
