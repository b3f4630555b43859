/*
 * Callback receiving a view and whether it became pressed or released.
 */
package app.dialpad;

import android.view.View;

public interface PressListener {
    void onKeyPressed(View view, boolean pressed);
}
