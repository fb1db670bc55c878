/*
 * Runs the menu screen. Load builds a background, a create button and a join button that share one
 * hit area, and a fade overlay. Draw paints them back to front with the overlay last, and update
 * advances only the overlay's alpha. A press on a button sets the bean's requested state.
 */
package game.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.game.GameScreen;

import com.game.core.GameBean;

import game.view.FadeEffect;
import game.view.FadeOverlay;
import game.view.StatusIcon;

/**
 * Screen 2, the menu: create a room (state 3, the host's GameScene) or join one (state 4,
 * GameScene variant 0). Back here requests -2, which ends the activity.
 */
public final class MenuScene extends GameScreen {
    /** Where the two buttons stand, and the hit area they share, in layout units. */
    public static final int[] CREATE_POSITION = {200, 420};
    public static final int[] JOIN_POSITION = {720, 420};
    public static final int[] BUTTON_AREA = {0, 0, 360, 140};
    public StatusIcon background;
    public FadeEffect createButton;
    public StatusIcon joinButton;
    public FadeOverlay animator;

    public MenuScene(GameBean bean) {
        super(bean);
    }

    @Override
    public final void load() {
        // Load must run before draw, update or onTouch, since those methods dereference the fields
        // built here.
        this.background = new StatusIcon(this.bean, 0);
        this.background.setStyle(2);
        this.createButton = new FadeEffect(this.bean);
        this.createButton.setState(5);
        this.createButton.setOffset(CREATE_POSITION);
        this.createButton.setHitRect(BUTTON_AREA);
        this.joinButton = new StatusIcon(this.bean, 1);
        this.joinButton.setStyle(3);
        this.joinButton.setOffset(JOIN_POSITION);
        this.joinButton.setHitRect(BUTTON_AREA);
        this.animator = new FadeOverlay(this.bean, 1);
        this.animator.setMode(3);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The overlay is drawn last, so it lies over both buttons and the background.
        this.background.drawIcon(canvas);
        this.createButton.drawStep(canvas);
        this.joinButton.drawIcon(canvas);
        this.animator.drawOverlay(canvas);
    }

    @Override
    public final void onTouch(float x, float y, MotionEvent event) {
        // Only the press counts, so moves and releases over a button request nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Create is tested first, so a point inside both hit areas picks create.
            if (this.createButton.hitTest((int) x, (int) y)) {
                this.bean.requestedState = 3;
            } else if (this.joinButton.hitTest((int) x, (int) y)) {
                this.bean.requestedState = 4;
            }
        }
    }

    @Override
    public final void onEnter() {
        this.bean.requestedState = -2;
    }

    @Override
    public final void update(long time) {
        // Only the overlay takes a time step; the buttons get none here.
        this.animator.updateAlpha(time);
    }

    @Override
    public final void release() {
    }
}
