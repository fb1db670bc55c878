// Stand-in for a Google Mobile Ads internal class, which no registry serves: the holder of a
// service connection only keeps one.
package com.google.android.gms.internal.ads;

public final class xi1 {
}
