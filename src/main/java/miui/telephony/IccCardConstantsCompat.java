/*
 * Holds string constants for ICC state broadcasts: the extra key, plus the absent and loaded state
 * values.
 */
package miui.telephony;

/**
 * Constants of the ICC card state.
 */
public class IccCardConstantsCompat {

    public static final String INTENT_VALUE_ICC_ABSENT = 
            "ABSENT";

    public static final String INTENT_VALUE_ICC_LOADED = 
            "LOADED";

    public static final String INTENT_KEY_ICC_STATE = 
            "ss";

    public IccCardConstantsCompat() {
    }

}
