/*
 * Immutable set of the values an edit dialog is opened with, read back through getters. Nothing is
 * validated, so null text or a zero or negative maxLength is kept as given.
 */
package editor;

/**
 * What the text edit dialog shows: title, prefilled word, hint and the maximum length.
 */
public class EditTextArgs {
    private final String title;
    private final String word;
    private final String hint;
    private final int maxLength;

    public EditTextArgs(String title, String word, String hint, int maxLength) {
        this.title = title;
        this.word = word;
        this.hint = hint;
        this.maxLength = maxLength;
    }

    public String getTitle() {
        return title;
    }

    public String getWord() {
        return word;
    }

    public String getHint() {
        return hint;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
