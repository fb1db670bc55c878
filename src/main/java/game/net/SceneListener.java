/*
 * Receives each packet a session reads, with its connection's id.
 */
package game.net;

/**
 * Receives every packet that a session reads, with the id of its connection.
 */
public interface SceneListener {
    void onPacketReceived(Packet packet, int connectionId);
}
