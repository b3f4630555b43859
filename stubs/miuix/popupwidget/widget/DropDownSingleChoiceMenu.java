package miuix.popupwidget.widget;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

/**
 * Stand-in for the vendor UI library's single-choice drop-down menu: an AndroidX ListPopupWindow
 * of the items, with the selected one checked.
 */
public class DropDownSingleChoiceMenu {

    public interface OnMenuListener {
        void onItemSelected(DropDownSingleChoiceMenu menu, int position);

        void onShow();

        void onDismiss();
    }

    private final Context context;
    private final ListPopupWindow popup;
    private List<String> items;
    private int selectedItem = -1;
    private OnMenuListener listener;

    public DropDownSingleChoiceMenu(Context context) {
        this.context = context;
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            selectedItem = position;
            if (listener != null) {
                listener.onItemSelected(this, position);
            }
            popup.dismiss();
        });
        popup.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setAnchorView(View anchor) {
        popup.setAnchorView(anchor);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        popup.show();
        ListView list = popup.getListView();
        if (list != null) {
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setItemChecked(selectedItem, true);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
