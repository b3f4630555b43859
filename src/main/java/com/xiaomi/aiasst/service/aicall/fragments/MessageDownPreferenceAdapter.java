/*
 * Feeds rows to a drop-down preference from a private CharSequence array that the constructor
 * fills and that addAll and clear replace. getCount, getItem and getDropDownView read only that
 * array. AnsweringMachineFragment creates it with null attrs for its recording-time drop-down, so
 * there the setting_time strings are used. Row views are inflated once and reused through a holder
 * kept in the view tag.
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
public class MessageDownPreferenceAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private CharSequence[] entries;
    private final int mode;
    private static class ViewHolder {
        TextView textView;
    }

    public MessageDownPreferenceAdapter(Context context, AttributeSet attrs) {
        super(context, LayoutRes.miuix_appcompat_simple_spinner_layout, android.R.id.text1);
        mode = 0;
        inflater = LayoutInflater.from(context);

        if (attrs != null) {
            // If attrs is not null, then we'll interpret entries
            // as a reference to an array resource.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownPreference);
            entries =  TypedArrayUtils.getTextArray(typedArray, R.styleable.DropDownPreference_entries, 0);
            typedArray.recycle();
        } else {
            // Otherwise, fall back to the built-in time entries.
            Resources resources = context.getResources();
            entries = resources.getStringArray(ArrayRes.setting_time);
        }
    }

    @Override
    public void addAll(Object[] collection) {
        // Copies into a larger array: 5 entries plus 1 item give length 6, with the item at index
        // 5. The copy keeps the runtime element type, so when the entries came from the string
        // array, added items must be Strings.
        entries = Arrays.copyOf(entries, entries.length + collection.length);
        System.arraycopy(collection, 0, entries, entries.length - collection.length, collection.length);
    }

    @Override
    public void clear() {
        // Clearing installs an empty array, so getCount reports 0 instead of failing on null.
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
        // Ids are the positions themselves and carry no identity beyond the current order.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The root of the inflated row layout must itself be a TextView for this cast to
            // succeed.
            convertView = inflater.inflate(LayoutRes.dropdown_demo_adapter_layout, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView;
            convertView.setTag(viewHolder);
        }
        Object tag = convertView.getTag();
        // A reused view that has no holder tag is passed back without its text being updated.
        if (tag != null) {
            ViewHolder holder = (ViewHolder) tag;
            holder.textView.setText((CharSequence) getItem(position));
        }
        return convertView;
    }

}
