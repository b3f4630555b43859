/*
 * Checked, so callers must catch or declare it; getMessage returns the server text.
 */
package app.api;

/**
 * A server reply whose code is not 200; the message is the server's.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
