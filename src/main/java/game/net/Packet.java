/*
 * The fields that matter depend on type; InputManager.encode and decode write and read only those.
 * targetId is never put on the wire: it picks the session that send uses.
 */
package game.net;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * One message between phones. Type 1 joins (name, color), 2 chats (message), 3 acks (timestamp),
 * 4 leaves and 5 syncs (messages by timestamp, channels by id); targetId is the connection it
 * is sent to.
 */
public final class Packet {
    public int type;
    public String name;
    public int color;
    public long timestamp;
    public int targetId;
    public ChatMessage message;
    public ConcurrentSkipListMap messages;
    public ConcurrentSkipListMap channels;
}
