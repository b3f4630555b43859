/*
 * Plurals ids for Resources.getQuantityString(id, count, args), which picks the form matching
 * count under the locale's plural rules.
 */
package app;

/**
 * Ids of the plurals resources callers name, taken from the generated R class.
 */
public abstract class PluralRes {
    public static final int resSearchCallLogs = R.plurals.resSearchCallLogs;
    public static final int resSearchContacts = R.plurals.resSearchContacts;
    public static final int selectedItems = R.plurals.selectedItems;
}
