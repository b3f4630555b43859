package miuix.miuixbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the vendor UI library's message bar: its text (android:text) and an end icon,
 * here a "›" button, whose clicks go to the listener.
 */
public class MessageView extends LinearLayout {

    public interface OnMessageViewEndIconClickListener {
        void onEndIconClicked();
    }

    private OnMessageViewEndIconClickListener endIconClickListener;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text.setText(a.getText(0));
        a.recycle();
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView endIcon = new TextView(context);
        endIcon.setText("›");
        endIcon.setOnClickListener(v -> {
            if (endIconClickListener != null) {
                endIconClickListener.onEndIconClicked();
            }
        });
        addView(endIcon);
    }

    public void setOnMessageViewEndIconClickListener(OnMessageViewEndIconClickListener listener) {
        endIconClickListener = listener;
    }
}
