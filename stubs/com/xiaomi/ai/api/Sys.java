// Stand-in for the vendor speech SDK's System messages: the Exception instruction (code 101: no speakable text).
package com.xiaomi.ai.api;

public class Sys {
    public static class Exception {
        private final int code;

        public Exception(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
