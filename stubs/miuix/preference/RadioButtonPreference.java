package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceGroup;

/**
 * Stand-in for the vendor UI library's miuix.preference.RadioButtonPreference: an AndroidX
 * CheckBoxPreference that a click only checks, and that unchecks the other radio buttons of its
 * {@link RadioButtonPreferenceCategory}.
 */
public class RadioButtonPreference extends androidx.preference.CheckBoxPreference {
    public RadioButtonPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioButtonPreference(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        if (isChecked()) {
            return;
        }
        super.onClick();
        PreferenceGroup parent = getParent();
        if (isChecked() && parent instanceof RadioButtonPreferenceCategory) {
            ((RadioButtonPreferenceCategory) parent).onChecked(this);
        }
    }
}
