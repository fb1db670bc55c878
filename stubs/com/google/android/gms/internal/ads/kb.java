// Stand-in for a Google Mobile Ads internal class, which no registry serves: a sized hash.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Hashes text to the first size bytes of its SHA-512 digest (64 bytes at most).
 */
public final class kb extends hb {
    public final int size;

    public kb(int size) {
        this.size = size;
    }

    @Override
    public final byte[] b(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, this.size);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
