package miuix.visual.check;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Stand-in for the vendor UI library's visual check box: a plain CheckBox.
 */
public class VisualCheckBox extends CheckBox {
    public VisualCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
