/*
 * Static helpers that make a Packet of a given type, split text into words, and convert between an
 * int and four big-endian bytes.
 */
package app.util;

import java.util.ArrayList;

import game.net.Packet;

/**
 * Helpers of the wire format and of the shingle hashes.
 */
public final class ByteUtils {

    /**
     * Only type is set; every other field keeps its Java default of zero or null until the caller
     * fills it.
     */
    public static Packet newPacket(int type) {
        Packet packet = new Packet();
        packet.type = type;
        return packet;
    }

    /**
     * Splits text into words at white space and, with splitPunctuation, at punctuation too; an
     * apostrophe stays in its word. No word is empty.
     */
    public static String[] tokenize(String text, boolean splitPunctuation) {
        ArrayList<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            // The loop runs one step past the end and reads a space there, so a word that ends the
            // text is still flushed.
            char c = i < text.length() ? text.charAt(i) : ' ';
            // && binds tighter than ||, so white space always splits. For example, "hi-there you"
            // gives [hi, there, you] with splitPunctuation and [hi-there, you] without it.
            if (Character.isWhitespace(c) || splitPunctuation && c != '\'' && !Character.isLetterOrDigit(c)) {
                if (word.length() > 0) {
                    words.add(word.toString());
                    word.setLength(0);
                }
            } else {
                word.append(c);
            }
        }
        return words.toArray(new String[0]);
    }

    /** The big-endian int at offset. */
    public static int bytesToInt(int offset, byte[] bytes) {
        // Each byte is masked with 0xFF so a negative byte doesn't sign-extend over the higher
        // bits; offset through offset+3 must lie inside the array.
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
    }

    public static byte[] intToBytes(int value) {
        // This is the inverse of bytesToInt, high byte first: 258 becomes {0, 0, 1, 2}, because
        // each cast keeps only the low eight bits of its shift.
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
