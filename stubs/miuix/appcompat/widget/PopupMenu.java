package miuix.appcompat.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the vendor UI library's miuix.appcompat.widget.PopupMenu: the AndroidX one.
 */
public class PopupMenu extends androidx.appcompat.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
