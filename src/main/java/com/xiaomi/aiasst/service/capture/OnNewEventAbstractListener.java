/*
 * Base for event listeners that carry an enabled flag, true by default, which subclasses can
 * check.
 */
package com.xiaomi.aiasst.service.capture;

public abstract class OnNewEventAbstractListener implements OnNewEventListener {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
