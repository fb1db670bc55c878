/*
 * Encodes and decodes one packet of each type 1 to 5 through InputManager and checks that the
 * fields each type carries come back unchanged: a name and colour for type 1, a ChatMessage for
 * type 2, a timestamp for type 3, only the type for type 4, and the message and channel maps for
 * type 5.
 */
package game.net;

import static org.junit.Assert.assertEquals;

import app.util.ByteUtils;

import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputManagerTest {

    /**
     * Feeds encode's output straight into decode, so any field the two disagree on shows up as a
     * changed value in the returned packet.
     */
    private static Packet roundTrip(Packet packet) {
        return InputManager.decode(InputManager.encode(packet));
    }

    @Test
    public void everyPacketTypeCrossesTheWire() {
        Packet join = ByteUtils.newPacket(1);
        // A non-ASCII letter checks that the name's text survives the byte encoding, not only
        // plain ASCII.
        join.name = "Zoë";
        // An opaque colour with the top bit set is a negative int, so an encoding that dropped the
        // sign would fail here.
        join.color = 0xFF00FF00;
        Packet joined = roundTrip(join);
        assertEquals(1, joined.type);
        assertEquals("Zoë", joined.name);
        assertEquals(0xFF00FF00, joined.color);

        ChatMessage message = new ChatMessage();
        message.sender = "Ann";
        message.color = -16776961;
        message.text = "hi there";
        Packet chat = ByteUtils.newPacket(2);
        chat.message = message;
        ChatMessage chatted = roundTrip(chat).message;
        assertEquals("hi there", chatted.text);
        assertEquals(-16776961, chatted.color);

        Packet ack = ByteUtils.newPacket(3);
        // 0x123456789ABC needs more than 32 bits, so the timestamp must cross as a full long.
        ack.timestamp = 0x123456789ABCL;
        assertEquals(0x123456789ABCL, roundTrip(ack).timestamp);
        assertEquals(4, roundTrip(ByteUtils.newPacket(4)).type);

        ChannelInfo channel = new ChannelInfo();
        channel.name = "Bob";
        channel.id = 2;
        // A negative lastTimestamp checks that signed longs in a channel come back as they were.
        channel.lastTimestamp = -5L;
        channel.color = 7;
        Packet sync = ByteUtils.newPacket(5);
        sync.messages = new ConcurrentSkipListMap();
        // The key 9_000_000_000 is past Integer.MAX_VALUE, so message keys must be written as
        // longs, not ints.
        sync.messages.put(9_000_000_000L, message);
        sync.channels = new ConcurrentSkipListMap();
        sync.channels.put(2, channel);
        Packet synced = roundTrip(sync);
        assertEquals("Ann", ((ChatMessage) synced.messages.get(9_000_000_000L)).sender);
        ChannelInfo bob = (ChannelInfo) synced.channels.get(2);
        assertEquals("Bob", bob.name);
        assertEquals(-5L, bob.lastTimestamp);
        assertEquals(7, bob.color);
    }
}
