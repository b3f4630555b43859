/*
 * Supplies drop-down rows for a preference from its own CharSequence array instead of the
 * ArrayAdapter's internal list. The constructor loads that array, addAll and clear replace it, and
 * getCount, getItem and getDropDownView all read from it. Row views are inflated once and then
 * reused through a holder stored in the view tag.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.TypedArrayUtils;

import com.xiaomi.aiasst.service.aicall.ArrayRes;
import app.LayoutRes;

import java.util.Arrays;

import miuix.preference.R;

/**
 * The adapter for the DropDownPreference
 */
public class DropDownPreferenceAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private CharSequence[] entries;
    private final int mode;
    private static class ViewHolder {
        TextView textView;
    }

    /**
     * Entries come from the preference's styled entries attribute when attrs is given, and
     * otherwise from the setting_callIng_time string array.
     */
    public DropDownPreferenceAdapter(Context context, AttributeSet attrs) {
        super(context, LayoutRes.miuix_appcompat_simple_spinner_layout, android.R.id.text1);
        mode = 0;
        inflater = LayoutInflater.from(context);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownPreference);
            entries =  TypedArrayUtils.getTextArray(typedArray, R.styleable.DropDownPreference_entries, 0);
            typedArray.recycle();
        } else {
            Resources resources = context.getResources();
            entries = resources.getStringArray(ArrayRes.setting_callIng_time);
        }
    }

    @Override
    public void addAll(Object[] collection) {
        // Grows the array by copying it: 3 entries plus 2 items give length 5, with the new items
        // at indices 3 and 4. Arrays.copyOf keeps the array's runtime type, so added items must
        // fit it, for instance String when the entries came from a string array.
        entries = Arrays.copyOf(entries, entries.length + collection.length);
        System.arraycopy(collection, 0, entries, entries.length - collection.length, collection.length);
    }

    @Override
    public void clear() {
        // An empty array rather than null keeps getCount returning 0 and avoids a null
        // dereference.
        entries = new CharSequence[0];
    }

    @Override
    public int getCount() {
        return entries.length;
    }

    @Override
    public Object getItem(int position) {
        return entries[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the array is
        // not reordered.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The inflated layout's root is cast straight to TextView, so that layout must be a
            // bare TextView.
            convertView = inflater.inflate(LayoutRes.dropdown_demo_adapter_layout, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView;
            convertView.setTag(viewHolder);
        }
        Object tag = convertView.getTag();
        // A recycled view without a holder tag is returned as it is, without new text.
        if (tag != null) {
            ViewHolder holder = (ViewHolder) tag;
            holder.textView.setText((CharSequence) getItem(position));
        }
        return convertView;
    }

}
