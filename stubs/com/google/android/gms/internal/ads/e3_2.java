// Stand-in for a Google Mobile Ads internal class, which no registry serves: PacketBuffer only
// makes arrays of it.
package com.google.android.gms.internal.ads;

public final class e3_2 {
}
