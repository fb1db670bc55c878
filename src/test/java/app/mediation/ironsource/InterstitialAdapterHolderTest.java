/*
 * Tests InterstitialAdapterHolder under Robolectric in two roles. When loading an interstitial,
 * each refusal reaches the failure listener with its own code, and a started load registers the
 * adapter in the shared AdapterRegistry. When writing rows of the entries database, inserts and
 * deletes change the row count as expected, and a failed insert leaves no transaction open.
 * getInstance must hand out one shared holder.
 */
package app.mediation.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;

import com.google.ads.mediation.ironsource.IronSourceAdapter;
import com.google.android.gms.ads.AdError;
import com.ironsource.mediationsdk.IronSource;

import config.AdapterConfig;
import database.LocalDatabase;
import entries.EntryModel;
import entries.EntryWriter;
import mediation.AdapterRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdapterHolderTest {
    private final Context application = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final IronSourceAdapter adapter = new IronSourceAdapter();
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty failure
     * list.
     */
    private final ArrayList<AdError> failures = new ArrayList<>();

    /** Loads the interstitial of an instance ID (none: no key) from a context; the failure code, or 0. */
    private int load(Context context, String instanceId) {
        Bundle parameters = new Bundle();
        // With no key the holder falls back to instance ID "0", as the first test asserts.
        if (instanceId != null) {
            parameters.putString("instanceId", instanceId);
        }
        new InterstitialAdapterHolder(this.adapter, parameters, (adapter, error) -> this.failures.add(error), context).loadAd();
        // Only the first failure's code is reported, and 0 means the listener was never called.
        return this.failures.isEmpty() ? 0 : this.failures.get(0).getCode();
    }

    @Test
    public void aLoadRegistersTheAdapterAndCallsIronSource() {
        assertEquals(0, this.load(this.activity, null));
        assertEquals("0", IronSource.lastInstanceId);
        assertSame(this.adapter, AdapterRegistry.instance.loadingAdapters.get("0").get());
        // The registry is a static singleton, so each test removes what it added. A leftover "0"
        // would make a later load of that ID fail with 103.
        AdapterRegistry.instance.loadingAdapters.remove("0");
    }

    @Test
    public void withoutAnActivityTheLoadFailsWith102() {
        // The application context is not an Activity, and the holder refuses it with code 102.
        assertEquals(102, this.load(this.application, "5"));
    }

    @Test
    public void anEmptyInstanceIdFailsWith101() {
        assertEquals(101, this.load(this.activity, ""));
    }

    @Test
    public void aSecondLoadOfALoadingIdFailsWith103() {
        IronSourceAdapter loading = new IronSourceAdapter();
        // Seeding the registry makes ID "9" look as if a load is already under way.
        AdapterRegistry.instance.loadingAdapters.put("9", new WeakReference<>(loading));
        assertEquals(103, this.load(this.activity, "9"));
        AdapterRegistry.instance.loadingAdapters.remove("9");
    }

    @Test
    public void aFailedLoadReachesTheListener() {
        ArrayList<Object> told = new ArrayList<>();
        AdError error = new AdError(3, "no fill", "test");
        // Calling onLoadFailed directly checks that the listener receives the holder's adapter
        // along with the error.
        new InterstitialAdapterHolder(this.adapter, new Bundle(), (adapter, adError) -> told.add(adapter), this.activity).onLoadFailed(error);
        assertSame(this.adapter, told.get(0));
    }

    @Test
    public void theTrackersAreSharedAndKeepTheApplication() {
        InterstitialAdapterHolder holder = InterstitialAdapterHolder.getInstance(this.activity, new AdapterConfig());
        // A second call, even with another context and a new config, returns the same holder.
        assertSame(holder, InterstitialAdapterHolder.getInstance(this.application, new AdapterConfig()));
        // Both trackers keep the application context, even though the activity was passed first.
        assertSame(this.application, ((BatteryChargingTracker) holder.parameters).appContext);
        assertSame(this.application, ((StorageNotLowTracker) holder.adapter).appContext);
    }

    private static long count(LocalDatabase database) {
        // Counts every row of the entries table directly through the underlying SQLiteDatabase.
        return DatabaseUtils.queryNumEntries(database.database, "entries");
    }

    @Test
    public void entriesAreInsertedAndDeleted() {
        LocalDatabase database = new LocalDatabase(this.application, "entries.db");
        InterstitialAdapterHolder holder = new InterstitialAdapterHolder(database);
        holder.insert(new EntryModel("a", "1"));
        holder.insert(new EntryModel("a", "2"));
        holder.insert(new EntryModel("b", null));
        assertEquals(3, count(database));
        // A null id deletes nothing, and "a" deletes its two rows and leaves "b". runStatement
        // then empties the table, so the counts run 3, 3, 1, 0.
        holder.runStatementForId(null);
        assertEquals(3, count(database));
        holder.runStatementForId("a");
        assertEquals(1, count(database));
        holder.runStatement();
        assertEquals(0, count(database));
    }

    @Test
    public void aFailingInsertRollsBackAndAClosedDatabaseRefuses() {
        LocalDatabase database = new LocalDatabase(this.application, "entries.db");
        InterstitialAdapterHolder holder = new InterstitialAdapterHolder(database);
        try {
            holder.insert(new EntryModel(null, "x"));
            fail();
        } catch (SQLiteConstraintException expected) {
            // After the constraint failure no transaction is left open, and the writer's lent flag
            // is back to false.
            assertFalse(database.database.inTransaction());
            assertFalse(((EntryWriter) holder.listener).lent.get());
        }
        assertEquals(0, count(database));
        // Closing the database underneath the holder makes the next statement run fail.
        database.database.close();
        try {
            holder.runStatement();
            fail();
        } catch (IllegalStateException expected) {
            // checkState refuses a closed database
        }
    }
}
