package app.cta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.xiaomi.aiassistant.common.util.StaticState;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P6.10: the antispam categories and the tagged-number check of auto-pickup. */
@RunWith(RobolectricTestRunner.class)
public class SpamTagsTest {

    /** The system's caller-tag provider with one tagged number, 10086, in category 2. */
    public static class YellowPage extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().endsWith("antispam_number") && "10086".equals(args[0])) {
                cursor.addRow(new Object[]{2, 1, "tag"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
    }

    @Test
    public void withoutCategoriesTheBuiltInDefaultsAreSelected() {
        assertEquals(Arrays.asList(1, 2, 3, 6, 9, 10), SpamTags.getMatchingCategoryIds(Collections.emptyList()));
    }

    @Test
    public void numberIsSpamWhenItsCategoryIsSelected() {
        assertFalse(SpamTags.isPhoneInSpamList("10086"));
        Robolectric.setupContentProvider(YellowPage.class, "miui.yellowpage");
        assertTrue(SpamTags.isPhoneInSpamList("10086"));
        assertFalse(SpamTags.isPhoneInSpamList("10010"));
    }
}
