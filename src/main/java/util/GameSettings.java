/*
 * Holds one EditText, the chat input, fixed at construction.
 */
package util;

import android.widget.EditText;

/**
 * The Activity's controls that the screens read: the chat's input.
 */
public final class GameSettings {
    public final EditText chatInput;

    public GameSettings(EditText chatInput) {
        this.chatInput = chatInput;
    }
}
