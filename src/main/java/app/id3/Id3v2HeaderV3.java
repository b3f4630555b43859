package app.id3;

/**
 * ID3 Tag Version 2.3 Header
 */
public class Id3v2HeaderV3 extends Id3v2Header {

	/**
	 * Create a new ID3v2.3 Tag based on a byte array
	 * @param buffer The byte array that contains the Header
	 * @throws InvalidTagException
	 * @throws InvalidLengthException
	 * @throws InvalidFrameException
	 */
    public Id3v2HeaderV3(byte[] buffer) throws InvalidTagException, InvalidLengthException, InvalidFrameException {
		super(buffer);
	}
    
    /**
     * Flag definitions, unsynchronisation, extended header, experimental (bits 7 to 5)
     * @param buffer
     */
    @Override
	protected void readFlags(byte[] buffer) {
		// Byte 5 holds the flags: bits 7, 6 and 5 are read, and the lower bits are ignored.
		unsynchronisation = ByteUtils.getBit(buffer[5], 7);
		extendedHeader = ByteUtils.getBit(buffer[5], 6);
		experimental = ByteUtils.getBit(buffer[5], 5);
	}
}
