package miuix.animation;

import miuix.animation.base.AnimConfig;

/**
 * Stand-in for the vendor UI library's show/hide animation of views.
 */
public interface IVisibleStyle {
    void show(AnimConfig... configs);

    void hide(AnimConfig... configs);
}
