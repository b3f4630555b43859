/*
 * Two plurals ids, past and future, each read with getQuantityString; choosing between them is
 * left to the caller.
 */
package app;

/**
 * Ids of the "less than a minute" plurals of the relative call time, taken from the generated R class.
 */
public abstract class RelativeTimeStrings {
    public static final int pastPlural = R.plurals.abbrev_less_than_one_minute_ago;
    public static final int futurePlural = R.plurals.abbrev_in_less_than_one_minute;
}
