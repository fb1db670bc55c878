/*
 * Plain mutable record of one phone in a room; InputManager.decode fills it from a type 5 packet
 * and keys it by id.
 */
package game.net;

/**
 * A phone in the host's room: its name, connection id, colour and the stamp of the newest
 * message it has acked.
 */
public final class ChannelInfo {
    public String name;
    public int id;
    public long lastTimestamp;
    public int color;
}
