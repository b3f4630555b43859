// Stand-in for the vendor speech SDK's SpeechRecognizer messages: recognition requests and results.
package com.xiaomi.ai.api;

import com.xiaomi.common.Optional;

import java.util.List;

public class SpeechRecognizer {
    public static class Recognize {
        private Settings.AsrConfig asr;
        private RecognizeScenario scenario;

        public Recognize setAsr(Settings.AsrConfig asr) {
            this.asr = asr;
            return this;
        }

        public Recognize setScenario(RecognizeScenario scenario) {
            this.scenario = scenario;
            return this;
        }

        public Optional<RecognizeScenario> getScenario() {
            return Optional.ofNullable(scenario);
        }
    }

    /** Marks where speech begins inside a recognition stream. */
    public static class RecognizeStreamStarted {
    }

    /** Ends the audio of a recognition stream. */
    public static class RecognizeStreamFinished {
    }

    public static class RecognizeResult {
        private final List<RecognizeResultItem> results;
        private final boolean isFinal;

        public RecognizeResult(List<RecognizeResultItem> results, boolean isFinal) {
            this.results = results;
            this.isFinal = isFinal;
        }

        public List<RecognizeResultItem> getResults() {
            return results;
        }

        public boolean isFinal() {
            return isFinal;
        }
    }

    public static class RecognizeResultItem {
        private final String text;
        private final List<RecognizeTranslationResult> translation;

        public RecognizeResultItem(String text, List<RecognizeTranslationResult> translation) {
            this.text = text;
            this.translation = translation;
        }

        public String getText() {
            return text;
        }

        public Optional<List<RecognizeTranslationResult>> getTranslation() {
            return Optional.ofNullable(translation);
        }
    }

    public static class RecognizeTranslationResult {
        private final String destText;
        private final String destLang;
        private final int segId;
        private final boolean translationLast;

        public RecognizeTranslationResult(String destText, String destLang, int segId, boolean translationLast) {
            this.destText = destText;
            this.destLang = destLang;
            this.segId = segId;
            this.translationLast = translationLast;
        }

        public String getDestText() {
            return destText;
        }

        public String getDestLang() {
            return destLang;
        }

        public Optional<Integer> getSegId() {
            return Optional.of(segId);
        }

        public Optional<Boolean> isTranslationLast() {
            return Optional.of(translationLast);
        }

        public boolean isNeedUpdate() {
            return !translationLast;
        }
    }

    public enum RecognizeScenarioType {
        SIMULTANEOUS_TRANSLATION
    }

    public enum RecognizeTranslationWrapMode {
        VAD
    }

    public static class RecognizeScenario {
        private RecognizeScenarioType type;
        private RecognizeTranslationParam translationParam;

        public RecognizeScenario setType(RecognizeScenarioType type) {
            this.type = type;
            return this;
        }

        public RecognizeScenario setTranslationParam(RecognizeTranslationParam translationParam) {
            this.translationParam = translationParam;
            return this;
        }

        public Optional<RecognizeTranslationParam> getTranslationParam() {
            return Optional.ofNullable(type == RecognizeScenarioType.SIMULTANEOUS_TRANSLATION ? translationParam : null);
        }
    }

    public static class RecognizeTranslationParam {
        private String destLang;
        private String version;
        private RecognizeTranslationWrapMode wrapMode;

        public RecognizeTranslationParam setDestLang(String destLang) {
            this.destLang = destLang;
            return this;
        }

        public RecognizeTranslationParam setVersion(String version) {
            this.version = version;
            return this;
        }

        public RecognizeTranslationParam setWrapMode(RecognizeTranslationWrapMode wrapMode) {
            this.wrapMode = wrapMode;
            return this;
        }

        public String getDestLang() {
            return destLang;
        }
    }
}
