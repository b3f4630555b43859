package app.id3;

/**
 * ID3 Tag Version 1.1
 */
public class Id3v1Tag implements Id3Tag {

	/**
	 * A null track means the tag has no track byte, while an empty string means the track byte is
	 * zero.
	 */
	private String track = null;
	private String artist = null;
	private String title = null;
	private String album = null;
	private String year = null;
	private int genre = -1;
	private String comment = null;

    /**
     * Create a new ID3v1 tag based on a byte buffer (128 Bytes)
     *
     * @param buffer The buffer containing the Tag
     * @throws InvalidTagException
     */
    public Id3v1Tag(byte[] buffer) throws InvalidTagException {
        parse(buffer);
    }

    /**
     * Validate the tag by checking the length and the first Bytes
     *
     * @param buffer The buffer containing the Tag
     * @throws InvalidTagException
     */
    private void validate(byte[] buffer) throws InvalidTagException {
		// Only exactly 128 bytes are accepted, because every field offset below assumes that size.
		if (buffer.length != 128) {
			throw new InvalidTagException("Buffer length wrong");
		}
		// The tag must begin with the three letters TAG.
		if (!"TAG".equals(ByteUtils.decodeLatin1String(buffer, 0, 3))) {
			throw new InvalidTagException();
		}
	}

    /**
     * Parse the tag and store attributes
     *
     * @param buffer The buffer containing the Tag
     * @throws InvalidTagException
     */
    private void parse(byte[] buffer) throws InvalidTagException {
		validate(buffer);

		// Fixed layout: title at bytes 3-32, artist at 33-62, album at 63-92, year at 93-96. Each
		// field is right-trimmed of padding.
		title = ByteUtils.trimRight(ByteUtils.decodeLatin1String(buffer, 3, 30));
		artist = ByteUtils.trimRight(ByteUtils.decodeLatin1String(buffer, 33, 30));
		album = ByteUtils.trimRight(ByteUtils.decodeLatin1String(buffer, 63, 30));
		year = ByteUtils.trimRight(ByteUtils.decodeLatin1String(buffer, 93, 4));
		/*FF is invalid genre, null genre*/
		if ((genre = buffer[127] & 0xFF) == 255) {
			genre = -1;
		}

		// A zero at byte 125 marks the 1.1 layout: the comment shrinks to 28 bytes and byte 126
		// holds the track.
		if (buffer[125] == 0) {
			comment = ByteUtils.trimRight(ByteUtils.decodeLatin1String(buffer, 97, 28));
			if (buffer[126] == 0) {
				track = "";
			} else {
				// The track byte is read as signed, so a raw 200 becomes "-56".
				track = Integer.toString(buffer[126]);
			}
		} else {
			comment = ByteUtils.trimRight(ByteUtils.decodeLatin1String(buffer, 97, 30));
			track = null;
		}
	}

    /**
     * Compares all seven parsed fields with null-safe checks; keep these fields in step with
     * hashCode.
     */
    @Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Id3v1Tag other = (Id3v1Tag) obj;
		if (album == null) {
			if (other.album != null) return false;
		} else if (!album.equals(other.album)) return false;
		if (artist == null) {
			if (other.artist != null) return false;
		} else if (!artist.equals(other.artist)) return false;
		if (comment == null) {
			if (other.comment != null) return false;
		} else if (!comment.equals(other.comment)) return false;
		if (genre != other.genre) return false;
		if (title == null) {
			if (other.title != null) return false;
		} else if (!title.equals(other.title)) return false;
		if (track == null) {
			if (other.track != null) return false;
		} else if (!track.equals(other.track)) return false;
		if (year == null) {
			if (other.year != null) return false;
		} else if (!year.equals(other.year)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((album == null) ? 0 : album.hashCode());
		result = prime * result + ((artist == null) ? 0 : artist.hashCode());
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + genre;
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((track == null) ? 0 : track.hashCode());
		result = prime * result + ((year == null) ? 0 : year.hashCode());
		return result;
	}
}
