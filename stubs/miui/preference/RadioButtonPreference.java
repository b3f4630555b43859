package miui.preference;

import android.content.Context;

/**
 * Stand-in for the vendor platform's miui.preference.RadioButtonPreference: a framework
 * CheckBoxPreference (the screen itself keeps one of them checked).
 */
public class RadioButtonPreference extends android.preference.CheckBoxPreference {
    public RadioButtonPreference(Context context) {
        super(context);
    }
}
