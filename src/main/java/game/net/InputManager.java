/*
 * Carries the chat's packets between phones, keeping one Session per connection id in sessions.
 * open puts a session in the map, and its writer thread adopts a socket or connects, then starts a
 * reader thread. send encodes on the caller's thread and queues the bytes on that writer, so
 * writes to one connection keep their order. A failed connect or read goes through dropped.
 * disconnect closes everything and clears userInfos and channelInfos.
 */
package game.net;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.game.PacketBuffer;
import app.util.ByteUtils;

/**
 * The chat's connections: one session per connection id, each a TCP socket. A packet goes on the
 * wire as its length, then the bytes PacketBuffer wrote; every packet read goes to the listener.
 * A session that drops reads as a type 4 from its connection.
 */
public final class InputManager {
    /**
     * Keyed by connection id; ConcurrentSkipListMap lets the main, reader and writer threads use
     * these maps at once.
     */
    public ConcurrentSkipListMap channelInfos = new ConcurrentSkipListMap();
    public final ConcurrentSkipListMap userInfos = new ConcurrentSkipListMap();
    public final ConcurrentSkipListMap sessions = new ConcurrentSkipListMap();
    /**
     * Called on each session's reader thread, not the main thread; it is read afresh for every
     * packet, so a newly set listener takes effect at once.
     */
    public SceneListener listener;
    /** The port a host listens on and a client connects to. */
    public int port = 7900;

    /**
     * Opens a session to each user held that has none; the user's name is its address.
     */
    public final void register() {
        // A user whose session is open or still connecting is skipped, so repeated calls open no
        // duplicates.
        for (UserInfo user : (Collection<UserInfo>) this.userInfos.values()) {
            if (!this.sessions.containsKey(user.id)) {
                this.open(user.id, null, user.name);
            }
        }
    }

    /**
     * Starts the session of a connection: over a socket already connected, or else to host.
     */
    public final void open(int id, Socket socket, String host) {
        Session session = new Session(id);
        // The session is in the map before it connects, so send can already queue packets; they
        // run on the single writer only after start finishes.
        this.sessions.put(id, session);
        session.writer.execute(() -> session.start(socket, host));
    }

    /**
     * Writes the packet, as it is now, to the session of its targetId; none, nothing is sent.
     */
    public final void send(Packet packet) {
        Session session = (Session) this.sessions.get(packet.targetId);
        if (session != null) {
            // Encoding happens here, on the caller's thread, so later changes to the packet aren't
            // sent.
            byte[] bytes = encode(packet);
            session.writer.execute(() -> session.write(bytes));
        }
    }

    /**
     * Closes every session and forgets the room's users and channels.
     */
    public final void disconnect() {
        for (Object id : this.sessions.keySet()) {
            // Each session is removed before it closes, so when its reader fails, dropped finds it
            // gone and reports no type 4 for a deliberate disconnect.
            Session session = (Session) this.sessions.remove(id);
            if (session != null) {
                session.close();
            }
        }
        this.userInfos.clear();
        this.channelInfos.clear();
    }

    static byte[] encode(Packet packet) {
        PacketBuffer buffer = new PacketBuffer();
        // Every packet starts with its type; type 4, and any type not listed, carries nothing
        // else.
        buffer.writeInt(packet.type);
        switch (packet.type) {
            case 1:
                buffer.writeString(packet.name);
                buffer.writeInt(packet.color);
                break;
            case 2:
                writeMessage(buffer, packet.message);
                break;
            case 3:
                writeLong(buffer, packet.timestamp);
                break;
            case 5:
                // Copying into lists first makes each count match the entries written after it,
                // even if the map changes meanwhile. Entries go in ascending key order.
                ArrayList<Map.Entry> messages = new ArrayList(packet.messages.entrySet());
                buffer.writeInt(messages.size());
                for (Map.Entry entry : messages) {
                    writeLong(buffer, (Long) entry.getKey());
                    writeMessage(buffer, (ChatMessage) entry.getValue());
                }
                ArrayList<ChannelInfo> channels = new ArrayList(packet.channels.values());
                buffer.writeInt(channels.size());
                for (ChannelInfo channel : channels) {
                    buffer.writeString(channel.name);
                    buffer.writeInt(channel.id);
                    writeLong(buffer, channel.lastTimestamp);
                    buffer.writeInt(channel.color);
                }
                break;
        }
        // writePos is taken as the total written, and the chunks in buffer.vector are joined in
        // order into one array of that size.
        byte[] bytes = new byte[buffer.writePos];
        int at = 0;
        for (Object chunk : (Vector) buffer.vector) {
            byte[] part = (byte[]) chunk;
            System.arraycopy(part, 0, bytes, at, part.length);
            at += part.length;
        }
        return bytes;
    }

    static Packet decode(byte[] bytes) {
        PacketBuffer buffer = new PacketBuffer(bytes);
        // Fields are read back in exactly the order encode wrote them; any mismatch would shift
        // every later field.
        Packet packet = ByteUtils.newPacket(buffer.readInt());
        switch (packet.type) {
            case 1:
                packet.name = buffer.readString();
                packet.color = buffer.readInt();
                break;
            case 2:
                packet.message = readMessage(buffer);
                break;
            case 3:
                packet.timestamp = readLong(buffer);
                break;
            case 5:
                // Keys are the boxed timestamp and channel id; for a duplicate key, the last entry
                // read wins.
                packet.messages = new ConcurrentSkipListMap();
                for (int count = buffer.readInt(); count > 0; count--) {
                    long timestamp = readLong(buffer);
                    packet.messages.put(timestamp, readMessage(buffer));
                }
                packet.channels = new ConcurrentSkipListMap();
                for (int count = buffer.readInt(); count > 0; count--) {
                    ChannelInfo channel = new ChannelInfo();
                    channel.name = buffer.readString();
                    channel.id = buffer.readInt();
                    channel.lastTimestamp = readLong(buffer);
                    channel.color = buffer.readInt();
                    packet.channels.put(channel.id, channel);
                }
                break;
        }
        return packet;
    }

    static void writeLong(PacketBuffer buffer, long value) {
        // The high 32 bits go first, then the low 32.
        buffer.writeInt((int) (value >>> 32));
        buffer.writeInt((int) value);
    }

    static long readLong(PacketBuffer buffer) {
        long high = buffer.readInt();
        // The low int is masked so its sign doesn't spread into the high bits: 2147483648 travels
        // as 0 and -2147483648 and reads back as 2147483648.
        return high << 32 | buffer.readInt() & 0xFFFFFFFFL;
    }

    static void writeMessage(PacketBuffer buffer, ChatMessage message) {
        buffer.writeString(message.sender);
        buffer.writeInt(message.color);
        buffer.writeString(message.text);
    }

    static ChatMessage readMessage(PacketBuffer buffer) {
        ChatMessage message = new ChatMessage();
        message.sender = buffer.readString();
        message.color = buffer.readInt();
        message.text = buffer.readString();
        return message;
    }

    /**
     * One connection. Its writer thread connects and writes in order, so no caller waits on the
     * network; its reader thread hands each packet read to the listener.
     */
    final class Session implements Runnable {
        final int id;
        final ExecutorService writer = Executors.newSingleThreadExecutor();
        /**
         * Volatile because it is set on the writer thread and read by close and by the reader from
         * other threads.
         */
        volatile Socket socket;
        DataOutputStream out;

        Session(int id) {
            this.id = id;
        }

        void start(Socket connected, String host) {
            try {
                // An accepted socket is adopted as it is; otherwise a new socket connects to host
                // on port, with a 5000 ms timeout.
                this.socket = connected != null ? connected : new Socket();
                if (connected == null) {
                    this.socket.connect(new InetSocketAddress(host, InputManager.this.port), 5000);
                }
                // The reader thread starts only once out is ready and any connect has finished, so
                // it always has a connected socket.
                this.out = new DataOutputStream(this.socket.getOutputStream());
                new Thread(this).start();
            } catch (IOException e) {
                // A failed connect counts as that side leaving.
                this.dropped();
            }
        }

        void write(byte[] bytes) {
            try {
                // out is null only when start failed, and then nothing is written.
                if (this.out != null) {
                    // Writes a four-byte big-endian length, then the body, and flushes so that
                    // each packet leaves at once.
                    this.out.writeInt(bytes.length);
                    this.out.write(bytes);
                    this.out.flush();
                }
            } catch (IOException e) {
                // Closing the socket also makes the reader's blocked read throw, so a failed write
                // also ends in dropped.
                this.close();
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
                while (true) {
                    // readFully blocks until the whole body has arrived; the end of the stream
                    // throws EOFException, which ends the loop.
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    SceneListener listener = InputManager.this.listener;
                    if (listener != null) {
                        listener.onPacketReceived(decode(bytes), this.id);
                    }
                }
            } catch (IOException e) {
                this.dropped();
            }
        }

        void close() {
            // shutdownNow discards writes still queued and interrupts the one that is running.
            this.writer.shutdownNow();
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                // already closed
            }
        }

        /**
         * A session still held when its connection ends has dropped: the listener reads it as
         * that side leaving.
         */
        void dropped() {
            this.close();
            SceneListener listener = InputManager.this.listener;
            // The two-argument remove takes out only this very session, so a later session under
            // the same id is untouched, and only the first of several failures reports type 4.
            if (InputManager.this.sessions.remove(this.id, this) && listener != null) {
                listener.onPacketReceived(ByteUtils.newPacket(4), this.id);
            }
        }
    }
}
