package miui.telephony;

/**
 * This interface is used to provide compatibility for class 
 * {@link ServiceProviderUtils}
 */
public class ServiceProviderUtilsCompat {

    /**
     * {@link ServiceProviderUtils#isChinaMobile}
     */
    public static boolean isChinaMobile(String iccOperator) {
        // iccOperator is passed unchanged; nothing is normalized here.
        return ServiceProviderUtils.isChinaMobile(iccOperator);
    }

}
