/*
 * Builds one screen per game state on first request and caches it, and also holds a synchronized
 * drawable map. Clear empties both, so the next getScreen call makes new screens.
 */
package manager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.game.core.GameBean;

import app.game.GameScreen;
import game.scene.GameScene;
import game.scene.MenuScene;

/**
 * Kind 1 makes and keeps one screen per state; kind 0 keeps the decoded drawables by image id.
 */
public final class ChatLog {
    public final GameBean bean;
    public final int kind;
    /**
     * This map is synchronized on its own, unlike screens, which in this class only the
     * synchronized methods touch.
     */
    public final Map drawableCache = Collections.synchronizedMap(new HashMap());
    public final Map screens = new HashMap();

    public ChatLog(GameBean bean, int kind) {
        this.bean = bean;
        this.kind = kind;
    }

    /**
     * State 2 is the menu, 3 a room this phone hosts and 4 a room it joins; any other state has
     * no screen.
     */
    public final synchronized GameScreen getScreen(int state) {
        // The int state is boxed to an Integer key, so calling getScreen(3) twice returns the same
        // GameScene.
        GameScreen screen = (GameScreen) this.screens.get(state);
        if (screen == null) {
            switch (state) {
                case 2:
                    screen = new MenuScene(this.bean);
                    break;
                case 3:
                    screen = new GameScene(this.bean, 1);
                    break;
                case 4:
                    screen = new GameScene(this.bean, 0);
                    break;
                default:
                    // An unknown state returns null and leaves nothing cached, so it is retried on
                    // every call.
                    return null;
            }
            this.screens.put(state, screen);
        }
        return screen;
    }

    public final synchronized void clear() {
        this.screens.clear();
        this.drawableCache.clear();
    }
}
