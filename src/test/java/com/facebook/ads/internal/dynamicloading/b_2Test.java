/*
 * Runs b_2's static helpers against the Android framework as Robolectric models it, and asserts on
 * the framework objects that come back. These are a notification channel and a notification built
 * on it, a broadcast receiver and a sticky broadcast, job constraints, and a class loader over an
 * empty buffer.
 */
package com.facebook.ads.internal.dynamicloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsAndTheirChannel() {
        NotificationChannel channel = b_2.f();
        b_2.o(channel);
        NotificationManager manager = this.context.getSystemService(NotificationManager.class);
        // Registering the channel first gives g a channel to find in the manager.
        manager.createNotificationChannel(channel);
        NotificationChannel found = b_2.g(manager);
        assertEquals(NotificationManager.IMPORTANCE_LOW, found.getImportance());
        assertFalse(found.canShowBadge());
        Notification.Builder builder = b_2.z(b_2.C(b_2.D(b_2.d(b_2.e(this.context, found.getId())))));
        b_2.n(builder);
        Notification notification = builder.build();
        // The builder was started with found.getId(), so the notification must carry that
        // channel's id.
        assertEquals("offline_notification_channel", notification.getChannelId());
        assertEquals(Notification.BADGE_ICON_NONE, notification.getBadgeIconType());
        assertEquals(Notification.GROUP_ALERT_ALL, notification.getGroupAlertBehavior());
        assertNull(notification.getShortcutId());
    }

    @Test
    public void receiversAndJobs() {
        ArrayList<Intent> received = new ArrayList<>();
        b_2.r(this.context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("chat.PING"));
        this.context.sendBroadcast(new Intent("chat.PING"));
        // Robolectric queues broadcasts on the main looper, so the looper must be idled before the
        // receiver has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // A sticky broadcast stays held after it is sent, so i can return it for a matching
        // filter. The test expects its level extra, 42.
        this.context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        assertEquals(42, b_2.i(this.context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra("level", 0));
        JobInfo.Builder job = new JobInfo.Builder(1, new ComponentName(this.context, "chat.Job"));
        b_2.B(job, true);
        b_2.q(job, true);
        // B and q called with true must leave the job requiring both storage not low and battery
        // not low.
        JobInfo info = job.build();
        assertTrue(info.isRequireStorageNotLow());
        assertTrue(info.isRequireBatteryNotLow());
        // A and m take no arguments and are only required not to throw.
        b_2.A();
        b_2.m();
    }

    @Test
    public void aDexLoaderDelegatesToItsParent() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        // An empty buffer is enough, since only delegation to the parent is checked: String must
        // resolve to the very same class object.
        ClassLoader loader = b_2.l(ByteBuffer.allocate(0), parent);
        assertSame(parent, loader.getParent());
        assertSame(String.class, loader.loadClass("java.lang.String"));
    }
}
