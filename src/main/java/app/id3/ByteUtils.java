package app.id3;

import java.io.UnsupportedEncodingException;

/**
 * Some utility methods for byte arrays and byte calculations
 */
public abstract class ByteUtils {

	public static String decodeString(byte buffer[], int offset, int len,
			String encoding) throws UnsupportedEncodingException {
		// A zero or negative length returns an empty string and never reaches the String
		// constructor, which rejects a negative length.
		if (len < 1) {
			return "";
		}
		return new String(buffer, offset, len, encoding);
	}

	public static String decodeLatin1String(byte buffer[], int offset, int len) {
		try {
			return decodeString(buffer, offset, len, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			// Returns null only if the charset name is rejected, but every Java platform is
			// required to support ISO-8859-1.
			return null;
		}
	}

	/**
	 * Calculate the byte shift in an expected way
	 *
	 * @param input The byte that will be shifted
	 * @param len The number of positions
	 * @return The result of the shift
	 */
	public static int shiftSigned(byte input, int len) {
		// Masking treats the byte as 0..255, so 0x80 shifts as 128, not -128. A negative len
		// shifts left and a positive len shifts right.
		int value = input & 0xFF;
		if (len < 0)	return value << -len;
		if (len > 0)	return value >> len;
		return value;
	}

	/**
	 * Converts the 4 bytes to 32 bit unsigned int as specified for synchsafe bytes
	 * 
	 * @param firstByte First byte
	 * @param secondByte Second byte
	 * @param thirdByte Third byte
	 * @param forthByte Fourth byte
	 * @return The Sync-Safe byte of the bytes
	 */
	public static int fromSynchsafe(byte firstByte, byte secondByte, byte thirdByte, byte forthByte) {
		// Each byte contributes its low 7 bits only: bytes 00 00 02 01 give 2*128 + 1 = 257.
		return shiftSigned((byte) (firstByte & 0x7F), -21)
			 + shiftSigned((byte) (secondByte & 0x7F), -14)
			 + shiftSigned((byte) (thirdByte & 0x7F), -7)
			 + shiftSigned((byte) (forthByte & 0x7F), 0);
	}

	/**
	 * Converts the 4 bytes to 32 bit unsigned int as specified for 32 bit byte
	 * 
	 * @param firstByte First byte
	 * @param secondByte Second byte
	 * @param thirdByte Third byte
	 * @param forthByte Fourth byte
	 * @return The 32 bit byte of the bytes
	 */
	public static int fromBytes32(byte firstByte, byte secondByte, byte thirdByte, byte forthByte) {
		// Plain big-endian order: 00 00 01 00 gives 256. A first byte of 0x80 or more makes the
		// result negative.
		return shiftSigned(firstByte, -24)
			 + shiftSigned(secondByte, -16)
			 + shiftSigned(thirdByte, -8)
			 + shiftSigned(forthByte, 0);
	}

	/**
	 * Creates a new byte array with copied bytes from the original bytes
	 * 
	 * @param original The array with original bytes
	 * @param from The start index in original
	 * @param len The length of the result array
	 * @return The new array with copied bytes
	 */
	public static byte[] copyOfRange(byte original[], int from, int len) {
		// A len of 0 returns an empty array without touching original. A negative len, or from +
		// len past the end, throws.
		byte result[] = new byte[len];
		if (len > 0) {
			System.arraycopy(original, from, result, 0, len);
		}
		return result;
	}

	/**
	 * Check the specified bit of the byte
	 * 
	 * @param b The byte to check
	 * @param bit The bit that will be checked
	 * @return true if the bit is set
	 */
	public static boolean getBit(byte b, int bit) {
		// Bits count from 0 at the least significant bit, so bit 7 is the top bit of the byte.
		return (b & (1 << bit)) != 0;
	}

	/**
	 * Trims the white space characters from the right
	 * 
	 * @param input The string to trim
	 * @return The trimmed string
	 */
	public static String trimRight(String input) {
		// Every char at or below space counts as blank, so NUL padding and control chars are
		// trimmed too. A null input throws here.
		int end = input.length() - 1;
		while(end >= 0 && input.charAt(end) <= ' ') end--;
		// Input with nothing to trim is returned as the same object, and an all-blank string
		// becomes empty.
		if (end == input.length() - 1) return input;
		if (end < 0) return "";
		return input.substring(0, end + 1);
	}
}
