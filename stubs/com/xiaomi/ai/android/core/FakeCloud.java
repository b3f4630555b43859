// Stand-in for the vendor speech cloud, part of the speech SDK stand-in (README: stubs): computes in-process what the
// cloud answers. Recognition returns the text that a test or the start command feeds in for the next stream that
// carries audio; the dialogue reply is built from the request's scene and query; synthesis makes a tone per character.
package com.xiaomi.ai.android.core;

import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Instruction;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class FakeCloud {
    static final int SAMPLE_RATE = 16000;
    /** Bytes of 16-bit PCM per speakable character (0.2 s). */
    static final int BYTES_PER_CHAR = SAMPLE_RATE * 2 / 5;
    /** Audio after which a partial result is sent (0.5 s). */
    private static final int PARTIAL_AFTER_BYTES = SAMPLE_RATE;
    private static final Queue<String[]> fedTexts = new ConcurrentLinkedQueue<>();

    private FakeCloud() {
    }

    /** What the caller says in the next recognition stream that carries audio. */
    public static void feedRecognizedText(String text) {
        feedRecognizedText(text, null);
    }

    /** As above, with the translation a translating stream returns. */
    public static void feedRecognizedText(String text, String translation) {
        fedTexts.add(new String[]{text, translation});
    }

    static Instruction<?> dialogFinish(String id) {
        return new Instruction<>("Dialog", "Finish", null, id);
    }

    /**
     * The reply JSON (read by the app as CallScreenCommonBean) for an Nlp.Request. The scene is the origin of the
     * request's General.RequestState: a plain name, or URL-encoded JSON whose "head" names it; JSON carrying the
     * assistant's name without a head is the first greeting. Empty for the hangup command.
     */
    static String reply(String query, List<Context> contexts) {
        String scene = "normal";
        String assistant = "机主的助理";
        for (Context context : contexts) {
            if (!(context.getPayload() instanceof General.RequestState)) continue;
            String origin = ((General.RequestState) context.getPayload()).getOrigin();
            if (origin == null) continue;
            try {
                JSONObject info = new JSONObject(URLDecoder.decode(origin, "UTF-8"));
                if (info.has("assistant")) {
                    assistant = info.optString("assistant", assistant);
                    scene = info.optString("head", "first_do");
                }
            } catch (Exception plainName) {
                scene = origin;
            }
        }
        String q = query == null ? "" : query;
        if (q.contains("_splitb_")) q = q.substring(0, q.indexOf("_splitb_"));
        String type;
        switch (scene) {
            case "hangup":
                return "";
            case "start_auto_answer": case "start_auto_answer_play_interrupt": case "stop_subtitles_to_auto_answer":
            case "without_voice":
                type = "auto_answer";
                break;
            case "in_input_mode_answer": case "stop_subtitles_to_user_input":
                type = "input_mode";
                break;
            case "phone_subtitles": case "stop_auto_answer":
                type = "receive_answer";
                break;
            case "call_screen_user_input":
                type = "AntiTrashService";
                break;
            case "call_phone":
                type = "call_phone";
                break;
            default:
                type = "common_nlp";
        }
        // Queries such as "phone_subtitles" or "hangup@#" are commands, not speech: they get the greeting.
        if (q.matches("\\S*[_@]\\S*")) q = "";
        String text;
        if (scene.equals("first_do") || q.isEmpty()) {
            text = "您好，我是" + assistant + "，机主现在不方便接听，请问您有什么事？";
        } else if (scene.equals("call_phone") || scene.equals("user_custom_query")) {
            text = q;
        } else {
            text = "您说“" + q + "”，我记下了，会转告机主。";
        }
        try {
            // The anti-spam check refuses a text as the host's text check does (host.HostServer's word list).
            String refused = host.HostServer.refusedWord(q);
            return new JSONObject().put("types", type).put("text", text).put("screenQuery", q)
                    .put("result", refused != null).put("tip", host.HostServer.hint(refused)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** 16 kHz mono 16-bit PCM: a tone per letter or digit, its pitch from the character; null if none. */
    static byte[] synthesize(String text) {
        StringBuilder speakable = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            if (Character.isLetterOrDigit(c)) speakable.append(c);
        }
        if (speakable.length() == 0) return null;
        byte[] pcm = new byte[speakable.length() * BYTES_PER_CHAR];
        for (int i = 0; i < pcm.length / 2; i++) {
            // Each character covers BYTES_PER_CHAR / 2 = 3200 samples, so sample i belongs to
            // character i * 2 / 6400. A letter such as 'A' (65) plays at 200 + 65 % 300 = 265 Hz.
            double hz = 200 + speakable.charAt(i * 2 / BYTES_PER_CHAR) % 300;
            short s = (short) (8000 * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    /** One recognition stream: the audio posted under a Recognize event's id. */
    static final class Recognition {
        final String id;
        private final String destLang;
        private int bytes;
        private String[] fed;

        Recognition(String id, SpeechRecognizer.Recognize recognize) {
            this.id = id;
            SpeechRecognizer.RecognizeScenario scenario = recognize.getScenario().isPresent() ? recognize.getScenario().get() : null;
            destLang = scenario != null && scenario.getTranslationParam().isPresent()
                    ? scenario.getTranslationParam().get().getDestLang() : null;
        }

        /** A partial result once the audio passes half a second, if text was fed for it. */
        Instruction<?> onAudio(int length) {
            boolean first = bytes < PARTIAL_AFTER_BYTES;
            bytes += length;
            // Only the call that first carries the total to 16000 bytes or more takes a fed text.
            // For example, three posts of 6400 bytes give null, then null, then a partial at 19200
            // bytes, and every later call returns null. half keeps (length + 1) / 2 characters, so
            // "hello" becomes "hel".
            if (!first || bytes < PARTIAL_AFTER_BYTES || (fed = fedTexts.poll()) == null) return null;
            return result(half(fed[0]), half(fed[1]), false);
        }

        /** The final result (when text was fed for audio), then Dialog.Finish. */
        List<Instruction<?>> finish() {
            List<Instruction<?>> answers = new ArrayList<>();
            // A fed text is taken here only if audio arrived and no partial already took one. A
            // stream with no audio yields only Dialog.Finish and leaves the queue untouched for
            // the next stream.
            if (fed == null && bytes > 0) fed = fedTexts.poll();
            if (fed != null) answers.add(result(fed[0], fed[1], true));
            answers.add(dialogFinish(id));
            return answers;
        }

        private static String half(String s) {
            return s == null ? null : s.substring(0, (s.length() + 1) / 2);
        }

        private Instruction<?> result(String text, String translation, boolean isFinal) {
            List<SpeechRecognizer.RecognizeTranslationResult> translated = destLang == null ? null
                    : Collections.singletonList(new SpeechRecognizer.RecognizeTranslationResult(
                    translation == null ? "" : translation, destLang, 0, isFinal));
            SpeechRecognizer.RecognizeResultItem item = new SpeechRecognizer.RecognizeResultItem(text, translated);
            return new Instruction<>("SpeechRecognizer", "RecognizeResult",
                    new SpeechRecognizer.RecognizeResult(Collections.singletonList(item), isFinal), id);
        }
    }
}
