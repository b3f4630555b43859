package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor UI library's miuix.preference.CheckBoxPreference: the AndroidX one.
 */
public class CheckBoxPreference extends androidx.preference.CheckBoxPreference {
    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreference(Context context) {
        super(context);
    }
}
