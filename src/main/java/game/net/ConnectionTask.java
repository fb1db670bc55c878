/*
 * prepare binds a ServerSocket; then run, on its own thread, blocks in accept. Each accepted
 * socket gets the next id, a UserInfo named by the peer's IP address, and a session opened on the
 * attached task's InputManager. prepare must come before run, or run finds no server and returns
 * at once. reset closes the socket, which makes the blocked accept throw and so ends run; the
 * main-thread handler calls reset on message 3.
 */
package game.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.game.core.GameBean;

/**
 * The host's side of a room: run() accepts the phones that join and gives each a new connection
 * id from 2 up (1 is the host itself), with a session in the attached task's InputManager.
 * Message 3 on its handler closes the room to new phones.
 */
public final class ConnectionTask implements Runnable, Handler.Callback {
    public final GameBean bean;
    public final Handler handler;
    public ServerSocket server;
    /**
     * Starts as this task; attach can point it at another task so that accepted phones go to that
     * task's bean. It is volatile because run reads it on another thread.
     */
    public volatile ConnectionTask target;
    public int nextId;

    public ConnectionTask() {
        this(null);
    }

    public ConnectionTask(GameBean bean) {
        this.bean = bean;
        this.target = this;
        // The handler runs handleMessage on the main thread, so message 3 closes the room from
        // there.
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Opens the room on the InputManager's port, closing any room still open.
     */
    public final void prepare() {
        // Closing any old room first frees its port before binding again.
        this.reset();
        try {
            ServerSocket server = new ServerSocket();
            // This is set before bind so the port can be bound again right after a previous room
            // on it closed.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(this.bean.inputManager.port));
            this.server = server;
            // Ids restart at 2 for each room: the first phone gets 2 and the next gets 3.
            this.nextId = 2;
        } catch (IOException e) {
            // On failure server stays null, so run returns at once.
            Log.e("ConnectionTask", "the room could not be opened", e);
        }
    }

    public final void attach(ConnectionTask target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // A local copy: reset nulls the field, but the loop ends only when accept throws on the
        // closed socket.
        ServerSocket server = this.server;
        try {
            while (server != null) {
                Socket socket = server.accept();
                int id = this.nextId++;
                InputManager router = this.target.bean.inputManager;
                UserInfo user = new UserInfo();
                // The peer's address becomes the user's name, which is the same field register
                // passes as the host when it opens a session.
                user.name = socket.getInetAddress().getHostAddress();
                user.id = id;
                router.userInfos.put(id, user);
                router.open(id, socket, null);
            }
        } catch (IOException e) {
            // The room was closed.
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 3) {
            this.reset();
        }
        return true;
    }

    public final void reset() {
        try {
            if (this.server != null) {
                this.server.close();
            }
        } catch (IOException e) {
            // already closed
        }
        // The field is nulled even when close fails, so a later reset or prepare starts with no
        // room.
        this.server = null;
    }
}
