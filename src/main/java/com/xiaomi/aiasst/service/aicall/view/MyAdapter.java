/*
 * Adapts a list of ListData to a ListView. Each call to getView inflates the left layout for flag
 * 2 or the right layout for flag 1 and fills its tv and time fields from the item. A new view is
 * inflated on every call, and the recycled view argument is never used.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.model.ListData;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {


    private ArrayList<ListData> list;
    private Context context;
    /**
     * Holds the most recently inflated row; getView fills it and returns it.
     */
    private RelativeLayout layout_2;

    public MyAdapter(ArrayList<ListData> list, Context context) {
       this.list = list;
       this.context = context;
   }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ListData listData = list.get(i);
        if (listData == null) {
            Logger.w("listData is null");
            // A null item gets a blank placeholder view instead of an inflated row.
            return new View(context);
        }
        // Flag 2 selects the left layout and flag 1 the right layout, matching the view types
        // CallScreenAdapter uses.
        if (listData.getFlag() == 2) {
            layout_2 = (RelativeLayout) inflater.inflate(R.layout.left, null);

        } else if (listData.getFlag() == 1) {
            layout_2 = (RelativeLayout) inflater.inflate(R.layout.right, null);
        }
        TextView viewById = (TextView) layout_2.findViewById(R.id.tv);
        TextView time = (TextView) layout_2.findViewById(R.id.time);
        viewById.setText(listData.getContent());
        time.setText(listData.getTime());
        return  layout_2;
    }

}
