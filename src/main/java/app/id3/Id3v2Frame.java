package app.id3;

/**
 * ID3 Tag Version 2.4 Frame
 */
public class Id3v2Frame extends Id3v2FrameBase {

	/**
	 * Create a new ID3v2.4 Frame based on a byte array
	 * @param buffer The byte array that contains the Header
	 * @param offset The offset within the buffer
	 * @throws InvalidFrameException 
	 */
	public Id3v2Frame(byte[] buffer, int offset) throws InvalidFrameException {
		super(buffer, offset);
	}

	/**
	 * Read the size of the frame that is stored with Synchsafe method (ID3 2.4)
	 * @param buffer
	 * @param offset
	 */
	@Override
	protected void readSize(byte[] buffer, int offset) {
		// Bytes 4 to 7 after offset use 7 bits each, so 00 00 01 7F gives 128 + 127 = 255.
		size = ByteUtils.fromSynchsafe(buffer[offset + 4], buffer[offset + 5],
				buffer[offset + 6], buffer[offset + 7]);
	}

	/**
	 * Check if the object is an ID3v2.4 frame and equal to this one
	 */
	@Override
	public boolean equals(Object obj) {
		// A plain Id3v2FrameBase never equals this frame, whatever its content.
		if (obj instanceof Id3v2Frame) {
			return super.equals(obj);
		} else {
			return false;
		}
	}
}
