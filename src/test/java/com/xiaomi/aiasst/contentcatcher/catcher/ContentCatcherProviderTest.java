/*
 * Exercises the content catcher's storage and its receiver. The provider, registered under its
 * authority, keeps a single row of config columns. ConfigFileUtil reads three config assets,
 * writes them into that row through the content resolver, and keeps two of them in an in-memory
 * map. AppUrlReceiver is reached by a broadcast of its action, and ReceiverBundleUtils maps
 * triple-braced placeholders to keys. The loader test registers the provider first because the
 * loader writes through the resolver.
 */
package com.xiaomi.aiasst.contentcatcher.catcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.aiasst.contentcatcher.receiver.AppUrlReceiver;
import com.xiaomi.aiasst.contentcatcher.receiver.ReceiverBundleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;

/** The one-row config store, its loader from the assets; the URL receiver and its pattern keys. */
@RunWith(RobolectricTestRunner.class)
public class ContentCatcherProviderTest {
    /**
     * Only this exact path is served; the test below shows another path under the same authority
     * yields a null cursor.
     */
    private static final Uri URI = Uri.parse("content://com.xiaomi.aiasst.service/contentcatcher");

    @Test
    public void storeKeepsOnlyTheLastRow() {
        ContentCatcherProvider provider = Robolectric.setupContentProvider(ContentCatcherProvider.class, "com.xiaomi.aiasst.service");
        ContentValues first = new ContentValues();
        first.put("aiasst_field", "old");
        ContentValues second = new ContentValues();
        second.put("aiasst_field", "a");
        // insert returns null instead of a row URI, and each insert replaces the stored row, so
        // the query sees one row holding the second value.
        assertNull(provider.insert(URI, first));
        provider.insert(URI, second);

        try (Cursor c = provider.query(URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("a", c.getString(c.getColumnIndexOrThrow("aiasst_field")));
        }
        assertNull(provider.query(Uri.parse("content://com.xiaomi.aiasst.service/other"), null, null, null, null));
        // getType answers "string" for the store URI.
        assertEquals("string", provider.getType(URI));
    }

    @Test
    public void loaderCopiesTheThreeConfigAssetsIntoTheStore() {
        Robolectric.setupContentProvider(ContentCatcherProvider.class, "com.xiaomi.aiasst.service");
        Context ctx = RuntimeEnvironment.getApplication();
        // Reads the three assets and writes them as one row, with config_aiasst as the third
        // column, and fills the in-memory map as well.
        ConfigFileUtil.configFileWrite2DBAndMemory(ctx);

        try (Cursor c = ctx.getContentResolver().query(URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertTrue(c.getString(c.getColumnIndexOrThrow("aiasst_field")).startsWith("# aiasst_field:"));
            assertTrue(c.getString(c.getColumnIndexOrThrow("aiasst_intent")).startsWith("# aiasst_intent:"));
            assertEquals("{}\n", c.getString(c.getColumnIndexOrThrow("config_aiasst")));
        }
        // The map holds only the two catcher configs; config_aiasst lives only in the provider
        // row.
        assertEquals(Set.of("aiasst_field", "aiasst_intent"), ConfigFileUtil.getCatcherConfigMap().keySet());
    }

    @Test
    public void trackingBroadcastReachesTheReceiver() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppUrlReceiver.ACTION));
        ShadowLooper.idleMainLooper();
        // The receiver's only visible effect here is its log line, so the test searches ShadowLog
        // for the action it received.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onReceive action:" + AppUrlReceiver.ACTION)));
    }

    @Test
    public void patternKeysAreTheTripleBracedNames() {
        // Text outside the braces is dropped and keys come back in order of appearance;
        // toBundleKey wraps a name back into the same triple braces.
        assertEquals(List.of("a", "b"), ReceiverBundleUtils.parseTargetPatternKeys("x{{{a}}}y{{{b}}}"));
        assertEquals("{{{a}}}", ReceiverBundleUtils.toBundleKey("a"));
    }
}
