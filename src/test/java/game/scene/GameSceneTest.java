/*
 * Runs a host room (state 3) and a client room (state 4) as two GameBeans in one process, both on
 * port 7921 at 127.0.0.1. It checks joining, message order, acks and leaving from either side.
 * phone wires each bean and room loads each scene. The helper until polls by idling the main
 * looper and also sleeping, so posted work and network threads can both move on. close stops both
 * sides after each test.
 */
package game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.game.core.GameBean;

import game.net.ChannelInfo;
import game.net.ChatMessage;
import game.view.BubbleItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.GameSettings;

/**
 * Two copies of the chat on this machine: a host, and a client whose host address is 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {
    private final GameBean host = phone("Ann");
    private final GameBean client = phone("Bob");
    private GameScene hosting;
    private GameScene joining;

    private static GameBean phone(String name) {
        GameBean bean = new GameBean();
        bean.appContext = RuntimeEnvironment.getApplication();
        bean.mainHandler = new Handler(Looper.getMainLooper());
        bean.initManagers();
        bean.initDeviceState();
        bean.settings = new GameSettings(new EditText(bean.appContext));
        bean.userName = name;
        bean.hostAddress = "127.0.0.1";
        bean.inputManager.port = 7921;
        // A scale of 1.0 leaves touch and layout coordinates unscaled.
        bean.screenMetrics.scaleX = bean.screenMetrics.scaleY = 1.0f;
        return bean;
    }

    /** The room of the state, loaded and set up as the loop does. */
    private static GameScene room(GameBean bean, int state) {
        // Sets currentState and requestedState to the same state, so fadeOut can detect the change
        // to 2. It then calls load and one release, in that order.
        GameScene scene = (GameScene) bean.primaryFactory.getScreen(state);
        bean.currentState = bean.requestedState = state;
        scene.load();
        scene.release();
        return scene;
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s of both looper time and wall time, before the final
        // check fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals(true, condition.getAsBoolean());
    }

    private static void say(GameBean bean, GameScene scene, String text) {
        SystemClock.sleep(5);
        bean.settings.chatInput.setText(text);
        // Key 14 sends whatever the input holds, so an empty input tests the empty case.
        scene.onKey(14);
    }

    /** Runs the loop's release and update until the room hands back screen 2. */
    private static void fadeOut(GameBean bean, GameScene scene) {
        // Each round runs release and then a 100 ms update, up to 50 rounds (5 s of game time),
        // until the scene requests screen 2.
        for (int i = 0; i < 50 && bean.requestedState != 2; i++) {
            scene.release();
            scene.update(100);
        }
        assertEquals(2, bean.requestedState);
    }

    private void join() throws InterruptedException {
        this.hosting = room(this.host, 3);
        this.joining = room(this.client, 4);
        // The header is in state 1 right after load, before the connection completes. Flags 2 is
        // the joined state the tests start from.
        assertEquals(1, this.joining.headerPanel.stateId);
        until(() -> this.joining.flags == 2);
    }

    @After
    public void close() {
        // Every test binds the same port 7921, so the host's server and both connections are
        // closed after each one.
        this.host.roomServer.reset();
        this.host.inputManager.disconnect();
        this.client.inputManager.disconnect();
    }

    @Test
    public void joinedPhonesSeeEveryMessageInOneOrder() throws InterruptedException {
        this.join();
        assertEquals(0, this.joining.headerPanel.stateId);
        // The host keys channels by id. The client took id 2 and sends the name and colour from
        // its bean.
        ChannelInfo bob = (ChannelInfo) this.hosting.channelMap.get(2);
        assertEquals("Bob", bob.name);
        assertEquals(this.client.userColor, bob.color);
        say(this.client, this.joining, "hello");
        // The client's log holds 2 entries after its first message, so it already had one entry
        // before any send.
        until(() -> this.joining.messageLog.size() == 2);
        say(this.host, this.hosting, "hi Bob");
        until(() -> this.joining.messageLog.size() == 3);
        // Empty input sends nothing, from either side.
        say(this.client, this.joining, "");
        say(this.host, this.hosting, "");
        SystemClock.sleep(5);
        say(this.client, this.joining, "bye");
        until(() -> this.joining.messageLog.size() == 4 && this.hosting.messageLog.size() == 4);
        // The client acks what it got: the host sends it nothing older again.
        until(() -> bob.lastTimestamp == (long) this.hosting.messageLog.lastKey());
        ArrayList<ChatMessage> hosts = new ArrayList<>(this.hosting.messageLog.values());
        ArrayList<ChatMessage> clients = new ArrayList<>(this.joining.messageLog.values());
        // Index 0 is left out of the comparison. From 1 on, both sorted logs must hold the same
        // texts, senders and colours in the same order.
        for (int i = 1; i < 4; i++) {
            assertEquals(hosts.get(i).text, clients.get(i).text);
            assertEquals(hosts.get(i).sender, clients.get(i).sender);
            assertEquals(hosts.get(i).color, clients.get(i).color);
        }
        assertEquals("hello", clients.get(1).text);
        assertEquals("Ann", clients.get(2).sender);
        BubbleItem bubble = (BubbleItem) this.joining.chatPanel.items.lastEntry().getValue();
        // The client's own last message, "bye", is drawn in the client's colour.
        assertEquals(this.client.userColor, bubble.paint.getColor());
    }

    @Test
    public void aClientLeavingDropsOutOfTheHostsMap() throws InterruptedException {
        this.join();
        // Key 8 leaves the room. The client's header turns to state 2 at once, before the host has
        // heard.
        this.joining.onKey(8);
        assertEquals(2, this.joining.headerPanel.stateId);
        // The host drops channel 2 once the leave reaches it, which leaves it one channel.
        until(() -> this.hosting.channelMap.get(2) == null);
        fadeOut(this.client, this.joining);
        assertEquals(0, this.client.inputManager.sessions.size());
        assertEquals(1, this.hosting.channelMap.size());
    }

    @Test
    public void theHostLeavingEndsTheClientsSession() throws InterruptedException {
        this.join();
        // Key 8 on the host closes its server, which shows on the client as flags 3.
        this.hosting.onKey(8);
        // The room closes to new phones (message 3) and the client's session ends.
        until(() -> this.joining.flags == 3 && this.host.roomServer.server == null);
        assertEquals(3, this.joining.headerPanel.stateId);
        long now = SystemClock.uptimeMillis();
        // A touch at (10, 10) comes before the client's fade. fadeOut must still reach screen 2
        // after it.
        this.joining.onTouch(10, 10, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        fadeOut(this.client, this.joining);
        fadeOut(this.host, this.hosting);
        // After both fades, the host keeps no session under the client's id 2.
        assertFalse(this.host.inputManager.sessions.containsKey(2));
    }
}
