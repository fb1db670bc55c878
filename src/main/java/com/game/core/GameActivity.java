/*
 * Starts the app's screen. onCreate wires the GameBean to this activity and to a main-thread
 * Handler whose messages come back to handleMessage, loads the saved name, host and port, and
 * finds the game view and chat input. Every input path (the editor's send action, Back and resume)
 * asks currentScreen first and does nothing while the loop is between screens. handleMessage turns
 * message codes into view work: sizing the layout, the soft keyboard and the input panel's
 * visibility. It reports every message as handled.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.game.wifichat.R;

import app.game.GameScreen;
import app.game.ScreenMetrics;
import util.GameSettings;

/**
 * The launcher: sets the GameBean going, shows the CoreController with the chat's input panel
 * and carries out the messages that the screens send to the main thread.
 */
public final class GameActivity extends Activity implements Handler.Callback, TextView.OnEditorActionListener {
    /** The layout units that a screen's width and height span. */
    public static final float LAYOUT_WIDTH = 1280.0f;
    public static final float LAYOUT_HEIGHT = 720.0f;
    public GameBean game;
    public CoreController controller;
    public View inputPanel;
    public EditText chatInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application object is cast, so the app's Application must be a GameBean, or this
        // throws ClassCastException.
        final GameBean game = this.game = (GameBean) this.getApplication();
        game.appContext = this;
        // Passing this as the callback sends every message posted on the bean's handler to
        // handleMessage, on the main thread.
        game.mainHandler = new Handler(Looper.getMainLooper(), this);
        game.initManagers();
        game.initDeviceState();
        // The settings a user can change, e.g. the host's address before joining its room.
        final SharedPreferences settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Each setting falls back to a default when none was saved; the device model names the
        // user.
        game.userName = settings.getString("user_name", Build.MODEL);
        game.hostAddress = settings.getString("host_address", "192.168.43.1");
        // The port is written into the bean's InputManager, so that manager must already be set on
        // the bean by this point.
        game.inputManager.port = settings.getInt("port", 7900);
        this.setContentView(R.layout.main);
        this.controller = this.findViewById(R.id.game_view);
        this.inputPanel = this.findViewById(R.id.input_panel);
        this.chatInput = this.findViewById(R.id.chat_input);
        this.chatInput.setOnEditorActionListener(this);
        // GameSettings is given chatInput, so it is made only after findViewById has set that
        // field.
        game.settings = new GameSettings(this.chatInput);
    }

    /**
     * The screen shown, or null while the loop changes screens.
     */
    public final GameScreen currentScreen() {
        // The two states differ while a change of screen is pending; callers then get null and
        // leave the screen alone.
        return this.game.currentState == this.game.requestedState ? this.game.getCurrentScene() : null;
    }

    @Override
    public final boolean handleMessage(Message message) {
        final GameScreen screen = this.currentScreen();
        // Any other what is ignored, yet still reported as handled by the true below.
        switch (message.what) {
            case 8:
                if (screen != null) {
                    screen.onKey(8);
                }
                break;
            case 13:
                this.chatInput.setText("");
                break;
            case 16:
                final ScreenMetrics metrics = game.screenMetrics;
                metrics.width = this.controller.getWidth();
                metrics.height = this.controller.getHeight();
                // Converts layout units to pixels. A 1920 by 1080 view gives scaleX and scaleY of
                // 1.5; with a density of 3, bitmapScaleX is 0.5, and the 20-unit corner radius
                // becomes 30 pixels.
                metrics.scaleX = metrics.width / LAYOUT_WIDTH;
                metrics.scaleY = metrics.height / LAYOUT_HEIGHT;
                // decodeResource has already scaled the images by the display's density.
                final float density = this.getResources().getDisplayMetrics().density;
                metrics.bitmapScaleX = metrics.scaleX / density;
                metrics.bitmapScaleY = metrics.scaleY / density;
                metrics.cornerRadius = 20.0f * metrics.scaleX;
                // The controller's size state is set last, after every metric has been written.
                this.controller.setSizeState(3);
                break;
            case 17:
                if (screen != null) {
                    screen.onKey(18);
                }
                break;
            case 19:
            case 20:
                if (screen != null) {
                    screen.onResume();
                }
                // 19 shows the keyboard and 20 hides it. Neither case breaks, so both fall through
                // and also set the panel's visibility.
                this.showKeyboard(message.what == 19);
                // The panel follows, as it does after every layout (11).
            case 11:
                // The panel follows game.inputShown; when it is false the panel is GONE, so it
                // takes no layout space.
                this.inputPanel.setVisibility(game.inputShown ? View.VISIBLE : View.GONE);
                break;
            case 12:
                this.showKeyboard(false);
                break;
        }
        return true;
    }

    public final void showKeyboard(boolean show) {
        final InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            this.chatInput.requestFocus();
            keyboard.showSoftInput(this.chatInput, 0);
        } else {
            keyboard.hideSoftInputFromWindow(this.chatInput.getWindowToken(), 0);
        }
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        final GameScreen screen = this.currentScreen();
        // A hardware Enter comes down and up: only the first sends.
        if (screen != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            // event is null when the action comes from the soft keyboard, which fires once; a
            // key's up half is ignored.
            screen.onKey(14);
        }
        // Returning true consumes every action id, so the editor's own handling never runs.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back doesn't finish the activity. The shown
        // screen's onEnter handles it instead, and with no screen the press is dropped.
        final GameScreen screen = this.currentScreen();
        if (screen != null) {
            screen.onEnter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume runs first, as Activity requires, and then the shown screen resumes.
        final GameScreen screen = this.currentScreen();
        if (screen != null) {
            screen.onResume();
        }
    }
}
