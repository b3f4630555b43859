// Stand-in for the vendor platform's miui.telephony.ServiceProviderUtils (not served by any registry):
// tells an operator by its MCC+MNC code.
package miui.telephony;

import java.util.Arrays;
import java.util.List;

public class ServiceProviderUtils {
    /** The MCC+MNC codes of China Mobile. */
    private static final List<String> CHINA_MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");

    public static boolean isChinaMobile(String iccOperator) {
        return CHINA_MOBILE.contains(iccOperator);
    }
}
