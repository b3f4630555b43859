package app.id3;

/**
 * ID3 Tag Version 2.2 Header
 */
public class Id3v2HeaderV2 extends Id3v2Header {

	/**
	 * Create a new ID3v2.2 Tag based on a byte array
	 * @param buffer The byte array that contains the Header
	 * @throws InvalidTagException
	 * @throws InvalidLengthException
	 * @throws InvalidFrameException
	 */
	public Id3v2HeaderV2(byte[] buffer) throws InvalidTagException, InvalidLengthException, InvalidFrameException {
		super(buffer);
	}
	
	/**
	 * Flag definitions, only compression und unsynchronisation (bits 7 and 6)
	 * @param buffer
	 */
	@Override
	protected void readFlags(byte[] buffer) {
		// Only bits 7 and 6 of byte 5 are read; the other flag fields are left untouched here.
		unsynchronisation = ByteUtils.getBit(buffer[5], 7);
		compression = ByteUtils.getBit(buffer[5], 6);
	}

	/**
	 * Create a new ID3v2.2 Tag based on a byte array, passing a flag on to the base header
	 * @param buffer The byte array that contains the Header
	 * @param flag Flag handed to the base header
	 * @throws InvalidTagException
	 * @throws InvalidLengthException
	 * @throws InvalidFrameException
	 */
	public Id3v2HeaderV2(byte[] buffer, boolean flag) throws InvalidTagException, InvalidLengthException, InvalidFrameException {
		// flag goes straight to the base constructor; this class never reads it.
		super(buffer, flag);
	}

}
