// Stand-in for the vendor speech SDK's Template messages: the Toast instruction carries the dialogue reply text.
package com.xiaomi.ai.api;

public class Template {
    public static class Toast {
        private final String text;

        public Toast(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
