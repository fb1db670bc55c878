// Stand-in for a Google Mobile Ads internal class, which no registry serves: the shingle order.
package com.google.android.gms.internal.ads;

import java.util.Comparator;

/**
 * Orders gb entries by the index of their text.
 */
public final class ld1 implements Comparator<gb> {
    public final int kind;

    public ld1(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(gb first, gb second) {
        return Integer.compare(first.e, second.e);
    }
}
