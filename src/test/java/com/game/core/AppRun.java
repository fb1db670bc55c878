/*
 * Drives a Device for a number of frames, saves the resulting frame bitmap as a PNG, stops the
 * device and prints the current state.
 */
package com.game.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, runs its loop for -Dseconds (3 by default) and writes the
 * screen shown to target/screen.png. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        // The seconds property is read as a long, so 3 seconds give 3000 / 32 = 93 frames, with
        // integer division dropping the remainder.
        for (long frames = Long.getLong("seconds", 3) * 1000 / 32; frames > 0; frames--) {
            device.frame();
        }
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            device.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stopping ends the loop and closes any open room before the state is printed.
        device.stop();
        System.out.println("screen " + device.activity.game.currentState + " drawn to " + file.getAbsolutePath());
    }
}
