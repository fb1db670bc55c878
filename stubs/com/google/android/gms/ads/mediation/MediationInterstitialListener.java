// Stand-in for Google Mobile Ads' interstitial listener, which no registry serves.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialListener {

    /** The adapter could not load its interstitial. */
    void onAdFailedToLoad(Object adapter, AdError adError);
}
