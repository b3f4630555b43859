/*
 * Wraps an mp3agic Mp3File next to the FileInfo base built from the same path. A parse failure
 * leaves mp3File null, and each getter then returns its neutral value, 0 or false, instead of
 * throwing.
 */
package app.id3;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;

/**
 * Audio facts of an MP3 file (bit rate, VBR, sample rate), read through mp3agic's frame scan. A file
 * that holds no MPEG frame yet (a recording that has just begun) reports 0, and callers fall back to
 * their defaults.
 */
public class Mp3FileInfo extends FileInfo {
    private Mp3File mp3File;

    /**
     * IOException and UnsupportedTagException still reach the caller; only InvalidDataException
     * and IllegalArgumentException are absorbed.
     */
    public Mp3FileInfo(String filename) throws IOException, UnsupportedTagException {
        super(filename);
        try {
            mp3File = new Mp3File(filename);
        } catch (InvalidDataException | IllegalArgumentException e) {
            // mp3agic: no frame found, or a file shorter than its 128-byte ID3v1 look-back
            mp3File = null;
        }
    }

    public int getBitrate() {
        return mp3File == null ? 0 : mp3File.getBitrate();
    }

    public boolean isVbr() {
        // False both for a constant-rate file and for a file with no frame found.
        return mp3File != null && mp3File.isVbr();
    }

    public int getSampleRate() {
        return mp3File == null ? 0 : mp3File.getSampleRate();
    }
}
