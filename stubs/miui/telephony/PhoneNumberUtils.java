// Stand-in for the vendor platform's miui.telephony.PhoneNumberUtils (not served by any registry):
// the framework's android.telephony.PhoneNumberUtils plus the vendor's number location ("telocation")
// and operator look-ups, handed on to the phone number libraries the framework ships (offline
// geocoder and carrier mapper).
package miui.telephony;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telecom.TelecomManager;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;
import com.android.i18n.phonenumbers.ShortNumberInfo;
import com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.android.internal.telephony.phonenumbers.PhoneNumberToCarrierMapper;

import java.util.Locale;

import miui.telephony.phonenumber.CountryCodeCompat;

public class PhoneNumberUtils extends android.telephony.PhoneNumberUtils {
    private static final Handler TELOCATION = new Handler(Looper.getMainLooper());

    public interface TelocationAndOperatorQueryListener {
        void onComplete(Object cookie, Object number, Object contentUri, Object values, String location, String operator);
    }

    /** Looks the number up on the main thread; a query can be cancelled by its token until then. */
    public static void queryTelocationAndOperatorStringAsync(int token, Object cookie, Object number, Object uri,
            Object extraParams, TelocationAndOperatorQueryListener listener, Context context, String countryCode,
            boolean quickResponse) {
        Message message = Message.obtain(TELOCATION, () -> {
            PhoneNumber parsed = PhoneNumber.parse(String.valueOf(number));
            if (listener != null) {
                listener.onComplete(cookie, number, uri, extraParams, parsed.getLocation(context), parsed.getOperator(context));
            }
        });
        message.what = token;
        TELOCATION.sendMessage(message);
    }

    public static void cancelAsyncTelocationQuery(int token) {
        TELOCATION.removeMessages(token);
    }

    public static String parseTelocationString(Context context, CharSequence number) {
        return PhoneNumber.getLocation(context, number);
    }

    /** The fake numbers "-1", "-2", "-3" stand for unknown, private and payphone callers. */
    public static int getPresentation(CharSequence number) {
        String value = String.valueOf(number);
        if ("-1".equals(value)) {
            return TelecomManager.PRESENTATION_UNKNOWN;
        } else if ("-2".equals(value)) {
            return TelecomManager.PRESENTATION_RESTRICTED;
        } else if ("-3".equals(value)) {
            return TelecomManager.PRESENTATION_PAYPHONE;
        }
        return TelecomManager.PRESENTATION_ALLOWED;
    }

    public static String getPresentationString(int presentation) {
        switch (presentation) {
            case TelecomManager.PRESENTATION_UNKNOWN:
                return "-1";
            case TelecomManager.PRESENTATION_RESTRICTED:
                return "-2";
            case TelecomManager.PRESENTATION_PAYPHONE:
                return "-3";
            default:
                return "";
        }
    }

    public static String miuiFormatNumber(String phoneNumber, String countryIso, String defaultFormat) {
        String formatted = formatNumber(phoneNumber, countryIso);
        return formatted != null ? formatted : defaultFormat;
    }

    public static String removeDashesAndBlanks(String number) {
        return number == null ? null : number.replace("-", "").replace(" ", "");
    }

    public static String stripSeparatorsAndCountryCode(String phoneNumber) {
        return phoneNumber == null ? null : PhoneNumber.parse(phoneNumber).getEffectiveNumber();
    }

    /** A parsed number; unparseable input keeps its digits and has no location or operator. */
    public static class PhoneNumber {
        private final String stripped;
        private final Phonenumber.PhoneNumber parsed;
        private final String region;

        private PhoneNumber(String stripped, Phonenumber.PhoneNumber parsed, String region) {
            this.stripped = stripped;
            this.parsed = parsed;
            this.region = region;
        }

        public static PhoneNumber parse(CharSequence str) {
            return parse(str, CountryCodeCompat.isChinaEnvironment(), CountryCodeCompat.getIddCode());
        }

        public static PhoneNumber parse(CharSequence str, boolean inChina) {
            return parse(str, inChina, CountryCodeCompat.getIddCode());
        }

        /** Numbers without a country code count as numbers of China when inChina, else of the current region. */
        public static PhoneNumber parse(CharSequence str, boolean inChina, String iddCode) {
            String stripped = stripSeparators(String.valueOf(str));
            if (iddCode != null && !iddCode.isEmpty() && !"+".equals(iddCode) && stripped.startsWith(iddCode)) {
                stripped = "+" + stripped.substring(iddCode.length());
            }
            String region = inChina ? "CN" : CountryCodeCompat.getRegion();
            Phonenumber.PhoneNumber parsed = null;
            try {
                parsed = PhoneNumberUtil.getInstance().parse(stripped, region);
            } catch (NumberParseException e) {
                // not a phone number: no location, no operator
            }
            return new PhoneNumber(stripped, parsed, region);
        }

        public static String getLocation(Context context, CharSequence number) {
            return parse(number).getLocation(context);
        }

        public String getLocation(Context context) {
            return parsed == null ? "" : PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, Locale.getDefault(), region);
        }

        public String getOperator(Context context) {
            if (parsed == null) {
                return "";
            }
            com.android.internal.telephony.phonenumbers.Phonenumber.PhoneNumber number =
                    new com.android.internal.telephony.phonenumbers.Phonenumber.PhoneNumber()
                            .setCountryCode(parsed.getCountryCode()).setNationalNumber(parsed.getNationalNumber());
            return PhoneNumberToCarrierMapper.getInstance().getNameForNumber(number, Locale.getDefault());
        }

        public String getEffectiveNumber() {
            return parsed == null ? stripped : PhoneNumberUtil.getInstance().getNationalSignificantNumber(parsed);
        }

        public String getAreaCode() {
            int length = parsed == null ? 0 : PhoneNumberUtil.getInstance().getLengthOfGeographicalAreaCode(parsed);
            return getEffectiveNumber().substring(0, length);
        }

        /** The number the location is looked up by. */
        public String getFakeNumberToQueryLocation() {
            return getEffectiveNumber();
        }

        public String getNormalizedNumber(boolean includeCountryCode, boolean stripPause) {
            String number = includeCountryCode && parsed != null
                    ? "+" + parsed.getCountryCode() + getEffectiveNumber() : getEffectiveNumber();
            return stripPause ? extractNetworkPortion(number) : number;
        }

        public boolean isChineseNumber() {
            return parsed != null && parsed.getCountryCode() == 86;
        }

        public boolean isServiceNumber() {
            return parsed != null && ShortNumberInfo.getInstance().isValidShortNumberForRegion(parsed, region);
        }

        /** Nothing is pooled here. */
        public void recycle() {
        }
    }
}
