// Stand-in for the IronSource SDK, an ad service that is not rebuilt here: it loads no ad and
// only keeps the last request.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    public static String lastInstanceId;

    /**
     * Only stores the instanceId, whereas the IronSource SDK starts loading that instance's
     * demand-only interstitial.
     */
    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        lastInstanceId = instanceId;
    }
}
