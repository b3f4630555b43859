/*
 * Checked exception type for AI call failures; it adds nothing beyond Exception.
 */
package device;

public class AiCallException extends Exception {
}
