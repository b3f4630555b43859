package miuix.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the vendor UI library's miuix.recyclerview.widget.RecyclerView: the AndroidX one.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
