package app.id3;

/**
 * The <tt>InvalidTagException</tt> is  thrown when a Tag is invalid or corrupted
 */
public class InvalidTagException extends Id3Exception  {

    /**
	 * Create a new InvalidTagException without error message or cause
	 */
	public InvalidTagException() {
		// Leaves the message null; it is used where the tag marker check fails without detail.
		super();
	}
	
	/**
	 * Create a new InvalidTagException with error message
	 * @param message The detail message of the error
	 */
	public InvalidTagException(String message) {
		super(message);
	}

}
