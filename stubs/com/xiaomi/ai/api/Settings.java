// Stand-in for the vendor speech SDK's Settings messages: client, TTS and ASR settings sent with requests.
package com.xiaomi.ai.api;

import com.xiaomi.common.Optional;

public class Settings {
    public static class ClientInfo {
        private String deviceId;
        private String mode;
        private String androidId;
        private String engineId;

        public ClientInfo setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ClientInfo setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public ClientInfo setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public ClientInfo setEngineId(String engineId) {
            this.engineId = engineId;
            return this;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }

    public static class TtsConfig {
        private String speaker;
        private String vendor;

        public TtsConfig setSpeaker(String speaker) {
            this.speaker = speaker;
            return this;
        }

        public TtsConfig setVendor(String vendor) {
            this.vendor = vendor;
            return this;
        }

        public Optional<String> getSpeaker() {
            return Optional.ofNullable(speaker);
        }

        public Optional<String> getVendor() {
            return Optional.ofNullable(vendor);
        }
    }

    public static class AsrConfig {
        private String lang;
        private boolean vad = true;
        private AsrTuningParams tuningParams;

        public AsrConfig setLang(String lang) {
            this.lang = lang;
            return this;
        }

        public AsrConfig setVad(boolean vad) {
            this.vad = vad;
            return this;
        }

        public AsrConfig setTuningParams(AsrTuningParams tuningParams) {
            this.tuningParams = tuningParams;
            return this;
        }
    }

    public static class AsrTuningParams {
        private boolean enableTimeout = true;

        public AsrTuningParams setEnableTimeout(boolean enableTimeout) {
            this.enableTimeout = enableTimeout;
            return this;
        }
    }
}
