/*
 * Declares only constants: the keys and values for a frequent-contacts mode, a count of three
 * frequent contacts, and a search-result flag key.
 */
package com.android.miuicontacts.contacts;

public class MiuiContactsContract {

    public static class SearchSnippetColumns {
        public static final String FREQUENT_MODE_KEY = "frequent_mode";
        public static final String FREQUENT_MODE_ONLY = "frequent_mode_only";
        public static final String FREQUENT_MODE_TOP = "frequent_mode_top";
        public static final int FREQUENT_CONTACTS_COUNT = 3;
        public static final String IS_FROM_SEARCH_RESULT = "is_from_search_result";
    }
}
