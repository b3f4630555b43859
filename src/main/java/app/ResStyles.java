/*
 * Maps style resource names to their int ids, each copied from R.style at class initialization;
 * the ids are meant for setTheme, dialog builders or ContextThemeWrapper.
 */
package app;

/**
 * Ids of the style resources callers name, taken from the generated R class.
 */
public abstract class ResStyles {
    /**
     * ALERT_DIALOG_STYLE, AlertDialogTheme, alertDialogStyle and alertDialogTheme are four
     * distinct fields and four distinct styles, since Java and resource names are case-sensitive;
     * so are dialogTheme and dialog_theme.
     */
    public static final int ALERT_DIALOG_STYLE = R.style.ALERT_DIALOG_STYLE;
    public static final int AlertDialogTheme = R.style.AlertDialogTheme;
    public static final int alertDialogStyle = R.style.alertDialogStyle;
    public static final int alertDialogTheme = R.style.alertDialogTheme;
    public static final int darkTheme = R.style.darkTheme;
    public static final int deleteDialogTheme = R.style.deleteDialogTheme;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int dialog_theme = R.style.dialog_theme;
    public static final int lightTheme = R.style.lightTheme;
    public static final int prologueTheme = R.style.prologueTheme;
    public static final int prologueThemeAlternate = R.style.prologueThemeAlternate;
    public static final int settings_theme = R.style.settings_theme;
    public static final int settings_theme_new = R.style.settings_theme_new;
    public static final int themeNormal = R.style.themeNormal;
    public static final int themeSplit = R.style.themeSplit;
}
