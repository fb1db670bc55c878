/*
 * Keeps the application context and AdapterConfig it is given in two final public fields, set once
 * by its constructor; nothing here reads them.
 */
package app.mediation.ironsource;

import android.content.Context;

import config.AdapterConfig;

/**
 * The tracker of whether the battery is not low: it holds the application context and the config it is made with.
 */
public final class BatteryNotLowTracker {
    public final Context appContext;
    public final AdapterConfig config;

    public BatteryNotLowTracker(Context appContext, AdapterConfig config) {
        this.appContext = appContext;
        this.config = config;
    }
}
