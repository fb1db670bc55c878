package game.net;

/**
 * One line of the chat: who sent it, the sender's colour (seed) and the text.
 */
public final class ChatMessage {
    public String sender;
    public int seed;
    public String text;
}
