/*
 * Holds a peer's name string and int id, both public and mutable.
 */
package game.net;

/**
 * A peer to hold a session with: its address and connection id.
 */
public final class UserInfo {
    public String name;
    public int id;
}
