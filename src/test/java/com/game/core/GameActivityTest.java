/*
 * Runs the app through a Device for each test. Start saves join settings and waits until the view
 * reports size state 3, and stop shuts everything down. Each test drives touches, back presses or
 * surface events and polls the bean until its state changes.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import game.scene.GameScene;
import game.scene.MenuScene;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private Device device;

    @Before
    public void start() {
        // The user's settings: join a host on this machine.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("host_address", "127.0.0.1").putInt("port", 7911).commit();
        this.device = new Device();
        this.device.until(() -> this.device.view.sizeState == 3);
    }

    @After
    public void stop() throws InterruptedException {
        this.device.stop();
    }

    @Test
    public void startLoadsTheMenuAndDrawsIt() {
        GameBean game = this.device.activity.game;
        assertEquals(2, game.currentState);
        assertTrue(game.getCurrentScene() instanceof MenuScene);
        // Message 16 measured the view: 1920 by 1080 pixels for 1280 by 720 layout units.
        assertEquals(1920, game.screenMetrics.width);
        // 1920 / 1280 = 1.5, the factor Device.touch multiplies layout units by.
        assertEquals(1.5f, game.screenMetrics.scaleX, 0.001f);
        // The test waits for the overlay's stateId 0 and then six more frames before reading
        // pixels.
        this.device.until(() -> ((MenuScene) game.getCurrentScene()).animator.stateId == 0);
        for (int frame = 0; frame < 6; frame++) {
            this.device.frame();
        }
        // The create button's first five frames are dimmed. The menu's background, and its create and join buttons where they stand.
        assertEquals(0xFF1A237E, this.device.frame.getPixel(10, 10));
        // Pixel (310, 640) is layout (206.7, 426.7), just past the create button's (200, 420).
        // Pixel (1090, 640) is layout (726.7, 426.7), just past the join button's (720, 420).
        assertEquals(0xFF2E7D32, this.device.frame.getPixel(310, 640));
        assertEquals(0xFF00838F, this.device.frame.getPixel(1090, 640));
    }

    private static long loops() {
        // Counts live threads whose stack contains CoreController.run, meaning running game loops.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(call -> call.getClassName().equals(CoreController.class.getName()) && call.getMethodName().equals("run"))).count();
    }

    @Test
    public void aSurfaceRecreatedAtOnceKeepsOneLoop() {
        long before = loops();
        this.device.view.surfaceDestroyed(this.device.view.getHolder());
        // Recreated at once, with no frame in between, the surface must not leave a second loop
        // running.
        this.device.view.surfaceCreated(this.device.view.getHolder());
        for (int frame = 0; frame < 4; frame++) {
            this.device.frame();
        }
        assertEquals(before, loops());
    }

    @Test
    public void createOpensTheHostsRoom() {
        // Layout (300, 480) lies 100 and 60 units past the create button's position. The room is
        // ready once flags reads 1 with one channel open.
        this.device.touch(MotionEvent.ACTION_DOWN, 300, 480);
        this.device.until(() -> this.device.activity.game.currentState == 3);
        GameScene room = (GameScene) this.device.activity.game.getCurrentScene();
        this.device.until(() -> room.flags == 1);
        assertEquals(1, room.channelMap.size());
    }

    @Test
    public void joinOpensTheClientsRoomAndAnUnreachableHostEndsIt() {
        this.device.touch(MotionEvent.ACTION_DOWN, 800, 480);
        this.device.until(() -> this.device.activity.game.currentState == 4);
        GameScene room = (GameScene) this.device.activity.game.getCurrentScene();
        assertEquals(0, room.variant);
        // Nobody listens there: after its tries the session reads as the host ending it.
        this.device.until(() -> room.flags == 3);
        // A press at (100, 100) on the ended room must bring back the menu, state 2.
        this.device.touch(MotionEvent.ACTION_DOWN, 100, 100);
        this.device.until(() -> this.device.activity.game.currentState == 2);
    }

    @Test
    public void backOnTheMenuEndsTheActivity() {
        // -2 is the state MenuScene.onEnter requests.
        this.device.activity.onBackPressed();
        this.device.until(() -> this.device.activity.isFinishing());
        assertEquals(-2, this.device.activity.game.currentState);
    }
}
