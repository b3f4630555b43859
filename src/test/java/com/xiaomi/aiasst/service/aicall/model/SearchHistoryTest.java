/*
 * Tests the saved search history through SearchHistoryHelper's static methods, which keep their
 * state between calls. Each test restarts the app state so that it starts with an empty history.
 * The first test checks three things: a repeated query moves to the end instead of being added
 * twice, only nine entries are kept, and clearing empties the list. The second test checks that a
 * blank query and a query with empty result lists are never stored.
 */
package com.xiaomi.aiasst.service.aicall.model;

import static org.junit.Assert.assertEquals;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recent search queries. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Before
    public void setUp() {
        // The history survives between calls, so without this restart one test's queries would
        // show up in the next.
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsTheNineNewestDistinctQueriesNewestLast() {
        SearchHistoryHelper.saveSearchQuery("a");
        SearchHistoryHelper.saveSearchQuery("b");
        // Saving "a" again moves it behind "b" instead of adding a second copy, so the list is [b,
        // a].
        SearchHistoryHelper.saveSearchQuery("a");
        assertEquals(Arrays.asList("b", "a"), SearchHistoryHelper.getSearchHistoryList());

        // Ten new queries, q0 to q9, plus the earlier b and a make twelve distinct entries. Only
        // the nine newest survive, q1 through q9, with q9 last at index 8.
        for (int i = 0; i < 10; i++) {
            SearchHistoryHelper.saveSearchQuery("q" + i);
        }
        assertEquals(9, SearchHistoryHelper.getSearchHistoryList().size());
        assertEquals("q9", SearchHistoryHelper.getSearchHistoryList().get(8));

        SearchHistoryHelper.clearSearchHistory();
        assertEquals(Collections.emptyList(), SearchHistoryHelper.getSearchHistoryList());
    }

    @Test
    public void ignoresABlankQueryAndOneWithoutResults() {
        SearchHistoryHelper.saveSearchQuery("  ");
        // Both result lists passed here are empty, so "x" counts as a query without results and is
        // not saved.
        SearchHistoryHelper.saveSearchQueryIfNotEmpty("x", Collections.emptyList(), Collections.emptyList());
        assertEquals(Collections.emptyList(), SearchHistoryHelper.getSearchHistoryList());
    }
}
