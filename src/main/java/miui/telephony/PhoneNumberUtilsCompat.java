/*
 * Re-exports phone number helpers from PhoneNumberUtils under compat names, mostly as one-line
 * pass-throughs. Two parts do more: the async telocation query adapts a caller's listener into the
 * platform listener type, and PhoneNumberCompat wraps a parsed PhoneNumberUtils.PhoneNumber so
 * callers hold only the compat type. A PhoneNumberCompat can only be created through its parse
 * overloads; its instance getters then read the wrapped number. No state is shared between calls.
 */
package miui.telephony;

import android.content.Context;

/**
 * This interface is used to provide compatibility for class 
 * {@link PhoneNumberUtils}
 */
public class PhoneNumberUtilsCompat {
    /**
     * Constants of phone numbers which is not from device,
     * such as unknown number, private number, payphone number.
     */
    public static final String UNKNOWN_NUMBER = "-1";
    public static final String PRIVATE_NUMBER = "-2";
    public static final String PAYPHONE_NUMBER = "-3";

    /**
     * Pause character in a dial string.
     */
    public static final char PAUSE = 44;//','

    public static void cancelAsyncTelocationQuery(int cookie) {
        PhoneNumberUtils.cancelAsyncTelocationQuery(cookie);
    }

    public static boolean compare(String a, String b) {
        return PhoneNumberUtils.compare(a, b);
    }

    public static boolean compareStrictly(String a, String b) {
        return PhoneNumberUtils.compareStrictly(a, b);
    }

    /**
     * This overload is marked deprecated. The two-argument formatNumber further down also takes a
     * default country ISO.
     */
    @Deprecated
    public static String formatNumber(String source) {
        return PhoneNumberUtils.formatNumber(source);
    }

    public static String formatNumberToE164(String phoneNumber,
            String defaultCountryIso) {
        return PhoneNumberUtils.formatNumberToE164(phoneNumber,
                defaultCountryIso);
    }

    /**
     * Returns an int, which is the type getPresentationString accepts.
     */
    public static int getPresentation(CharSequence number) {
        return PhoneNumberUtils.getPresentation(number);
    }

    public static String getPresentationString(int presentation) {
        return PhoneNumberUtils.getPresentationString(presentation);
    }

    public static boolean isEmergencyNumber(String number) {
        return PhoneNumberUtils.isEmergencyNumber(number);
    }

    public static boolean isUriNumber(String number) {
        return PhoneNumberUtils.isUriNumber(number);
    }

    public static boolean isVoiceMailNumber(String number) {
        return PhoneNumberUtils.isVoiceMailNumber(number);
    }

    public static String miuiFormatNumber(String phoneNumber, String countryIso, String defaultFormat) {
        return PhoneNumberUtils.miuiFormatNumber(phoneNumber, countryIso, defaultFormat);
    }

    public static String parseTelocationString(Context context, CharSequence str) {
        return PhoneNumberUtils.parseTelocationString(context, str);
    }

    /**
     * Starts a platform query for a number's location and operator. Every argument except the
     * listener passes straight through. A null listener becomes a null platform listener rather
     * than an adapter, so no callback is wired for that query.
     */
    public static void queryTelocationAndOperatorStringAsync(int token,
            Object cookie, Object number, Object Uri, Object ExtraParams,
            final TelocationAndOperatorQueryListener listener,
            Context context, String countryCode, boolean quickResponse) {
        PhoneNumberUtils.TelocationAndOperatorQueryListener queryListener = null;
        if (listener != null) {
            // The anonymous adapter captures the final compat listener and forwards all six
            // callback values unchanged and in the same order.
            queryListener = new PhoneNumberUtils.TelocationAndOperatorQueryListener() {
                @Override
                public void onComplete(Object cookie, Object number,
                        Object ContentUri, Object Values, String location,
                        String operator) {
                    listener.onComplete(cookie, number, ContentUri, Values,
                            location, operator);
                }
            };
        }
        PhoneNumberUtils.queryTelocationAndOperatorStringAsync(token, cookie,
                number, Uri, ExtraParams, queryListener, context, countryCode,
                quickResponse);
    }

    public static String removeDashesAndBlanks(String number) {
        return PhoneNumberUtils.removeDashesAndBlanks(number);
    }

    public static String stripSeparatorsAndCountryCode(String phoneNumber) {
        return PhoneNumberUtils.stripSeparatorsAndCountryCode(phoneNumber);
    }

    /**
     * Used to get phone number location or operator.
     */
    public static interface TelocationAndOperatorQueryListener {
        /**
         * Its parameters match the platform callback's one to one, which lets the adapter in
         * queryTelocationAndOperatorStringAsync forward them directly.
         */
        public void onComplete(Object cookie, Object number, Object ContentUri,
                Object Values, String location, String operator);
    }

    /**
     * This overload takes a default country ISO, and both arguments are forwarded unchanged.
     */
    public static String formatNumber(String source, String defaultCountryIso) {
        return PhoneNumberUtils.formatNumber(source, defaultCountryIso);
    }

    /**
     * This interface is used to provide compatibility for class
     * {@link PhoneNumberUtils.PhoneNumber}
     */
    public static class PhoneNumberCompat{
        /**
         * Set once, by the private constructor. Every instance method reads through this field, so
         * if a platform parse returned null, the first getter call would throw a
         * NullPointerException.
         */
        private PhoneNumberUtils.PhoneNumber mPhoneNumber;

        /**
         * The constructor is private, so the parse overloads are the only way to build a wrapper.
         */
        private PhoneNumberCompat(PhoneNumberUtils.PhoneNumber number) {
            mPhoneNumber = number;
        }

        /**
         * This static lookup needs no parsed instance. The instance getLocation(Context) further
         * down asks the wrapped number instead.
         */
        public static String getLocation(Context context, CharSequence number) {
            return PhoneNumberUtils.PhoneNumber.getLocation(context, number);
        }

        /**
         * Each parse overload calls the platform parse with the same arguments and wraps whatever
         * comes back, with no null check.
         */
        public static PhoneNumberCompat parse(CharSequence str) {
            PhoneNumberUtils.PhoneNumber number = PhoneNumberUtils.PhoneNumber.parse(str);
            return new PhoneNumberCompat(number);
        }

        public static PhoneNumberCompat parse(CharSequence str, boolean includePrefix) {
            PhoneNumberUtils.PhoneNumber number = PhoneNumberUtils.PhoneNumber.parse(str, includePrefix);
            return new PhoneNumberCompat(number);
        }

        /**
         * PhoneNumber parse with a country code.
         */
        public static PhoneNumberCompat parse(CharSequence str, boolean queryFirst, String countryCode) {
            PhoneNumberUtils.PhoneNumber number = PhoneNumberUtils.PhoneNumber.parse(str, queryFirst, countryCode);
            return new PhoneNumberCompat(number);
        }

        public String getAreaCode() {
            return mPhoneNumber.getAreaCode();
        }

        public String getEffectiveNumber() {
            return mPhoneNumber.getEffectiveNumber();
        }

        public String getFakeNumberToQueryLocation() {
            return mPhoneNumber.getFakeNumberToQueryLocation();
        }

        public String getNormalizedNumber(boolean includeCountryCode,
                boolean stripPause) {
            return mPhoneNumber.getNormalizedNumber(includeCountryCode,
                    stripPause);
        }

        public String getOperator(Context context) {
            return mPhoneNumber.getOperator(context);
        }

        public boolean isChineseNumber() {
            return mPhoneNumber.isChineseNumber();
        }

        public boolean isServiceNumber() {
            return mPhoneNumber.isServiceNumber();
        }

        /**
         * Passes recycle on to the wrapped number but keeps the reference, so getters called
         * afterwards still reach the recycled object.
         */
        public void recycle() {
            mPhoneNumber.recycle();
        }

        public String getLocation(Context context) {
            return mPhoneNumber.getLocation(context);
        }
    }
}
