package miui.preference;

/**
 * Stand-in for the vendor platform's miui.preference.PreferenceActivity: the framework one.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
}
