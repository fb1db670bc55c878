/*
 * Keeps one shared map from instance ID to the adapter loading that ad. The weak references let an
 * adapter be collected while it is still listed.
 */
package mediation;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import com.google.ads.mediation.ironsource.IronSourceAdapter;

/**
 * The adapters whose interstitial is loading, by instance ID.
 */
public final class AdapterRegistry {
    public static final AdapterRegistry instance = new AdapterRegistry();
    public final ConcurrentHashMap<String, WeakReference<IronSourceAdapter>> loadingAdapters = new ConcurrentHashMap<>();
}
