/*
 * Tests SpamTags on two rules. An empty category list falls back to the built-in default ids, and
 * a number counts as spam only when the yellow page gives it a selected category.
 */
package app.cta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The antispam categories and the tagged-number check of auto-pickup. */
@RunWith(RobolectricTestRunner.class)
public class SpamTagsTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutCategoriesTheBuiltInDefaultsAreSelected() {
        // With no categories supplied, the result is the fixed default list rather than an empty
        // one.
        assertEquals(Arrays.asList(1, 2, 3, 6, 9, 10), SpamTags.getMatchingCategoryIds(Collections.emptyList()));
    }

    @Test
    public void numberIsSpamWhenItsCategoryIsSelected() {
        // the host's yellow page (stubs/host/data/yellowpage.json): 诈骗 is a default pick, 快递送餐 is not
        assertTrue(SpamTags.isPhoneInSpamList("021-6000-1111"));
        assertFalse(SpamTags.isPhoneInSpamList("13800004444"));
        assertFalse(SpamTags.isPhoneInSpamList("10010"));
    }
}
