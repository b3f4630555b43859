/*
 * Checks three pure helpers with fixed inputs: MD5 as hex text, duration formatting, and stripping
 * separators from a phone number.
 */
package app.cta;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pure device and format helpers. */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
    }

    @Test
    public void durationIsWrittenInHoursMinutesSeconds() {
        // 3723000 ms is 3600000 + 120000 + 3000, which is 1 hour, 2 minutes and 3 seconds.
        assertEquals("1小时2分钟3秒", TimeUtil.formatDuration(0, 3723000));
    }

    @Test
    public void numberLosesItsSeparators() {
        assertEquals("13800138000", PhoneNumberFormatter.normalizeNumber("138-0013-8000"));
    }
}
