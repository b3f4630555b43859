package miuix.springback.trigger;

import android.content.Context;

import miuix.springback.view.SpringBackLayout;

/**
 * Stand-in for the vendor UI library's pull-to-trigger helper of a SpringBackLayout. The screens
 * attach it without adding any action, so it has nothing to trigger.
 */
public class DefaultTrigger {
    public DefaultTrigger(Context context) {
    }

    public void attach(SpringBackLayout layout) {
    }
}
