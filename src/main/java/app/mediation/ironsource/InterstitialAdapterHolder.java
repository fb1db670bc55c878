/*
 * Starts IronSource demand-only interstitial loads and reports failures to Google mediation
 * listeners, and also runs a few database statements. loadAd and onLoadFailed work only on a
 * holder built from an adapter, bundle, listener and context. The statement and insert methods
 * work only on a holder built from a LocalDatabase, because each method casts the untyped fields
 * to what that constructor stored.
 */
package app.mediation.ironsource;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.ironsource.IronSourceAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.internal.ads.xi1;
import com.ironsource.mediationsdk.IronSource;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import config.AdapterConfig;
import database.InsertAdapter;
import database.LocalDatabase;
import database.StatementPool;
import entries.EntryModel;
import entries.EntryStatement;
import entries.EntryWriter;
import mediation.AdapterListener;
import mediation.AdapterRegistry;
import service.ConnectionCallback;
import sqlite.StatementHandle;

/**
 * Holder whose four fields carry different objects depending on the constructor used:
 * state trackers, an IronSource interstitial load request, a service connection, or a
 * database with its insert adapter and statements.
 */
public final class InterstitialAdapterHolder implements AdapterListener {

    /**
     * Singleton instance of {@link InterstitialAdapterHolder}.
     */
    public static InterstitialAdapterHolder instance;

    /**
     * These are untyped so one class can serve every constructor; each reader casts to what its
     * matching constructor stored, and a mismatch fails with ClassCastException.
     */
    public final Object parameters;
    public final Object listener;
    public final Object context;
    public final Object adapter;

    /**
     * Each tracker receives the application context; the passed context itself is not kept.
     */
    public InterstitialAdapterHolder(Context context, AdapterConfig config) {
        Context applicationContext = context.getApplicationContext();
        parameters = new BatteryChargingTracker(applicationContext, config);
        listener = new BatteryNotLowTracker(applicationContext, config);
        this.context = new NetworkStateTracker(applicationContext, config);
        adapter = new StorageNotLowTracker(applicationContext, config);
    }

    /**
     * Registers the adapter under its instance ID and starts an IronSource load; if a check fails,
     * it reports an AdError to the adapter instead.
     */
    @Override
    public final void loadAd() {
        IronSourceAdapter interstitialAdapter = (IronSourceAdapter) adapter;
        // A missing key yields "0", so only an explicitly empty value fails the check below with
        // code 101.
        interstitialAdapter.b = ((Bundle) parameters).getString("instanceId", "0");
        interstitialAdapter.a = (MediationInterstitialListener) listener;
        Log.d("IronSourceMediationAdapter",
                String.format("Loading IronSource interstitial ad with instance ID: %s",
                        interstitialAdapter.b));
        AdapterRegistry adapterRegistry = AdapterRegistry.instance;
        Context adContext = (Context) context;
        String instanceId = interstitialAdapter.b;
        AdError adError;

        // Checks run in order: a non-Activity context gives 102, an empty instance ID gives 101,
        // and an ID whose load is still live gives 103.
        if (!(adContext instanceof Activity)) {
            adError = new AdError(102, "IronSource requires an Activity context to load ads.",
                    "com.google.ads.mediation.ironsource");
        } else {
            Activity activity = (Activity) adContext;
            if (!TextUtils.isEmpty(instanceId)) {
                ConcurrentHashMap<String, WeakReference<IronSourceAdapter>> map =
                        adapterRegistry.loadingAdapters;
                WeakReference<IronSourceAdapter> weakRef = map.get(instanceId);
                // A registered reference whose adapter was collected counts as free, so its entry
                // is overwritten below instead of blocking a new load.
                if (weakRef != null && weakRef.get() != null) {
                    adError = new AdError(103,
                            String.format("An ad is already loading for instance ID: %s",
                                    instanceId),
                            "com.google.ads.mediation.ironsource");
                } else {
                    WeakReference<IronSourceAdapter> adapterRef =
                            new WeakReference<>(interstitialAdapter);
                    if (adapterRef.get() == null) {
                        Log.e("IronSourceMediationAdapter",
                                "IronSource interstitial adapter weak reference has been lost.");
                    } else {
                        map.put(instanceId, adapterRef);
                    }

                    IronSource.loadISDemandOnlyInterstitial(activity, instanceId);
                    // Returning here keeps the started load from reaching the failure report at
                    // the end.
                    return;
                }
            } else {
                adError = new AdError(101, "Missing or invalid instance ID.",
                        "com.google.ads.mediation.ironsource");
            }
        }
        // Every rejected case reaches this single call with the error chosen above.
        interstitialAdapter.onAdFailedToLoad(adError);
    }

    public InterstitialAdapterHolder(IronSourceAdapter interstitialAdapter, Bundle serverParameters,
            MediationInterstitialListener listener, Context context) {
        adapter = interstitialAdapter;
        parameters = serverParameters;
        this.listener = listener;
        this.context = context;
    }

    public InterstitialAdapterHolder(xi1 xi, ConnectionCallback callback,
            ComponentName componentName, Context context) {
        adapter = xi;
        parameters = callback;
        listener = componentName;
        this.context = context;
    }

    /**
     * listener holds the insert writer; context and adapter hold the statements used by
     * runStatementForId and runStatement, respectively.
     */
    public InterstitialAdapterHolder(LocalDatabase database) {
        parameters = database;
        listener = new EntryWriter(this, database, 4);
        context = new EntryStatement(this, database, 0);
        adapter = new EntryStatement(this, database, 1);
    }

    /**
     * Get a singleton instance of {@link InterstitialAdapterHolder}.
     */
    public static synchronized InterstitialAdapterHolder getInstance(Context context,
            AdapterConfig config) {
        // Synchronized, so concurrent first calls build one instance; later calls ignore their
        // context and config and return that first holder.
        if (instance == null) {
            instance = new InterstitialAdapterHolder(context, config);
        }

        return instance;
    }

    /**
     * Relies on the adapter constructor's layout, since listener and adapter are cast back to the
     * mediation types.
     */
    @Override
    public final void onLoadFailed(AdError adError) {
        Log.e("IronSourceMediationAdapter", adError.getMessage());
        ((MediationInterstitialListener) listener).onAdFailedToLoad((IronSourceAdapter) adapter,
                adError);
    }

    /**
     * Runs the first shared statement with the given ID bound to its only argument.
     */
    public final void runStatementForId(String id) {
        LocalDatabase database = (LocalDatabase) parameters;
        // State is checked before a statement is acquired, so a failed check leaves the pool
        // untouched.
        database.checkState();
        StatementPool statementPool = (StatementPool) context;
        StatementHandle statement = statementPool.acquire();
        // Index 1 is the statement's single placeholder; a null ID is bound as NULL instead of as
        // a string.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        database.beginTransaction();
        try {
            statement.execute();
            // Success is marked only if execute returns, so an exception ends the transaction
            // unmarked.
            database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement goes back to the pool, and both steps run
            // even when execute throws.
            database.endTransaction();
            statementPool.release(statement);
        }
    }

    /**
     * Runs the second shared statement, which takes no arguments.
     */
    public final void runStatement() {
        LocalDatabase database = (LocalDatabase) parameters;
        database.checkState();
        StatementPool statementPool = (StatementPool) adapter;
        // Same acquire, transaction and release order as runStatementForId, but nothing is bound.
        StatementHandle statement = statementPool.acquire();
        database.beginTransaction();
        try {
            statement.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statementPool.release(statement);
        }
    }

    /**
     * Wraps the writer's insert in its own transaction, marked successful only when the insert
     * returns normally.
     */
    public final void insert(EntryModel entry) {
        LocalDatabase database = (LocalDatabase) parameters;
        database.checkState();
        database.beginTransaction();
        try {
            ((InsertAdapter) listener).insert(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
