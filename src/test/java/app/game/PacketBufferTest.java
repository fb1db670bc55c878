/*
 * Checks three things: that PacketBuffer's writes read back, its shingle hashing against hashes
 * computed directly with kb, and ByteUtils.tokenize in both of its modes.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import app.util.ByteUtils;

import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.kb;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PacketBufferTest {

    private static gb entry(int index) {
        gb entry = new gb();
        entry.e = index;
        return entry;
    }

    @Test
    public void whatIsWrittenReadsBack() throws Exception {
        PacketBuffer out = new PacketBuffer();
        out.writeInt(-2);
        // The accented string and the values -2 and Integer.MAX_VALUE cover non-ASCII text and
        // both signs.
        out.writeString("héllo");
        out.writeInt(Integer.MAX_VALUE);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Written data sits as byte-array chunks in a Vector, and joining them gives the whole
        // packet, whose size must equal writePos.
        for (Object chunk : (Vector) out.vector) {
            bytes.write((byte[]) chunk);
        }
        assertEquals(bytes.size(), out.writePos);
        PacketBuffer in = new PacketBuffer(bytes.toByteArray());
        assertEquals(-2, in.readInt());
        assertEquals("héllo", in.readString());
        assertEquals(Integer.MAX_VALUE, in.readInt());
    }

    @Test
    public void shinglesOfTheSortedTextsAreHashed() {
        ArrayList<String> texts = new ArrayList<>(Arrays.asList("It's a Test, of words", "never reached"));
        ArrayList<gb> order = new ArrayList<>(Arrays.asList(entry(1), entry(0)));
        String written = new PacketBuffer(3, 8, 2).buildShingleHash(texts, order);
        // buildShingleHash is expected to sort the order list in place by e, which puts entry 0
        // first.
        assertEquals(0, order.get(0).e);
        // The result is unpadded, unwrapped Base64 of back-to-back 8-byte hashes. They are read
        // back 8 bytes at a time into a set, so their order does not matter.
        byte[] hashes = Base64.decode(written, Base64.NO_PADDING | Base64.NO_WRAP);
        HashSet<String> found = new HashSet<>();
        for (int at = 0; at < hashes.length; at += 8) {
            found.add(Arrays.toString(Arrays.copyOfRange(hashes, at, at + 8)));
        }
        HashSet<String> expected = new HashSet<>();
        // The expected shingles are lowercased word pairs with the apostrophe split off, so "It's"
        // becomes "it" and "'s" and the comma after Test is dropped. Only these three are
        // expected.
        for (String shingle : new String[] {"it 's", "'s a", "a test"}) {
            expected.add(Arrays.toString(new kb(8).b(shingle)));
        }
        assertEquals(expected, found);
    }

    @Test
    public void tokenizeSplitsWordsAndKeepsApostrophes() {
        // With true, whitespace and punctuation both split words, apostrophes stay inside a word,
        // and empty pieces drop out.
        List<String> words = Arrays.asList(ByteUtils.tokenize("  Hi, there! it's\tme ", true));
        assertEquals(Arrays.asList("Hi", "there", "it's", "me"), words);
        // With false, only whitespace splits, so punctuation stays attached to its word.
        assertArrayEquals(new String[] {"Hi,", "there!"}, ByteUtils.tokenize("Hi, there!", false));
    }
}
