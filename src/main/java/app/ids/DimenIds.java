/*
 * Holds one literal dimension identifier and one copied from R.dimen.
 */
package app.ids;

import app.R;

public abstract class DimenIds {

    public static final int dimenA = 2131165293;

    public static final int ai_call_resize_border_padding = R.dimen.ai_call_resize_border_padding;
}
