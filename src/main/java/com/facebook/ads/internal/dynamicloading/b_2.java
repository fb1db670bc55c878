/*
 * Static one-line wrappers around Android platform calls, covering notification builders and
 * channels, job scheduling constraints, broadcast receiver registration and loading dex code from
 * a byte buffer. Each builder wrapper returns the builder it was given, so calls can be chained,
 * and the channel created by f is the one g looks up by the same id.
 */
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

public abstract class b_2 {

	public static void A() {
    }

    /**
     * Passing null clears any shortcut id set earlier on this builder.
     */
    public static Notification.Builder C(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder D(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static Notification.Builder d(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    /**
     * Uses the constructor that binds the notification to the channel whose id is str.
     */
    public static Notification.Builder e(Context context, String str) {
        return new Notification.Builder(context, str);
    }

    public static NotificationChannel f() {
        // The channel id must match the one looked up in g.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications",
                NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel g(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void m() {
    }

    public static Intent i(Context context, IntentFilter intentFilter) {
        // With a null receiver nothing is registered; the current sticky intent matching the
        // filter is returned.
        return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * When z is true the job waits until the device is not low on storage.
     */
    public static void B(JobInfo.Builder builder, boolean z) {
        builder.setRequiresStorageNotLow(z);
    }

    /**
     * Every notification in the group may alert, the summary and the children alike.
     */
    public static void n(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void o(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    /**
     * When z is true the job runs only while the battery is not low.
     */
    public static void q(JobInfo.Builder builder, boolean z) {
        builder.setRequiresBatteryNotLow(z);
    }

    /**
     * Classes are read from the dex bytes in byteBuffer, and lookups go first to the parent
     * classLoader.
     */
    public static InMemoryDexClassLoader l(ByteBuffer byteBuffer, ClassLoader classLoader) {
        return new InMemoryDexClassLoader(byteBuffer, classLoader);
    }

    public static void r(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Not exported: the receiver gets no broadcasts sent by other apps.
        context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static Notification.Builder z(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }
}
