/*
 * Chooses the BaseAnimStyle implementation for a property: a foreground-color style, a font-weight
 * style, or a generic property style. It binds the new style to the target view before returning
 * it.
 */
package miuix.animation.controller;

import android.view.View;

import miuix.animation.base.BaseAnimStyle;
import miuix.animation.base.ForegroundColorStyle;
import miuix.animation.base.PropertyStyle;
import miuix.animation.font.FontWeightProperty;
import miuix.animation.font.FontWeightStyle;
import miuix.animation.property.ViewProperty;
import miuix.animation.property.ViewPropertyExt;

public class StyleFactory {

    private StyleFactory() {
    }

    public static BaseAnimStyle createAnimStyle(View target, ViewProperty property) {
        BaseAnimStyle anim = null;
        // The foreground property is matched by identity and font weight by type; any other
        // property gets a PropertyStyle.
        if (property == ViewPropertyExt.FOREGROUND) {
            anim = new ForegroundColorStyle();
        } else if (property instanceof FontWeightProperty) {
            anim = new FontWeightStyle(property);
        } else {
            anim = new PropertyStyle(property);
        }
        anim.setTarget(target);
        return anim;
    }
}
