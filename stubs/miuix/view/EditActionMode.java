package miuix.view;

/**
 * Stand-in for the vendor UI library's multi-select action mode, with its two title-bar buttons
 * (android.R.id.button1 and button2); their clicks reach the callback's onActionItemClicked.
 */
public interface EditActionMode {
    void setButton(int id, CharSequence text, int iconResId);
}
