package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.preference.PreferenceViewHolder;

/**
 * Stand-in for the vendor UI library's miuix.preference.DropDownPreference: the AndroidX
 * DropDownPreference, whose spinner can show an adapter given by the caller and whose summary is
 * the chosen entry, or the summary given for it.
 */
public class DropDownPreference extends androidx.preference.DropDownPreference {
    private ArrayAdapter adapter;
    private CharSequence[] summaries;

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDownPreference(Context context) {
        super(context);
    }

    /** Items shown in the drop-down; position i stands for entry value i. */
    public void setAdapter(ArrayAdapter adapter) {
        this.adapter = adapter;
        notifyChanged();
    }

    /** One summary per entry; the summary of the chosen entry is shown. */
    public void setSummaries(CharSequence[] summaries) {
        this.summaries = summaries;
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        // A summary given through setSummary, in XML or by a SummaryProvider is never returned
        // here, whereas the AndroidX ListPreference this extends returns the provider's text, or
        // the set summary with the chosen entry filled in for its %s.
        int index = findIndexOfValue(getValue());
        if (summaries != null && index >= 0 && index < summaries.length) {
            return summaries[index];
        }
        return getEntry();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Spinner spinner = findSpinner(holder.itemView);
        if (adapter != null && spinner != null && spinner.getAdapter() != adapter) {
            spinner.setAdapter(adapter);
            // Only a value that is set is selected: the spinner reports a selection at once, and a value
            // set from it while the list is being laid out would make the list change during its layout.
            if (findIndexOfValue(getValue()) >= 0) {
                spinner.setSelection(findIndexOfValue(getValue()));
            }
        }
    }

    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Spinner found = findSpinner(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
