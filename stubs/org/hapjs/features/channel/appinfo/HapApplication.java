// Stand-in for the quick-app channel SDK's org.hapjs.features.channel.appinfo.HapApplication (not served
// by any registry): the package and signature of the quick app that opens a channel.
package org.hapjs.features.channel.appinfo;

public class HapApplication {
    public final String mPkgName;
    public final String mSignature;

    public HapApplication(String pkgName, String signature) {
        mPkgName = pkgName;
        mSignature = signature;
    }
}
