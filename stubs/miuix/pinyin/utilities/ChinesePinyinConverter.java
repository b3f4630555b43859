package miuix.pinyin.utilities;

import android.content.Context;
import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor UI library's Chinese-to-pinyin converter, on the platform ICU
 * transliterator (Han to Latin, accents removed). It gives one reading per character, so
 * {@link Token#polyPhones} stays null.
 */
public class ChinesePinyinConverter {
    private static ChinesePinyinConverter instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    /** One piece of the input: a Latin letter or digit, a Chinese character with its pinyin, or other. */
    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
        public String[] polyPhones;
    }

    public static synchronized ChinesePinyinConverter getInstance(Context context) {
        if (instance == null) {
            instance = new ChinesePinyinConverter();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        return get(input, true, true);
    }

    /** One token per character of the input. */
    public ArrayList<Token> get(String input, boolean fullSentence, boolean maxPolyPhone) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.source = String.valueOf(input.charAt(i));
            char c = input.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                token.type = Token.LATIN;
                token.target = token.source;
            } else if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                token.type = Token.PINYIN;
                token.target = transliterator.transliterate(token.source).trim().toUpperCase();
            } else {
                token.type = Token.UNKNOWN;
                token.target = token.source;
            }
            tokens.add(token);
        }
        return tokens;
    }

    private static final String[][] INITIALS = {
            {"zh", "ㄓ"}, {"ch", "ㄔ"}, {"sh", "ㄕ"}, {"b", "ㄅ"}, {"p", "ㄆ"}, {"m", "ㄇ"}, {"f", "ㄈ"},
            {"d", "ㄉ"}, {"t", "ㄊ"}, {"n", "ㄋ"}, {"l", "ㄌ"}, {"g", "ㄍ"}, {"k", "ㄎ"}, {"h", "ㄏ"},
            {"j", "ㄐ"}, {"q", "ㄑ"}, {"x", "ㄒ"}, {"r", "ㄖ"}, {"z", "ㄗ"}, {"c", "ㄘ"}, {"s", "ㄙ"}};
    private static final Map<String, String> FINALS = new HashMap<>();

    static {
        String[] pairs = {"a", "ㄚ", "o", "ㄛ", "e", "ㄜ", "ai", "ㄞ", "ei", "ㄟ", "ao", "ㄠ", "ou", "ㄡ",
                "an", "ㄢ", "en", "ㄣ", "ang", "ㄤ", "eng", "ㄥ", "er", "ㄦ", "ong", "ㄨㄥ",
                "i", "ㄧ", "ia", "ㄧㄚ", "ie", "ㄧㄝ", "iao", "ㄧㄠ", "iu", "ㄧㄡ", "ian", "ㄧㄢ", "in", "ㄧㄣ",
                "iang", "ㄧㄤ", "ing", "ㄧㄥ", "iong", "ㄩㄥ", "u", "ㄨ", "ua", "ㄨㄚ", "uo", "ㄨㄛ",
                "uai", "ㄨㄞ", "ui", "ㄨㄟ", "uan", "ㄨㄢ", "un", "ㄨㄣ", "uang", "ㄨㄤ", "ueng", "ㄨㄥ",
                "v", "ㄩ", "ve", "ㄩㄝ", "van", "ㄩㄢ", "vn", "ㄩㄣ"};
        for (int i = 0; i < pairs.length; i += 2) {
            FINALS.put(pairs[i], pairs[i + 1]);
        }
    }

    /** Appends the zhuyin (bopomofo) spelling of one pinyin syllable, or the syllable itself when it is not one. */
    public StringBuilder convertPinyin2Bopomofo(String pinyin, StringBuilder out) {
        out.setLength(0);
        String s = pinyin.toLowerCase().replace("ü", "v");
        String initial = "";
        for (String[] pair : INITIALS) {
            if (s.startsWith(pair[0])) {
                initial = pair[1];
                s = s.substring(pair[0].length());
                break;
            }
        }
        if (initial.isEmpty() && s.startsWith("y")) {
            s = s.startsWith("yu") ? "v" + s.substring(2) : s.startsWith("yi") ? s.substring(1) : "i" + s.substring(1);
            s = s.equals("iou") ? "iu" : s;
        } else if (initial.isEmpty() && s.startsWith("w")) {
            s = s.startsWith("wu") ? s.substring(1) : "u" + s.substring(1);
            s = s.equals("uei") ? "ui" : s.equals("uen") ? "un" : s;
        } else if ("ㄐㄑㄒ".contains(initial) && !initial.isEmpty() && s.startsWith("u")) {
            s = "v" + s.substring(1);
        }
        if (s.equals("i") && "ㄓㄔㄕㄖㄗㄘㄙ".contains(initial) && !initial.isEmpty()) {
            return out.append(initial);
        }
        String fin = s.isEmpty() ? "" : FINALS.get(s);
        return fin == null ? out.append(pinyin) : out.append(initial).append(fin);
    }
}
