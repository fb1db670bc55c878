/*
 * Drives a game on a surface view: a background thread updates the current screen about every 16
 * ms, while onDraw paints it once the surface is ready. Screens are switched by comparing the
 * application's currentState with requestedState. On a mismatch the loop raises transitioning,
 * onDraw then turns drawing off, and only after that does the loop swap screens, so no frame is
 * painted while screens are cleared. surfaceCreated starts the loop and surfaceDestroyed stops it.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.lifecycle.g_2;

import manager.ChatLog;

import app.game.GameScreen;
import app.game.ScreenMetrics;

public class CoreController extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * The application object must be a GameBean, or this cast throws.
	 */
	public final GameBean game;
	public final SurfaceHolder holder;
	public final ChatLog primaryFactory;
	public final ChatLog secondaryFactory;
	public boolean running;
	public Thread loop;
	public long lastUpdateTime;
	public long lastFrameTime;
	/**
	 * Set to 1 after a surface change and to 2 once the main handler has been sent message 16;
	 * onDraw paints only at 3.
	 */
	public int sizeState;

	public CoreController(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.game = (GameBean) context.getApplicationContext();
		(this.holder = this.getHolder()).addCallback(this);
		this.primaryFactory = this.game.primaryFactory;
		this.secondaryFactory = this.game.secondaryFactory;
		this.running = false;
	}

	public boolean transitioning;

	@Override
	public final void onDraw(final Canvas canvas) {
		if (this.sizeState != 0 && this.sizeState != 2) {
			if (this.sizeState == 1) {
				this.sizeState = 2;
				game.mainHandler.sendEmptyMessage(16);
			} else if (this.sizeState == 3) {
				final int currentState = game.currentState;
				final GameScreen scene = this.primaryFactory.getScreen(currentState);
				if (!this.transitioning) {
					final Canvas lockCanvas = holder.lockCanvas();
					if (lockCanvas != null) {
						scene.draw(lockCanvas);
						holder.unlockCanvasAndPost(lockCanvas);
					}
				}
			}
		}
		if (this.transitioning) {
			this.setWillNotDraw(true);
		}
		// Requests the next onDraw, which keeps painting every frame until drawing is turned off.
		this.invalidate();
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		final int currentState = game.currentState;
		if (currentState == game.requestedState) {
			this.primaryFactory.getScreen(currentState);
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public final boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
		final int currentState = game.currentState;
		if (currentState == game.requestedState) {
			this.primaryFactory.getScreen(currentState);
		}
		return super.onKeyUp(keyCode, keyEvent);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent motionEvent) {
		final int currentState = game.currentState;
		if (currentState == game.requestedState) {
			final GameScreen scene = this.primaryFactory.getScreen(currentState);
			final ScreenMetrics screenMetrics = game.screenMetrics;
			// Touch points are divided by the scale factors, so with scaleX 2 an x of 300 reaches
			// the screen as 150.
			scene.onTouch(motionEvent.getX() / screenMetrics.scaleX, motionEvent.getY() / screenMetrics.scaleY, motionEvent);
		}
		return true;
	}

	@Override
	public final void run() {
		while (this.running) {
			if (!this.transitioning) {
				final int currentState = this.game.currentState;
				if (currentState != -1 && currentState == this.game.requestedState) {
					final GameScreen scene = this.primaryFactory.getScreen(currentState);
					final long currentTimeMillis = System.currentTimeMillis();
					// On the first frame the delta is 0; after that, frames at 1000 and 1016 ms
					// pass 16 to update.
					if (this.lastFrameTime == 0L) {
						this.lastFrameTime = currentTimeMillis;
						this.lastUpdateTime = currentTimeMillis;
					}
					scene.update(currentTimeMillis - this.lastFrameTime);
					this.lastFrameTime = currentTimeMillis;
					// release runs at most once per 200 ms of wall time.
					if (currentTimeMillis - this.lastUpdateTime >= 200L) {
						scene.release();
						this.lastUpdateTime = currentTimeMillis;
					}
				} else {
					this.transitioning = true;
				}
			} else if (this.willNotDraw()) {
				final int requestedState = this.game.requestedState;
				// The values -2 and -4 end the activity; appContext must be an Activity, and the
				// thread exits without clearing running.
				if (requestedState == -2 || requestedState == -4) {
					game.currentState = requestedState;
					((Activity) this.game.appContext).finish();
					return;
				}
				if (requestedState == -3) {
					// drop the request and stay on the current screen
					this.primaryFactory.getScreen(this.game.requestedState = this.game.currentState).onExit();
				} else {
					// Both factories are emptied before the requested screen is loaded and made
					// current.
					this.primaryFactory.clear();
					this.secondaryFactory.clear();
					this.primaryFactory.getScreen(this.game.currentState = this.game.requestedState).load();
				}
				this.postOnMainThread();
				this.transitioning = false;
			}
			try {
				Thread.sleep(16L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
		this.sizeState = 1;
	}

	@Override
	public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
		this.setFocusable(true);
		// The flag keeps a second loop thread from starting.
		if (!this.running) {
			this.running = true;
			(this.loop = new Thread(this)).start();
		}
	}

	@Override
	public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
		// Waits for the loop to finish its current iteration, which may include a 16 ms sleep, so a
		// surface created next starts the only loop.
		this.running = false;
		try {
			this.loop.join();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	public final void postOnMainThread() {
		new Handler(Looper.getMainLooper()).post(new g_2(5, this));
	}

	public void setSizeState(final int sizeState) {
		this.sizeState = sizeState;
	}
}
