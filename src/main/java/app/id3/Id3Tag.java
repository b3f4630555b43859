package app.id3;

/**
 * Superinterface for ID3 Tags
 */
public interface Id3Tag {
	
}
