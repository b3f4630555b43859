package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

/**
 * Stand-in for the vendor UI library's miuix.preference.RadioButtonPreferenceCategory: an AndroidX
 * PreferenceCategory whose radio buttons form one single-choice group.
 */
public class RadioButtonPreferenceCategory extends PreferenceCategory {
    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void onChecked(RadioButtonPreference checked) {
        for (int i = 0; i < getPreferenceCount(); i++) {
            Preference p = getPreference(i);
            if (p != checked && p instanceof RadioButtonPreference) {
                ((RadioButtonPreference) p).setChecked(false);
            }
        }
    }
}
