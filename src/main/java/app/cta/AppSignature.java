/*
 * Hashes only the first signing certificate with MD5 and hex-encodes it two digits per byte,
 * giving 32 characters; %02x prints a negative byte as its unsigned value, so -1 becomes ff, not
 * ffffffff. Any failure, from the package lookup or the digest, is logged and yields an empty
 * string, as does a package with no signatures.
 */
package app.cta;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.xiaomi.aiassistant.common.util.Logger;

import java.security.MessageDigest;

/**
 * The app's signing certificate as lower-case MD5 hex (empty when it cannot be read); the engine
 * wrappers compare it with the test key's value to pick the debug API key.
 */
public final class AppSignature {
    private AppSignature() {
    }

    public static String getAppSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.w("getAppSignature failed: " + e);
            return "";
        }
    }
}
