/*
 * Holds a bean's paint map keyed by id, synchronized so several threads may use it, plus a scale
 * value that starts at 0.
 */
package manager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.game.core.GameBean;

/**
 * The paints that CanvasRenderer builds by id, shared by every view of the bean.
 */
public final class ResourcePool {
    public final GameBean gameBean;
    public final Map paintCache = Collections.synchronizedMap(new HashMap());
    public float scale;

    public ResourcePool(GameBean gameBean) {
        this.gameBean = gameBean;
    }
}
