/*
 * A second set of view ids from R.id, disjoint from ViewIds; an id is looked up with findViewById
 * on the root whose layout declares it and yields null elsewhere. When several views in one
 * hierarchy share an id, findViewById returns the first it meets.
 */
package app;

/**
 * Ids of the view resources callers name, taken from the generated R class.
 */
public abstract class ViewResourceIds {
    public static final int ai_call_mode_hint = R.id.ai_call_mode_hint;
    public static final int ai_call_top_image = R.id.ai_call_top_image;
    public static final int ai_call_top_text = R.id.ai_call_top_text;
    public static final int background_float_window_drag = R.id.background_float_window_drag;
    public static final int bottom_input_bar = R.id.bottom_input_bar;
    public static final int call_mode_container = R.id.call_mode_container;
    public static final int content_frame = R.id.content_frame;
    public static final int conversation_rv = R.id.conversation_rv;
    public static final int drag_message_view = R.id.drag_message_view;
    /**
     * edit_text here and edit_tv in ViewIds are different R entries; a lookup with one never finds
     * a view declared with the other.
     */
    public static final int edit_text = R.id.edit_text;
    public static final int go_full_image = R.id.go_full_image;
    public static final int hang_up_call_btn = R.id.hang_up_call_btn;
    public static final int manual_mode_up = R.id.manual_mode_up;
    public static final int mode_bar = R.id.mode_bar;
    public static final int mode_container = R.id.mode_container;
    public static final int mode_switch = R.id.mode_switch;
    public static final int return_call_btn = R.id.return_call_btn;
    public static final int return_hand_up = R.id.return_hand_up;
    public static final int toggle_btn = R.id.toggle_btn;
}
