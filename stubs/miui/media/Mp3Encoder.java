// Stand-in for the vendor platform's miui.media.Mp3Encoder (a LAME wrapper in the vendor OS, not served
// by any registry): hands the encoding on to the served pure-Java LAME port de.sciss:jump3r, so the
// recordings are real MP3 streams. Out mode 3 is mono, others stereo; bit rate in kbps; quality 0-9
// (0 best); a VBR quality 0-9 turns VBR on. LAME resamples the input to the output sample rate, and no
// VBR (Xing) header is written afterwards.
package miui.media;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class Mp3Encoder {
    private int inSampleRate = 44100;
    private int outSampleRate = 44100;
    private int outMode = 3;
    private int channelCount = 1;
    private int outBitRate = 64;
    private int quality = 5;
    private int vbrQuality = -1;
    private LameEncoder lame;

    public void setInSampleRate(int sampleRate) {
        inSampleRate = sampleRate;
    }

    public void setOutSampleRate(int sampleRate) {
        outSampleRate = sampleRate;
    }

    public void setOutMode(int mode) {
        outMode = mode;
    }

    public void setChannelCount(int count) {
        channelCount = count;
    }

    public void setOutBitRate(int kbps) {
        outBitRate = kbps;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setVBRQuality(int vbrQuality) {
        this.vbrQuality = vbrQuality;
    }

    public void init() {
        AudioFormat pcm = new AudioFormat(inSampleRate, 16, channelCount, true, false);
        lame = new LameEncoder(pcm, outBitRate,
                outMode == 3 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_STEREO,
                quality, vbrQuality >= 0 && vbrQuality <= 9);
        lame.setFormat(pcm, new AudioFormat(outSampleRate, 16, channelCount, true, false));
    }

    /** Encodes n samples per channel (right is used only with two channels); returns the MP3 bytes written. */
    public int encode(short[] left, short[] right, int n, byte[] out, int outLen) {
        short[] pcm = left;
        if (channelCount == 2) {
            pcm = new short[n * 2];
            for (int i = 0; i < n; i++) {
                pcm[2 * i] = left[i];
                pcm[2 * i + 1] = right[i];
            }
        }
        return encodeInterleaved(pcm, n, out, outLen);
    }

    /** Encodes frames of interleaved samples; returns the MP3 bytes written. */
    public int encodeInterleaved(short[] pcm, int frames, byte[] out, int outLen) {
        int samples = frames * channelCount;
        byte[] bytes = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            bytes[2 * i] = (byte) pcm[i];
            bytes[2 * i + 1] = (byte) (pcm[i] >> 8);
        }
        int written = 0;
        byte[] buffer = new byte[lame.getMP3BufferSize()];
        for (int offset = 0; offset < bytes.length; offset += lame.getPCMBufferSize()) {
            int count = lame.encodeBuffer(bytes, offset, Math.min(lame.getPCMBufferSize(), bytes.length - offset), buffer);
            System.arraycopy(buffer, 0, out, written, count);
            written += count;
        }
        return written;
    }

    public int flush(byte[] out, int outLen) {
        return lame.encodeFinish(out);
    }

    /** The handed-on encoder keeps no VBR (Xing) frame to fill in. */
    public void writeVBRHeader(String path) {
    }

    public void close() {
        if (lame != null) {
            lame.close();
            lame = null;
        }
    }
}
