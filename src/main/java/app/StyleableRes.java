/*
 * Maps styleable resources to what custom views need to read their XML attributes: each int[]
 * field is an attribute set to pass to obtainStyledAttributes, and each int field is an index into
 * the TypedArray that call returns. The arrays are the same objects R holds, since assigning an
 * array copies only the reference.
 */
package app;

/**
 * Ids of the styleable resources callers name, taken from the generated R class.
 */
public abstract class StyleableRes {
    /**
     * An index is valid only with its own array: RecordingWaveView_barCount indexes a TypedArray
     * obtained from RecordingWaveView, and used with another array it reads a different attribute
     * or goes out of range.
     */
    public static final int[] RecordingWaveView = R.styleable.RecordingWaveView;
    public static final int RecordingWaveView_activeColor = R.styleable.RecordingWaveView_activeColor;
    public static final int RecordingWaveView_barCount = R.styleable.RecordingWaveView_barCount;
    public static final int RecordingWaveView_barSpacing = R.styleable.RecordingWaveView_barSpacing;
    public static final int RecordingWaveView_barWidth = R.styleable.RecordingWaveView_barWidth;
    public static final int RecordingWaveView_inactiveColor = R.styleable.RecordingWaveView_inactiveColor;
    public static final int RecordingWaveView_maxBarHeight = R.styleable.RecordingWaveView_maxBarHeight;
    /**
     * contactDetailTitleView stands for R.styleable.ContactDetailTitleView; the Java name differs
     * from the R name in case.
     */
    public static final int[] contactDetailTitleView = R.styleable.ContactDetailTitleView;
    public static final int contactDetailTitleViewFadeRange = R.styleable.ContactDetailTitleView_fadeRange;
    public static final int contactDetailTitleViewTopInset = R.styleable.ContactDetailTitleView_topInset;
    public static final int[] coreFunctionsAttrs = R.styleable.CoreFunctionsView;
    /**
     * Entries whose R names contain _android_ read platform attributes such as android:icon,
     * android:title and android:subtitle set on the view's XML tag.
     */
    public static final int coreFunctionsIcon = R.styleable.CoreFunctionsView_android_icon;
    public static final int coreFunctionsIconVisibility = R.styleable.CoreFunctionsView_iconVisibility;
    public static final int coreFunctionsIntentAction = R.styleable.CoreFunctionsView_intentAction;
    public static final int coreFunctionsSubtitle = R.styleable.CoreFunctionsView_android_subtitle;
    public static final int coreFunctionsTitle = R.styleable.CoreFunctionsView_android_title;
    public static final int[] settingItemAttrs = R.styleable.SettingItemLayout;
    public static final int settingItemHintVisibility = R.styleable.SettingItemLayout_hintVisibility;
    public static final int settingItemIntentAction = R.styleable.SettingItemLayout_intentAction;
    public static final int settingItemShowArrow = R.styleable.SettingItemLayout_showArrow;
    public static final int settingItemSubtitleVisibility = R.styleable.SettingItemLayout_subtitleVisibility;
    public static final int[] settingItemTextAttrs = R.styleable.SettingItemText;
    public static final int settingItemTextHint = R.styleable.SettingItemText_android_hint;
    public static final int settingItemTextSubtitle = R.styleable.SettingItemText_android_subtitle;
    public static final int settingItemTextTitle = R.styleable.SettingItemText_android_title;
    /**
     * styleableAttrs and styleableRadius come from FilletImageView, though their names do not say
     * so.
     */
    public static final int[] styleableAttrs = R.styleable.FilletImageView;
    public static final int styleableRadius = R.styleable.FilletImageView_filletRadius;
}
