/*
 * Holds the application context and AdapterConfig passed to its constructor as final public
 * fields; the class adds no behaviour of its own.
 */
package app.mediation.ironsource;

import android.content.Context;

import config.AdapterConfig;

/**
 * The tracker of the state of the network: it holds the application context and the config it is made with.
 */
public final class NetworkStateTracker {
    public final Context appContext;
    public final AdapterConfig config;

    public NetworkStateTracker(Context appContext, AdapterConfig config) {
        this.appContext = appContext;
        this.config = config;
    }
}
