// Stand-in for the vendor speech SDK's SpeechSynthesizer messages: the synthesis request and its instructions.
package com.xiaomi.ai.api;

import com.xiaomi.common.Optional;

public class SpeechSynthesizer {
    public static class Synthesize {
        private String text;
        private Settings.TtsConfig tts;

        public Synthesize(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public Synthesize setText(String text) {
            this.text = text;
            return this;
        }

        public Synthesize setTts(Settings.TtsConfig tts) {
            this.tts = tts;
            return this;
        }

        public Optional<Settings.TtsConfig> getTts() {
            return Optional.ofNullable(tts);
        }

        @Override
        public String toString() {
            return "Synthesize{" + text + "}";
        }
    }

    /** Instruction payload: the text being spoken. */
    public static class Speak {
        private final String text;

        public Speak(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
