/*
 * Serves three roles, picked by the constructor. As a writer, writeInt and writeString append byte
 * arrays to a Vector while writePos sums their lengths; as a reader over a byte array, readInt and
 * readString consume it from readPos. As a shingle hasher, writePos caps the number of distinct
 * shingles, readPos sets the words per shingle, and vector holds the object whose b method turns
 * each shingle into bytes. The same fields change meaning between roles, so the write methods need
 * the Vector constructor and the read methods need a byte array in source.
 */
package app.game;

import android.util.Base64OutputStream;

import com.google.android.gms.internal.ads.e30;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.ev;
import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.hb;
import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.internal.ads.l6;
import com.google.android.gms.internal.ads.ld1;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import app.util.ByteUtils;

/**
 * a packet buffer, also used to build shingle hashes
 */
public final class PacketBuffer {

    public int writePos; //size of the package
    public int readPos;
    public Object vector; //store the value
    /**
     * Byte array read by readInt and readString in the reader role; buildShingleHash also stores
     * its last rewritten line here.
     */
    public Object source;

    public PacketBuffer() {
        this.vector = new Vector();
    }

    /**
     * Reader role: vector stays null, so only readInt and readString apply.
     */
    public PacketBuffer(byte[] source) {
        this.source = source;
        this.readPos = 0;
    }

    public PacketBuffer(int size) {
        this.vector = new e3_2[size];
        this.readPos = 0;
    }

    public PacketBuffer(int writePos, ArrayList vector, int readPos, l6 source) {
        this.writePos = writePos;
        this.vector = vector;
        this.readPos = readPos;
        this.source = source;
    }

    public PacketBuffer(int shingleSize, int hashArraySize, int maxInputLength) {
        this.writePos = shingleSize;
        // Sizes above 64 or below 0 become 64, e.g. 100 and -3 both give 64 while 32 stays 32;
        // readPos below 1 becomes 1, so each shingle has at least one word.
        this.vector = new kb(hashArraySize > 64 ? 64 : hashArraySize < 0 ? 64 : hashArraySize);
        this.readPos = maxInputLength <= 0?1:maxInputLength;
    }//end of PacketBuffer()

    /**
     * Joins runs of {@code readPos} words of the texts, taken in sorted order, into shingles until
     * {@code writePos} shingles are collected, and returns their written hashes.
     * @param texts the texts to split into shingles
     * @param order entries whose field e indexes into texts; sorted in place
     * @return the written hashes of the shingles
     */
    public final String buildShingleHash(ArrayList texts, ArrayList order) {
        int fileIndex;
        int textIndex;
        int lineIndex;
        // Sorts the caller's list in place; each entry's e then picks the next text to process.
        Collections.sort(order, new ld1(3));
        HashSet shingles = new HashSet();

        fileLoop:
        for(fileIndex = 0; fileIndex < order.size(); ++fileIndex) {
            textIndex = ((gb)order.get(fileIndex)).e;
            // NFKC folds compatible characters, and US-locale lowercasing keeps results the same
            // whatever the device language, before the text is split into lines.
            String[] lines = Normalizer.normalize((CharSequence)texts.get(textIndex), Normalizer.Form.NFKC).toLowerCase(Locale.US).split("\n"); //split text into lines
            if(lines.length != 0) {
                for(lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
                    String line = lines[lineIndex];
                    if(line.contains("'")) { //detach "'s" endings and blank out other apostrophes
                        int changed = 0;
                        StringBuilder builder = new StringBuilder(line);

                        boolean found;
                        // Scans positions 1 to length-2, so an apostrophe in the first or last
                        // character is left alone. One preceded by a space is blanked; one
                        // followed by s or S that ends the line or precedes a space gets a space
                        // inserted before it, e.g. john's car becomes john 's car; any other
                        // becomes a space, e.g. don't becomes don t.
                        for(int pos = 1; pos + 2 <= builder.length(); ++pos) {
                            if(builder.charAt(pos) == '\'') {
                                if(builder.charAt(pos - 1) == ' ') {
                                    builder.setCharAt(pos, ' ');
                                } else if(builder.charAt(pos + 1) != 's' && builder.charAt(pos + 1) != 'S' || pos + 2 != builder.length() && builder.charAt(pos + 2) != ' ') {
                                    builder.setCharAt(pos, ' ');
                                } else {
                                    builder.insert(pos, ' ');
                                    // Steps past the inserted space and the apostrophe so the same
                                    // apostrophe is not examined again.
                                    pos += 2;
                                }

                                found = true;
                            } else {
                                found = false;
                            }

                            changed = found?1:changed;
                        }

                        String replaced = changed != 0?builder.toString():null;
                        if(replaced != null) {
                            this.source = replaced;
                            line = replaced;
                        }
                    }

                    String[] words = ByteUtils.tokenize(line, true);
                    // Lines with fewer words than one shingle contribute nothing.
                    if(words.length >= this.readPos) {
                        int start = 0;

                        shingleLoop:
                        while(start < words.length) {
                            String shingle = "";
                            int count = 0;

                            while(true) {
                                if(count >= this.readPos) {
                                    shingles.add(shingle);
                                    // Duplicate shingles do not grow the set; once writePos
                                    // distinct shingles are held, all remaining lines and texts
                                    // are skipped.
                                    if(shingles.size() < this.writePos) {
                                        ++start;
                                        continue shingleLoop;
                                    }
                                    break fileLoop;
                                }

                                int wordIndex = count + start;
                                if(wordIndex >= words.length) {
                                    break;
                                }

                                if(count > 0) {
                                    shingle = shingle + " ";
                                }

                                shingle = shingle + String.valueOf(words[wordIndex]);
                                ++count;
                            }

                            break;
                        }

                        if(shingles.size() >= this.writePos) {
                            break fileLoop;
                        }
                    }
                }
            }
        }

        //write the hashes of the shingles
        e30 hashes = new e30(7);
        Iterator iterator = shingles.iterator();

        while(iterator.hasNext()) {
            String shingle = (String)iterator.next();

            try {
                // The set's iteration order is unspecified, so the order of hashes in the output
                // is too.
                byte[] hash = ((hb)this.vector).b(shingle);
                Base64OutputStream stream = (Base64OutputStream) hashes.c;
                stream.write(hash);
            } catch (IOException e) {
                ev.zzh("Error while writing hash to byteStream", e);
                // On a write failure the error is logged and the remaining shingles are dropped;
                // what was written so far is still returned.
                break;
            }
        }

        return hashes.toString();
    }//end of buildShingleHash()

    /*
    for 4 bytes to num.
     */
    public final int readInt() {
        byte[] bytes = (byte[])this.source;
        // Reads four bytes starting at readPos through ByteUtils, then moves past them.
        int value = ByteUtils.bytesToInt(this.readPos, bytes);
        this.readPos += 4;
        return value;
    }//end of readInt()

    public final String readString() {
        int length = this.readInt();
        // Expects the length prefix written by writeString, then decodes that many bytes with the
        // platform default charset.
        String value = new String((byte[])this.source, this.readPos, length);
        this.readPos += length;
        return value;
    }

    public final void writeInt(int value) {
        // Each value is stored as its own array, and writePos counts bytes, e.g. writeInt followed
        // by writeString of abc gives 4 + 4 + 3 = 11.
        byte[] bytes = ByteUtils.intToBytes(value);
        Vector vector = (Vector)this.vector;
        vector.add(bytes);
        this.writePos += 4;
    }

    public final void writeString(String value) {
        // The prefix counts encoded bytes, not characters: under UTF-8 the word héllo writes
        // length 6.
        byte[] bytes = value.getBytes();
        int length = bytes.length;
        this.writeInt(length);
        ((Vector)this.vector).add(bytes);
        this.writePos += length;
    }
}
