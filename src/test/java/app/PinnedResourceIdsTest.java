package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import app.ids.ColorIds;
import app.ids.DimenIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The literal ids the code reads resolve to resources of the type the code reads them as. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceIdsTest {

    private static Resources res() {
        return RuntimeEnvironment.getApplication().getResources();
    }

    @Test
    public void literalIdsResolveToResourcesOfTheirType() {
        Resources res = res();
        assertEquals("string", res.getResourceTypeName(ResourceIds.resourceIdA3));
        assertEquals("string", res.getResourceTypeName(ResourceIds.resourceIdLowerZ3));
        assertEquals(res.getString(R.string.unknown_number), res.getString(ResourceIds.resourceIdLowerV4));
        assertEquals("array", res.getResourceTypeName(PrimaryResourceIds.valueId));
        assertTrue(res.getStringArray(PrimaryResourceIds.valueId).length > 0);
        assertEquals("color", res.getResourceTypeName(ColorIds.colorA));
        assertEquals("dimen", res.getResourceTypeName(DimenIds.dimenA));
        assertFalse(res.getBoolean(SecondaryResourceIds.valueId));
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeFlagFollowsTheNightConfiguration() {
        assertTrue(res().getBoolean(SecondaryResourceIds.valueId));
    }
}
