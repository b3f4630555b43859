// Stand-in for the vendor speech SDK's Execution messages: which stages (TTS, NLP) a request skips.
package com.xiaomi.ai.api;

import java.util.List;

public class Execution {
    public enum RequestControlType {
        TTS, NLP
    }

    public static class RequestControl {
        private List<RequestControlType> disabled;

        public RequestControl setDisabled(List<RequestControlType> disabled) {
            this.disabled = disabled;
            return this;
        }
    }
}
