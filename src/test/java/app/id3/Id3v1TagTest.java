/*
 * Checks the ID3v1 tag parser and its byte helpers. A 128-byte buffer that starts with the TAG
 * marker parses into a tag with value equality, while a short buffer or a wrong marker raises
 * InvalidTagException.
 */
package app.id3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Id3v1TagTest {

    /**
     * Builds a fixed 128-byte block with the marker at bytes 0 to 2, the title from byte 3, the
     * track byte at 126 and 0xFF at 127. The title must be short enough not to run into byte 126.
     */
    private static byte[] tag(String title, byte track) {
        byte[] buffer = new byte[128];
        System.arraycopy("TAG".getBytes(StandardCharsets.ISO_8859_1), 0, buffer, 0, 3);
        byte[] text = title.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(text, 0, buffer, 3, text.length);
        buffer[126] = track;
        buffer[127] = (byte) 0xFF;
        return buffer;
    }

    @Test
    public void parsesTheSameBufferToEqualTags() throws Exception {
        assertEquals(new Id3v1Tag(tag("T", (byte) 3)), new Id3v1Tag(tag("T", (byte) 3)));
        assertNotEquals(new Id3v1Tag(tag("T", (byte) 3)), new Id3v1Tag(tag("T", (byte) 4)));
        assertNotEquals(new Id3v1Tag(tag("T", (byte) 3)), new Id3v1Tag(tag("U", (byte) 3)));
    }

    @Test(expected = InvalidTagException.class)
    public void rejectsAShortBuffer() throws Exception {
        // 127 bytes is one short of the fixed ID3v1 size.
        new Id3v1Tag(new byte[127]);
    }

    @Test(expected = InvalidTagException.class)
    public void rejectsABufferWithoutTheMarker() throws Exception {
        byte[] buffer = tag("T", (byte) 0);
        buffer[0] = 'X';
        new Id3v1Tag(buffer);
    }

    @Test
    public void decodesSynchsafeSizesAndTrimsPadding() {
        // Synchsafe bytes carry 7 bits each, so 2<<7 | 1 = 257, while the plain big-endian bytes
        // 0,0,1,0 give 256.
        assertEquals(257, ByteUtils.fromSynchsafe((byte) 0, (byte) 0, (byte) 2, (byte) 1));
        assertEquals(256, ByteUtils.fromBytes32((byte) 0, (byte) 0, (byte) 1, (byte) 0));
        // trimRight removes trailing NULs and spaces in any mix, and returns the empty string when
        // nothing else is left.
        assertEquals("ab", ByteUtils.trimRight("ab\0 "));
        assertEquals("", ByteUtils.trimRight(" \0"));
    }
}
