package miuix.cardview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Stand-in for the vendor UI library's miuix.cardview.HyperCardView: the AndroidX CardView.
 */
public class HyperCardView extends CardView {
    public HyperCardView(Context context) {
        super(context);
    }

    public HyperCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
