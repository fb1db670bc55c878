/*
 * Stores the given application context and AdapterConfig in final public fields, set once at
 * construction and left as they are.
 */
package app.mediation.ironsource;

import android.content.Context;

import config.AdapterConfig;

/**
 * The tracker of whether storage is not low: it holds the application context and the config it is made with.
 */
public final class StorageNotLowTracker {
    public final Context appContext;
    public final AdapterConfig config;

    public StorageNotLowTracker(Context appContext, AdapterConfig config) {
        this.appContext = appContext;
        this.config = config;
    }
}
