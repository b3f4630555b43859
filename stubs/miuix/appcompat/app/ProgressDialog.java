package miuix.appcompat.app;

import android.content.Context;

/**
 * Stand-in for the vendor UI library's miuix.appcompat.app.ProgressDialog: the framework one.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
