package com.facebook.ads.internal.dynamicloading;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

/**
 * Each method wraps exactly one platform call, so callers reach these newer notification, job,
 * receiver and dex-loading APIs only through this class.
 */
public abstract class b_2 {

	public static void A() {
    }

    public static Notification.Builder C(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder D(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static Notification.Builder d(Notification.Builder builder) {
        return builder.setBadgeIconType(0);
    }

    public static Notification.Builder e(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static NotificationChannel f() {
        // Importance 2 is IMPORTANCE_LOW; the channel id must match the one looked up in g.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", 2);
    }

    public static NotificationChannel g(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void m() {
    }

    public static Intent i(Context context, IntentFilter intentFilter) {
        // With a null receiver nothing is registered; the current sticky intent matching the
        // filter is returned. Flag 4 is RECEIVER_NOT_EXPORTED.
        return context.registerReceiver(null, intentFilter, 4);
    }

    public static void B(JobInfo.Builder builder, boolean z) {
        builder.setRequiresStorageNotLow(z);
    }

    public static void n(Notification.Builder builder) {
        builder.setGroupAlertBehavior(0);
    }

    public static void o(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static void q(JobInfo.Builder builder, boolean z) {
        builder.setRequiresBatteryNotLow(z);
    }

    public static InMemoryDexClassLoader l(ByteBuffer byteBuffer, ClassLoader classLoader) {
        // The dex is read from the buffer; the given loader is the parent for delegation.
        return new InMemoryDexClassLoader(byteBuffer, classLoader);
    }

    public static void r(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Flag 4 keeps the receiver from getting broadcasts sent by other apps.
        context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    public static Notification.Builder z(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }
}
