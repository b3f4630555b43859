/*
 * Calls OldPackageUninstaller with no old package installed and checks, through Robolectric's
 * captured log, that it reports the package as absent.
 */
package pkg.cleanup;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The old assistant package is removed only when it is installed. */
@RunWith(RobolectricTestRunner.class)
public class OldPackageUninstallerTest {

    @Test
    public void absentOldPackageIsLeftAlone() {
        // Clearing the log first keeps messages from earlier tests out of the match.
        ShadowLog.clear();
        OldPackageUninstaller.uninstallOldPackage(RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("not existed old package")));
    }
}
