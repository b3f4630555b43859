package app.id3;

/**
 * The <tt>InvalidLengthException</tt> is  thrown when a Tag uses an invalid length
 */
public class InvalidLengthException extends Id3Exception  {
	
	/**
	 * Create a new InvalidLengthException with error message
	 * @param message The detail message of the error
	 */
	public InvalidLengthException(String message) {
		// A message is always required; this class has no no-argument constructor.
		super(message);
	}

}
