/*
 * Two calls: one starts an interstitial load, the other reports that it failed.
 */
package mediation;

import com.google.android.gms.ads.AdError;

/**
 * Loads an interstitial, and hears when a load fails.
 */
public interface AdapterListener {
    void loadAd();

    void onLoadFailed(AdError adError);
}
