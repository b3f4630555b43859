package app.id3;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;

/**
 * Audio facts of an MP3 file (bit rate, VBR, sample rate), read through mp3agic's frame scan.
 */
public class Mp3FileInfo extends FileInfo {
    private final Mp3File mp3File;

    public Mp3FileInfo(String filename) throws IOException, UnsupportedTagException, InvalidDataException {
        super(filename);
        mp3File = new Mp3File(filename);
    }

    public int getBitrate() {
        return mp3File.getBitrate();
    }

    public boolean isVbr() {
        return mp3File.isVbr();
    }

    public int getSampleRate() {
        return mp3File.getSampleRate();
    }
}
