package miuix.animation;

/**
 * Stand-in for the vendor UI library's animation handle of one or more views.
 */
public interface IFolme {
    ITouchStyle touch();

    IVisibleStyle visible();
}
