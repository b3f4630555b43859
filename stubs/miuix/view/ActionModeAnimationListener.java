package miuix.view;

/**
 * Stand-in for the vendor UI library's listener of the action mode's enter and exit animation.
 */
public interface ActionModeAnimationListener {
    void onStart(boolean enter);

    void onUpdate(boolean enter, float fraction);

    void onStop(boolean enter);
}
