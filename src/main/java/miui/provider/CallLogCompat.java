package miui.provider;

/**
 * Call log constants used by the contacts and dialer code.
 */
public class CallLogCompat {
    /**
     * Constants for the calls table.
     */
    public static final class Calls {
        /**
         * Key of a call log URI query parameter; the string must stay exactly as written to be
         * recognised.
         */
        public static final String ALLOW_VOICEMAILS_PARAM_KEY = "allow_voicemails";
    }
}
