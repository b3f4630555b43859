package app.id3;

/**
 * ID3 Tag Version 2.4 Header
 */
public class Id3v2HeaderV4 extends Id3v2Header {

    /**
     * Create a new ID3v2.4 Tag based on a byte array
     * @param buffer The byte array that contains the Header
     * @throws InvalidTagException
     * @throws InvalidLengthException
     * @throws InvalidFrameException
     */
    public Id3v2HeaderV4(byte[] buffer) throws InvalidTagException, InvalidLengthException, InvalidFrameException {
        super(buffer);
    }

    /**
     * Override the Frame reader to use the ID3v2.4 Frame
     * @param buffer
     * @param offset
     * @return
     * @throws InvalidFrameException
     */
    @Override
    protected Id3v2FrameBase readFrame(byte[] buffer, int offset) throws InvalidFrameException {
        // Frames are built as Id3v2Frame so that their sizes are read as synchsafe values.
        return new Id3v2Frame(buffer, offset);
    }

    /**
     * Flag definitions, unsynchronisation, extended header, experimental and footer (bits 7 to 4)
     * @param buffer
     */
    @Override
	protected void readFlags(byte[] buffer) {
        // Reads the same bits 7 to 5 as the V3 header and adds the footer flag at bit 4.
        unsynchronisation = ByteUtils.getBit(buffer[5], 7);
        extendedHeader = ByteUtils.getBit(buffer[5], 6);
        experimental = ByteUtils.getBit(buffer[5], 5);
        footer = ByteUtils.getBit(buffer[5], 4);
    }
}
