// Stand-in for a Google Mobile Ads internal class, which no registry serves.
package com.google.android.gms.internal.ads;

/**
 * An entry of the order that shingle hashes are built in: e is the index of its text.
 */
public final class gb {
    public int e;
}
