/*
 * Single-method callback interface that is handed an Editable to react to.
 */
package app.dialpad;

import android.text.Editable;

public interface AfterTextChangeListener {

    void afterTextChanged(Editable s);
}
