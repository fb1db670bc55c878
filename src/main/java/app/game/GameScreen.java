/*
 * Base for one screen of the game: subclasses must load, update, draw and release their content,
 * while the enter, exit, key, touch and resume hooks do nothing unless overridden. Every screen
 * keeps the GameBean it was built with.
 */
package app.game;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

/**
 * Can switch different state of the game to show different game screen.
 */
public abstract class GameScreen {

    public final GameBean bean;
    public int flags;

    public abstract void draw(Canvas canvas);

    public abstract void load();

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onKey(int keyCode) {
    }

    public void onTouch(float x, float y, MotionEvent event) {
    }

    public abstract void release();

    public void onResume() {
    }

    public abstract void update(long time);

    public GameScreen(GameBean gameBean) {
        this.bean = gameBean;
    }
}
