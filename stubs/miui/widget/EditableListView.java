package miui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

/**
 * Stand-in for the vendor platform's multi-select list: a ListView whose long press starts the
 * edit action mode; the mode's first button ends it and its second checks or unchecks all rows.
 */
public class EditableListView extends ListView {

    public interface MultiChoiceModeListener extends ListView.MultiChoiceModeListener {
        void onAllItemCheckedStateChanged(ActionMode mode, boolean checked);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAllItemsChecked() {
        return getCount() > 0 && getCheckedItemCount() == getCount();
    }

    public void setMultiChoiceModeListener(final MultiChoiceModeListener listener) {
        setChoiceMode(CHOICE_MODE_MULTIPLE_MODAL);
        super.setMultiChoiceModeListener(new ListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                listener.onItemCheckedStateChanged(mode, position, id, checked);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return listener.onCreateActionMode(mode, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return listener.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == android.R.id.button1) {
                    mode.finish();
                    return true;
                }
                if (item.getItemId() == android.R.id.button2) {
                    boolean check = !isAllItemsChecked();
                    for (int i = 0; i < getCount(); i++) {
                        setItemChecked(i, check);
                    }
                    listener.onAllItemCheckedStateChanged(mode, check);
                    return true;
                }
                return listener.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                listener.onDestroyActionMode(mode);
            }
        });
    }
}
