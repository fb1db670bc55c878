// Stand-in for a Google Mobile Ads internal class, which no registry serves: its error log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ev {

    public static void zzh(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
