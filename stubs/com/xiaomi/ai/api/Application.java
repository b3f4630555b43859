// Stand-in for the vendor speech SDK's Application messages: the apps installed, sent as request context.
package com.xiaomi.ai.api;

import java.util.List;

public class Application {
    public static class AppItem {
        private final String pkgName;
        private final int versionCode;

        public AppItem(String pkgName, int versionCode) {
            this.pkgName = pkgName;
            this.versionCode = versionCode;
        }
    }

    public static class AppDetailV1 {
        private List<AppItem> availableApps;

        public AppDetailV1 setAvailableApps(List<AppItem> availableApps) {
            this.availableApps = availableApps;
            return this;
        }
    }
}
