// Stand-in for the vendor speech SDK's General messages: the request state whose origin names the dialogue scene.
package com.xiaomi.ai.api;

public class General {
    public static class RequestState {
        private String origin;

        public RequestState setOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public String getOrigin() {
            return origin;
        }

        @Override
        public String toString() {
            return "RequestState{" + origin + "}";
        }
    }
}
