package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * Stand-in for the vendor UI library's miuix.preference.TextPreference: an AndroidX Preference
 * that shows a short value text at its end, in the widget frame.
 */
public class TextPreference extends Preference {
    private CharSequence text;

    public TextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPreference(Context context) {
        super(context);
    }

    public void setText(int resId) {
        setText(getContext().getText(resId));
    }

    public void setText(CharSequence text) {
        this.text = text;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup) || text == null) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        TextView textView = widgetFrame.findViewWithTag(TextPreference.class);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTag(TextPreference.class);
            widgetFrame.addView(textView);
        }
        textView.setText(text);
        widgetFrame.setVisibility(View.VISIBLE);
    }
}
