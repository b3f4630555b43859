package app.id3;

/**
 * The <tt>Id3Exception</tt> is a superclass of exceptions that can be thrown if a problem occurs
 */
public abstract class Id3Exception extends Exception {

    /**
	 * Create a new Id3Exception without error message or cause
	 */
	public Id3Exception() {
	}

	/**
	 * Create a new Id3Exception with error message
	 * @param message The detail message of the error
	 */
	public Id3Exception(String message) {
		super(message);
	}

	/**
	 * Create a new Id3Exception with error message and cause
	 * @param message The detail message of the error
	 * @param cause The original exception that cause this exception
	 */
	public Id3Exception(String message, Throwable cause) {
		// Keeps the underlying failure as the cause so its stack trace shows with this one.
		// Neither subclass shown exposes this constructor.
		super(message, cause);
	}

}
