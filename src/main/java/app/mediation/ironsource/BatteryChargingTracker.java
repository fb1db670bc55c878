/*
 * Keeps the application context and the AdapterConfig it is made with, in final fields that the
 * constructor sets once and nothing here changes.
 */
package app.mediation.ironsource;

import android.content.Context;

import config.AdapterConfig;

/**
 * The tracker of whether the phone is charging: it holds the application context and the config it is made with.
 */
public final class BatteryChargingTracker {
    public final Context appContext;
    public final AdapterConfig config;

    public BatteryChargingTracker(Context appContext, AdapterConfig config) {
        this.appContext = appContext;
        this.config = config;
    }
}
