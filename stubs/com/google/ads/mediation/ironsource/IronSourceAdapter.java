// Stand-in for the IronSource mediation adapter of Google Mobile Ads, which no registry serves.
package com.google.ads.mediation.ironsource;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/**
 * An interstitial adapter: a is its listener, b the instance ID it loads.
 */
public final class IronSourceAdapter {
    public MediationInterstitialListener a;
    public String b;

    /** Tells the listener that the load failed. */
    public final void onAdFailedToLoad(AdError adError) {
        if (this.a != null) {
            this.a.onAdFailedToLoad(this, adError);
        }
    }
}
