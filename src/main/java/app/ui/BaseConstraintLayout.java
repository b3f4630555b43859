/*
 * Abstract ConstraintLayout base with a shared static flag; its constructor passes null context
 * and attributes upward.
 */
package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.A_2;

public abstract class BaseConstraintLayout extends ConstraintLayout implements A_2 {

    public static boolean enabled;

    protected BaseConstraintLayout() {
        super(null, null);
    }
}
