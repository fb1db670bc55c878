// Stand-in for a Google Mobile Ads internal class, which no registry serves: a Base64 stream.
package com.google.android.gms.internal.ads;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bytes written to c come out of toString as Base64 text, encoded with the flags given.
 */
public final class e30 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final Base64OutputStream c;

    public e30(int flags) {
        this.c = new Base64OutputStream(this.bytes, flags);
    }

    /**
     * Ends the stream, so that nothing more is written, and returns its text.
     */
    @Override
    public final String toString() {
        try {
            this.c.close();
        } catch (IOException e) {
            ev.zzh("Error while closing the Base64 stream", e);
        }
        return this.bytes.toString();
    }
}
