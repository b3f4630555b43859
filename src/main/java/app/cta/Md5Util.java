package app.cta;

import android.util.Log;

import java.security.MessageDigest;

public abstract class Md5Util {

    /**
     * Generate md5 value by a string.
     *
     * @param plaintext    :Candidate value.
     * @return md5 value, or an empty string on failure
     */
    public static final String md5(String plaintext) {

        /** Hex number for data encryption with converting. */
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String result = "";
        try {
            // Uses the platform default charset. A null plaintext throws here and the method
            // returns "".
            byte[] strTemp = plaintext.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strTemp);
            byte[] md = messageDigest.digest();
            int length = md.length;
            /** Every byte is hex code has two number.*/
            char hex[] = new char[length * 2];
            int temp = 0;
            for (int i = 0; i < length; i++) {
                byte byteNumber = md[i];
                // First the high nibble, then the low one. >>> on a negative byte sign-extends,
                // but & 0xf keeps only 4 bits. For example, 0xAB (-85) becomes 'a','b', and 16
                // digest bytes give 32 chars.
                hex[temp++] = hexDigits[byteNumber >>> 4 & 0xf];
                hex[temp++] = hexDigits[byteNumber & 0xf];
            }
            result = new String(hex);
        } catch (Exception exception) {
            Log.e("EncryptionUtil", "Generate md5 value failed." + exception.getMessage());
        }
        return result;

    }

}
