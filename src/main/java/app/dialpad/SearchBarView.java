/*
 * Contract for a search bar: read, clear, enable and hint its text input, show status text and a
 * dialog, expose its panel, open the keyboard, and toggle or update a PeopleActivityFab.
 */
package app.dialpad;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.xiaomi.aiasst.service.aicall.view.PeopleActivityFab;

public interface SearchBarView {
    View getPanelView();

    void setStatusTextRes(int resId);

    void dismissPanel();

    String getInputText();

    void clearInput();

    void setEditEnabled(boolean enabled, boolean animate);

    void setFabVisible(boolean visible, PeopleActivityFab fab);

    void showDialog(boolean clear, String hint, String text);

    void updateFab(boolean clear, boolean animate, PeopleActivityFab fab);

    void initWithContext(Context context);

    EditText getInputEditText();

    void setHintText(String hint);

    void showKeyboard();
}
