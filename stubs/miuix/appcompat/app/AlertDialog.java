package miuix.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Stand-in for the vendor UI library's miuix.appcompat.app.AlertDialog: the AndroidX AlertDialog
 * with the vendor extras, a comment line and a check box shown under the custom view.
 */
public class AlertDialog extends androidx.appcompat.app.AlertDialog {
    private CheckBox checkBox;

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Whether the check box set by {@link Builder#setCheckBox} is ticked. */
    public boolean isChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    public void dismissWithoutAnimation() {
        dismiss();
    }

    /** Immersive (edge-to-edge) dialogs are a vendor look; this dialog always keeps its frame. */
    public void setEnableImmersive(boolean enable) {
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private int viewLayoutResId;
        private CharSequence comment;
        private CharSequence checkBoxText;
        private boolean checkBoxChecked;
        private CharSequence[] items;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnShowListener onShowListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setView(int layoutResId) {
            this.viewLayoutResId = layoutResId;
            return this;
        }

        public Builder setComment(int commentId) {
            return setComment(context.getText(commentId));
        }

        public Builder setComment(CharSequence comment) {
            this.comment = comment;
            return this;
        }

        public Builder setCheckBox(boolean checked, CharSequence text) {
            this.checkBoxChecked = checked;
            this.checkBoxText = text;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.onShowListener = listener;
            return this;
        }

        /** Immersive (edge-to-edge) dialogs are a vendor look; the dialog keeps its frame. */
        public Builder setEnableDialogImmersive(boolean enable) {
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context, themeResId);
            Context themed = dialog.getContext();
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            LinearLayout content = new LinearLayout(themed);
            content.setOrientation(LinearLayout.VERTICAL);
            if (items != null) {
                ListView list = new ListView(themed);
                list.setAdapter(new ArrayAdapter<>(themed, android.R.layout.simple_list_item_1, items));
                list.setOnItemClickListener((parent, v, position, id) -> {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                content.addView(list);
            }
            if (view != null) {
                content.addView(view);
            } else if (viewLayoutResId != 0) {
                android.view.LayoutInflater.from(themed).inflate(viewLayoutResId, content, true);
            }
            if (comment != null) {
                TextView commentView = new TextView(themed);
                commentView.setText(comment);
                content.addView(commentView);
            }
            if (checkBoxText != null) {
                dialog.checkBox = new CheckBox(themed);
                dialog.checkBox.setText(checkBoxText);
                dialog.checkBox.setChecked(checkBoxChecked);
                content.addView(dialog.checkBox);
            }
            if (content.getChildCount() > 0) {
                dialog.setView(content);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            dialog.setOnShowListener(onShowListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
