package miuix.app;

/**
 * Stand-in for the vendor UI library's miuix.app.Application: the plain framework Application.
 */
public class Application extends android.app.Application {
}
