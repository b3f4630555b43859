/*
 * Contract a recorder offers: its output path, preparation, feeding raw sample bytes, and
 * stopping.
 */
package app.recording;

public interface Recorder {
    String getFilePath();

    void prepare();

    void stop();

    void writeSamples(byte[] bArr);
}
