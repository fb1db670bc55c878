/*
 * Wraps a GameActivity built by Robolectric. The constructor replays surface creation, and frame
 * draws into an off-screen bitmap and advances both clocks. Until repeats frames while waiting on
 * a condition, touch scales layout units to pixels, and stop shuts down the loop and the network.
 */
package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Runs the app under Robolectric as a device would: the launcher Activity, the SurfaceHolder
 * callbacks, the frames the view system draws (onDraw) and the main thread's messages.
 */
public final class Device {
    public final GameActivity activity;
    public final CoreController view;
    public final Canvas canvas;
    public final Bitmap frame;

    public Device() {
        // setup runs the activity through create, start and resume.
        this.activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        this.view = this.activity.controller;
        this.frame = Bitmap.createBitmap(this.view.getWidth(), this.view.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.frame);
        // Each registered callback is told the surface was created and then changed to the view's
        // size, the order a real surface reports them in.
        for (SurfaceHolder.Callback callback : shadowOf(this.view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(this.view.getHolder());
            callback.surfaceChanged(this.view.getHolder(), PixelFormat.RGBA_8888, this.view.getWidth(), this.view.getHeight());
        }
    }

    /** One frame: the view is drawn and 16 ms pass on the main thread and on the loop's. */
    public void frame() {
        if (!this.view.willNotDraw()) {
            this.view.draw(this.canvas);
            // Robolectric's lockCanvas gives null: the frame onDraw would post is drawn here.
            if (this.view.sizeState == 3 && !this.view.transitioning) {
                this.screen();
            }
        }
        // idleFor advances the main looper's clock by 16 ms and runs whatever falls due, while the
        // sleep gives the game's own thread real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(16);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs frames until the condition holds; fails after ten seconds. */
    public void until(BooleanSupplier condition) {
        // 600 tries, each sleeping at least 16 ms, add up to about 9.6 s.
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            this.frame();
        }
        throw new AssertionError("timed out");
    }

    /** The screen shown, drawn into the frame. */
    public Bitmap screen() {
        this.activity.game.getCurrentScene().draw(this.canvas);
        return this.frame;
    }

    /** A touch at layout units, dispatched to the view in pixels. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // At scale 1.5, for example, the layout point (300, 480) is sent as (450, 720) pixels.
        MotionEvent event = MotionEvent.obtain(now, now, action, x * this.activity.game.screenMetrics.scaleX, y * this.activity.game.screenMetrics.scaleY, 0);
        this.view.dispatchTouchEvent(event);
        // Obtained events come from a pool and are returned once dispatched.
        event.recycle();
    }

    /** Ends the loop as a destroyed surface does, and closes any room left open. */
    public void stop() throws InterruptedException {
        this.view.surfaceDestroyed(this.view.getHolder());
        // The pause lets the loop's thread run after the surface is gone, before the room server
        // and input connection are reset.
        Thread.sleep(50);
        this.activity.game.roomServer.reset();
        this.activity.game.inputManager.disconnect();
    }
}
