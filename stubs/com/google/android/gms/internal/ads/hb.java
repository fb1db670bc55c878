// Stand-in for a Google Mobile Ads internal class, which no registry serves: a text hasher.
package com.google.android.gms.internal.ads;

public abstract class hb {

    /** The hash of the text. */
    public abstract byte[] b(String text);
}
