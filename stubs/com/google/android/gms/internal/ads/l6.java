// Stand-in for a Google Mobile Ads internal class, which no registry serves: PacketBuffer only
// keeps one as its source.
package com.google.android.gms.internal.ads;

public final class l6 {
}
