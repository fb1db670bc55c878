/*
 * Plain mutable record that InputManager writes and reads as sender, color and text, in that
 * order.
 */
package game.net;

/**
 * One line of the chat: who sent it, the sender's colour and the text.
 */
public final class ChatMessage {
    public String sender;
    public int color;
    public String text;
}
