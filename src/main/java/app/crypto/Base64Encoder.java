/*
 * Encodes byte arrays to standard Base64 text with '=' padding, using a 64-character table built
 * once in a static initializer. encode walks the input in 3-byte groups that each yield 4
 * characters, then handles a 1- or 2-byte remainder. A reverse table from ASCII to 6-bit values is
 * built alongside it.
 */
package app.crypto;

abstract class Base64Encoder {
    // base64编码字符表
    private static final char[] encodeTable;
    // 反向查找表
    private static final byte[] decodeTable;

    static {
        // Indexed by ASCII code 0 to 127, where -1 marks a character outside the Base64 alphabet.
        decodeTable = new byte[128];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        // Letters map to 0 to 51 and digits to 52 to 61, matching the positions in encodeTable.
        // For example, 'a' gives 26 and '0' gives 52.
        for (int i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte)(i - 'A');
        for (int i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte)(i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--) decodeTable[i] = (byte)(i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        encodeTable = new char[]
                {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V',
                        'W','X','Y','Z','a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r',
                        's','t','u','v','w','x','y','z','0','1','2','3','4','5','6','7','8','9','+','/'};
    }

    /**
     * Base64编码
     * @param data 待编码的字节数组
     * @return base64编码后的字符串
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Sizes are counted in bits, so len % 24 can only be 0, 8 or 16, meaning zero, one or two
        // leftover bytes.
        int len = data.length * 8;
        if (len == 0) {
            return "";
        }
        int mode = len % 24;
        int partLen = len / 24;
        // A partial group still takes four characters. For example, 4 bytes give len 32, partLen 1
        // and mode 8, so the buffer holds 8 characters.
        char[] ansBuffer = new char[mode == 0 ? partLen * 4: (partLen + 1) * 4];

        int i = 0;
        int charIndex = 0;
        for (int j = 0; j < partLen; j++) {
            // Java bytes are signed, so values of 0x80 and above widen to negative ints, which the
            // masks and XORs below correct.
            int b0 = data[i++];
            int b1 = data[i++];
            int b2 = data[i++];

            int b0val1 = b0 & 0x03;
            int b1val1 = b1 & 0x0f;
            int b0val2 = b0 >> 2;
            // 负数右移后去掉符号扩展的高位
            if ((b0 & 0x80) != 0) {
                b0val2 = (byte) (b0val2 ^ 0xC0);
            }
            int b1val2 = b1 >> 4;
            if ((b1 & 0x80) != 0) {
                b1val2 = (byte) (b1val2 ^ 0xF0);
            }
            int b2val1 = b2 >> 6;
            if ((b2 & 0x80) != 0) {
                b2val1 = (byte) (b2val1 ^ 0xFC);
            }
            int b2val2 = b2 & 0x3f;

            // For example, "Man" (77, 97, 110) gives indices 19, 1<<4|6 = 22, 1<<2|1 = 5 and 46,
            // which encode to "TWFu".
            ansBuffer[charIndex++] = encodeTable[b0val2];
            ansBuffer[charIndex++] = encodeTable[b0val1 << 4| b1val2];
            ansBuffer[charIndex++] = encodeTable[b1val1 << 2| b2val1];
            ansBuffer[charIndex++] = encodeTable[b2val2];
        }
        // A single leftover byte gives two characters, with the low two bits shifted into the high
        // part of the second, followed by two '=' signs.
        if (mode == 8) {
            int b0 = data[i];
            int b0val1 = b0 & 0x03;
            int b0val2 = b0 >> 2;
            if ((b0 & 0x80) != 0) {
                b0val2 = (byte) (b0val2 ^ 0xC0);
            }

            ansBuffer[charIndex++] = encodeTable[b0val2];
            ansBuffer[charIndex++] = encodeTable[b0val1 << 4];
            ansBuffer[charIndex++] = '=';
            ansBuffer[charIndex++] = '=';
        } else if (mode == 16) {
            int b0 = data[i++];
            int b1 = data[i];

            int b0val1 = b0 & 0x03;
            int b1val1 = b1 & 0x0f;
            int b0val2 = b0 >> 2;
            if ((b0 & 0x80) != 0) {
                b0val2 = (byte) (b0val2 ^ 0xC0);
            }
            int b1val2 = b1 >> 4;
            if ((b1 & 0x80) != 0) {
                b1val2 = (byte) (b1val2 ^ 0xF0);
            }

            ansBuffer[charIndex++] = encodeTable[b0val2];
            ansBuffer[charIndex++] = encodeTable[b0val1 << 4| b1val2];
            ansBuffer[charIndex++] = encodeTable[b1val1 << 2];
            ansBuffer[charIndex] = '=';
        }
        return new String(ansBuffer);
    }
}
