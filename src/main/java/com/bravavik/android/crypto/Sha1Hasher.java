/*
 * Computes a SHA-1 digest of a whole byte array in one call. digest calls update, which resets
 * state from initialState, pads the message, loads each 64-byte block into words as 16 big-endian
 * ints and runs processBlock. processBlock expands words to 80 entries, runs 80 rounds and adds
 * the result into state. digest then writes the five state ints big-endian into 20 bytes, and
 * digestHex and hashString render those bytes as uppercase hex. state and words are instance
 * fields shared by these calls, so one instance must not hash two messages at once.
 */
package com.bravavik.android.crypto;

public class Sha1Hasher {
    /**
     * Copied into state at the start of every update, so one instance can hash successive
     * messages.
     */
    public final int[] initialState = new int[]{1732584193, -271733879, -1732584194, 271733878, -1009589776};
    public int[] state = new int[5];
    /**
     * update fills entries 0-15 for each block, and processBlock derives 16-79 and then zeroes all
     * 80.
     */
    public int[] words = new int[80];

    public static String byteToHex(byte b) {
        char[] table = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // b >>> 4 first promotes the byte to int with sign extension, so & 15 is needed to keep
        // only the high nibble.
        char[] fieldChars = new char[]{table[b >>> 4 & 15], table[b & 15]};
        return new String(fieldChars);
    }

    public static String toHex(byte[] bytes) {
        String hex = "";

        for (int n = 0; n < bytes.length; ++n) {
            hex = hex + byteToHex(bytes[n]);
        }

        return hex;
    }

    public final int rotateLeft(int intValue, int bitCount) {
        // Callers here pass 1, 5 or 30, and the bits shifted out on the left come back in on the
        // right.
        return intValue << bitCount | intValue >>> 32 - bitCount;
    }

    public final int choose(int value, int caseTrue, int caseFalse) {
        // Each result bit comes from caseTrue where value has a 1 bit and from caseFalse where it
        // has a 0 bit.
        return value & caseTrue | ~value & caseFalse;
    }

    public final int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    public final int majority(int x, int y, int z) {
        // Each result bit is 1 when at least two of the three input bits are 1.
        return x & y | x & z | y & z;
    }

    public final int readBigEndianInt(byte[] byteArray, int offset) {
        // Masking with 255 stops negative bytes from sign-extending into the upper bits, so the
        // bytes 0x80 0x00 0x00 0x01 give -2147483647.
        return (255 & byteArray[offset]) << 24 | (255 & byteArray[offset + 1]) << 16 | (255 & byteArray[offset + 2]) << 8 | 255 & byteArray[offset + 3];
    }

    public final void writeBigEndianInt(int intValue, byte[] byteArray, int offset) {
        byteArray[offset] = (byte) (intValue >>> 24);
        byteArray[offset + 1] = (byte) (intValue >>> 16);
        byteArray[offset + 2] = (byte) (intValue >>> 8);
        byteArray[offset + 3] = (byte) intValue;
    }

    // Appends 0x80, zero bytes and the 64-bit big-endian bit length so the total is a multiple of 64 bytes.
    public final byte[] padMessage(byte[] message) {
        int msgLength = message.length;
        int offset = msgLength % 64;
        int zeroPaddingBytes;
        int paddedLength;
        // Here the marker, the 55-offset zeros and 8 length bytes exactly reach the next multiple
        // of 64. A 3-byte message gets 52 zeros, for a total of 64.
        if (offset < 56) {
            zeroPaddingBytes = 55 - offset;
            paddedLength = msgLength - offset + 64;
        } else if (offset == 56) {
            paddedLength = msgLength + 8 + 64;
            zeroPaddingBytes = 63;
        } else {
            // For an offset of 57 to 63 the padding spills into a second block. An offset of 60
            // gives 59 zeros and 60+1+59+8 = 128.
            zeroPaddingBytes = 63 - offset + 56;
            paddedLength = msgLength + 64 - offset + 64;
        }

        byte[] paddedMessage = new byte[paddedLength];
        System.arraycopy(message, 0, paddedMessage, 0, msgLength);
        int index = msgLength + 1;
        // -128 is the byte 0x80, a single 1 bit followed by zero bits.
        paddedMessage[msgLength] = -128;

        for (int i = 0; i < zeroPaddingBytes; ++i) {
            paddedMessage[index] = 0;
            ++index;
        }

        // Computed as a long so that a message of 2^28 bytes or more does not overflow int when
        // multiplied by 8.
        long msgBitLength = 8L * msgLength;
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 56));
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 48 & 255L));
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 40 & 255L));
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 32 & 255L));
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 24 & 255L));
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 16 & 255L));
        paddedMessage[index++] = (byte) ((int) (msgBitLength >> 8 & 255L));
        paddedMessage[index] = (byte) ((int) (msgBitLength & 255L));
        return paddedMessage;
    }

    public final void processBlock() {
        int a;
        int i;
        for (a = 16; a <= 79; ++a) {
            // Each word from 16 on is the XOR of four earlier words rotated left by 1. This relies
            // on update having loaded entries 0-15 for the current block.
            this.words[a] = this.rotateLeft(this.words[a - 3] ^ this.words[a - 8] ^ this.words[a - 14] ^ this.words[a - 16], 1);
        }

        // A working copy, so state changes only through the addition at the end of the block.
        int[] wv = new int[5];

        for (i = 0; i < 5; ++i) {
            wv[i] = this.state[i];
        }

        // Four stages of 20 rounds use choose, parity, majority and parity in turn, each with its
        // own additive constant, and all additions wrap modulo 2^32.
        for (i = 0; i <= 19; ++i) {
            a = this.rotateLeft(wv[0], 5) + this.choose(wv[1], wv[2], wv[3]) + wv[4] + this.words[i] + 1518500249;
            // After computing a, the five working values shift down one slot, with the second
            // value rotated by 30 on the way.
            wv[4] = wv[3];
            wv[3] = wv[2];
            wv[2] = this.rotateLeft(wv[1], 30);
            wv[1] = wv[0];
            wv[0] = a;
        }

        for (i = 20; i <= 39; ++i) {
            a = this.rotateLeft(wv[0], 5) + this.parity(wv[1], wv[2], wv[3]) + wv[4] + this.words[i] + 1859775393;
            wv[4] = wv[3];
            wv[3] = wv[2];
            wv[2] = this.rotateLeft(wv[1], 30);
            wv[1] = wv[0];
            wv[0] = a;
        }

        for (i = 40; i <= 59; ++i) {
            a = this.rotateLeft(wv[0], 5) + this.majority(wv[1], wv[2], wv[3]) + wv[4] + this.words[i] - 1894007588;
            wv[4] = wv[3];
            wv[3] = wv[2];
            wv[2] = this.rotateLeft(wv[1], 30);
            wv[1] = wv[0];
            wv[0] = a;
        }

        for (i = 60; i <= 79; ++i) {
            a = this.rotateLeft(wv[0], 5) + this.parity(wv[1], wv[2], wv[3]) + wv[4] + this.words[i] - 899497514;
            wv[4] = wv[3];
            wv[3] = wv[2];
            wv[2] = this.rotateLeft(wv[1], 30);
            wv[1] = wv[0];
            wv[0] = a;
        }

        for (i = 0; i < 5; ++i) {
            this.state[i] += wv[i];
        }

        // update overwrites entries 0-15 for the next block and 16-79 are recomputed, so this
        // clearing does not change the digest.
        for (i = 0; i < this.words.length; ++i) {
            this.words[i] = 0;
        }

    }

    /**
     * Always returns 20, the digest length in bytes. The digest itself stays in state until digest
     * reads it out.
     */
    public final int update(byte[] message) {
        System.arraycopy(this.initialState, 0, this.state, 0, this.initialState.length);
        byte[] paddedMsg = this.padMessage(message);
        int blockCount = paddedMsg.length / 64;

        for (int n = 0; n < blockCount; ++n) {
            for (int b = 0; b < 16; ++b) {
                int from = n * 64 + b * 4;
                this.words[b] = this.readBigEndianInt(paddedMsg, from);
            }

            this.processBlock();
        }

        return 20;
    }

    public String hashString(String plaintext) {
        // getBytes() uses the platform default charset, so non-ASCII text hashes according to that
        // charset.
        return this.digestHex(plaintext.getBytes());
    }

    public byte[] digest(byte[] message) {
        this.update(message);
        byte[] hash = new byte[20];

        // The 5 state ints land at offsets 0, 4, 8, 12 and 16, which fills all 20 bytes.
        for (int i = 0; i < this.state.length; ++i) {
            int toWrite = i * 4;
            this.writeBigEndianInt(this.state[i], hash, toWrite);
        }

        return hash;
    }

    public String digestHex(byte[] message) {
        byte[] digest = this.digest(message);
        return toHex(digest);
    }
}
