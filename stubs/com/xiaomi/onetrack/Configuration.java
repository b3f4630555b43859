// Stand-in for the vendor analytics SDK's com.xiaomi.onetrack.Configuration (not served by any
// registry): the app id a OneTrack client reports under.
package com.xiaomi.onetrack;

public class Configuration {
    final String appId;

    private Configuration(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            return this;
        }

        public Builder setGAIDEnable(boolean enable) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
