/*
 * Chat screen that runs in one of two roles chosen by variant: any value other than 0 starts
 * bean.roomServer and serves every connected channel, while 0 registers connection 1 as its only
 * peer and mirrors what that peer sends. Both roles keep messages in messageLog, a map sorted by
 * timestamp that feeds chatPanel. The inherited flags field is a small state machine moved on by
 * release, onKey, onPacketReceived and touches: setup, waiting, active chat, a short wait after
 * leaving, a fade, then teardown. The hosting role pushes unseen messages to each channel in
 * syncChannels, and each joiner answers with the newest timestamp it holds. load must run first,
 * since the other methods use the widgets it creates.
 */
package game.scene;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import app.game.GameScreen;

import com.game.core.GameBean;

import game.view.BadgeDrawable;
import game.view.BubbleItem;
import game.view.BubbleList;
import game.view.FadeEffect;
import game.view.FadeOverlay;
import game.view.OrbitRing;
import game.view.StatusIcon;

import config.GameConfig;

import game.net.ChatMessage;
import game.net.ChannelInfo;
import game.net.InputManager;
import game.net.Packet;
import game.net.SceneListener;
import game.net.UserInfo;

import app.util.ByteUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public final class GameScene extends GameScreen implements SceneListener {
    /**
     * List of chat bubbles built from messageLog; its contentHeight and viewHeight decide
     * maxScroll.
     */
    public BubbleList chatPanel;
    public OrbitRing headerPanel;
    public StatusIcon toolbar;
    public InputManager messageRouter;
    /**
     * The same map object as messageRouter.channelInfos, keyed by connection id with ChannelInfo
     * values. The joining role reassigns both fields together in onPacketReceived so they stay one
     * map.
     */
    public ConcurrentSkipListMap channelMap;
    public FadeOverlay animator;
    /**
     * Chat history keyed by a long timestamp. Because the map is sorted, lastEntry is the newest
     * message and syncChannels can pick out everything after a given time.
     */
    public ConcurrentSkipListMap messageLog;
    /**
     * Shown by a down touch on its hit area, and hidden again by the next release call in the
     * active state.
     */
    public FadeEffect keyboardPanel;
    public BadgeDrawable scrollBar;
    /**
     * Y of the previous event while dragging the list, so each move scrolls by the difference
     * only.
     */
    public int lastTouchY;
    /**
     * Scroll position in pixels, kept within 0..maxScroll by onTouch and updateScrollBounds;
     * update pushes it to the bar thumb and every bubble.
     */
    public int scrollOffset;
    /**
     * How far the chat content overflows its view, or 0 when it fits; also copied into
     * scrollBar.range.
     */
    public int maxScroll;
    /**
     * Set by a down on the bar, or by a move that slides onto it, and cleared on up. scrolling is
     * checked first, so a list drag is never taken over by the bar.
     */
    public boolean barDragging;
    public boolean scrolling;
    /**
     * Counts release calls after leaving; once it reaches 5, the next call starts the fade.
     */
    public int waitTicks;
    /**
     * 0 selects the joining role and any other value the hosting role. It is final, so a scene
     * keeps one role, and every switch in the class branches on it.
     */
    public final int variant;

    @Override
    public final void draw(Canvas canvas) {
        // Both branches paint in the same order. Each later call draws over the earlier ones, so
        // the fade overlay ends up on top of everything.
        switch (variant) {
            default:
                toolbar.drawIcon(canvas);
                this.chatPanel.drawItems(canvas);
                this.scrollBar.drawBadge(canvas);
                keyboardPanel.drawStep(canvas);
                this.headerPanel.drawRing(canvas);
                this.animator.drawOverlay(canvas);
                return;
            case 0:
                toolbar.drawIcon(canvas);
                this.chatPanel.drawItems(canvas);
                this.scrollBar.drawBadge(canvas);
                keyboardPanel.drawStep(canvas);
                this.headerPanel.drawRing(canvas);
                this.animator.drawOverlay(canvas);
                return;
        }
    }

    @Override
    public final void load() {
        switch (variant) {
            default: {
                this.messageRouter = bean.inputManager;
                // channelMap and the router now share one map, so channels the router or
                // onPacketReceived add are seen by syncChannels.
                this.channelMap = this.messageRouter.channelInfos;
                this.headerPanel = new OrbitRing(bean);
                this.toolbar = new StatusIcon(bean, 0);
                this.toolbar.setStyle(1);
                this.animator = new FadeOverlay(bean, 1);
                this.animator.setMode(3);
                // A fresh, empty history on each load.
                this.messageLog = new ConcurrentSkipListMap();
                this.keyboardPanel = new FadeEffect(bean);
                this.keyboardPanel.setHitRect(GameConfig.KEYBOARD_HIT_AREA);
                this.scrollBar = new BadgeDrawable(bean);
                this.chatPanel = new BubbleList(bean);
                this.chatPanel.setHitRect(GameConfig.CHAT_HIDDEN_HIT_AREA);
                return;
            }
            case 0: {
                this.messageRouter = bean.inputManager;
                this.channelMap = this.messageRouter.channelInfos;
                this.chatPanel = new BubbleList(bean);
                this.chatPanel.setHitRect(GameConfig.CHAT_HIDDEN_HIT_AREA);
                this.headerPanel = new OrbitRing(bean);
                // Only the joining role gives the header its hidden box here; the hosting role
                // gets its box from updateLayout, which appendSystemMessage calls during setup.
                this.headerPanel.setBox(GameConfig.HEADER_HIDDEN);
                this.toolbar = new StatusIcon(bean, 0);
                this.toolbar.setStyle(1);
                this.animator = new FadeOverlay(bean, 1);
                this.animator.setMode(3);
                this.messageLog = new ConcurrentSkipListMap();
                this.keyboardPanel = new FadeEffect(bean);
                this.keyboardPanel.setHitRect(GameConfig.KEYBOARD_HIT_AREA);
                this.scrollBar = new BadgeDrawable(bean);
                return;
            }
        }
    }

    @Override
    public final void onEnter() {
        switch (variant) {
            case 0: {
                // The host has gone (flags 3). Starting the fade and moving to 5 lets release tear
                // down once the animator reports state 2.
                if (this.flags == 3) {
                    this.animator.setMode(1);
                    this.flags = 5;
                    return;
                } else {
                    // Already leaving or fading, so the event is ignored.
                    if (this.flags == 4 || this.flags == 5) {
                        return;
                    }
                }
                bean.mainHandler.sendEmptyMessage(8);
                return;
            }
            default: {
                // In the hosting role, 2 and 3 are the leaving states and are ignored.
                if (this.flags == 2 || this.flags == 3) {
                    return;
                }
                bean.mainHandler.sendEmptyMessage(8);
                return;
            }
        }
    }

    @Override
    public final void onTouch(float f, float f2, MotionEvent motionEvent) {
        switch (variant) {
            default: {
                final int touchX = (int) f;
                final int touchY = (int) f2;
                // Touches count only in the active state: 1 here, 2 in the joining role.
                if (this.flags != 1) {
                    return;
                }
                // On down, the keyboard panel wins over the scroll bar, which wins over the chat
                // list.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (keyboardPanel.hitTest(touchX, touchY)) {
                        keyboardPanel.setVisible(true);
                        return;
                    } else if (!this.scrollBar.hitTest(touchX, touchY)) {
                        if (this.chatPanel.hitTest(touchX, touchY)) {
                            this.scrolling = true;
                            this.lastTouchY = touchY;
                        }
                        return;
                    }
                    // A down on the bar falls through to the mapping below, so a tap on the bar
                    // jumps straight to that position.
                    this.barDragging = true;
                } else {
                    if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // Releasing ends any list drag or bar drag; other actions do nothing.
                            this.scrolling = false;
                            this.barDragging = false;
                        }
                        return;
                    }
                    if (this.scrolling) {
                        // Moving the finger up scrolls forward. E.g. lastTouchY 800 and touchY 760
                        // add 40, then the result is clamped to 0..maxScroll.
                        this.scrollOffset += this.lastTouchY - touchY;
                        if (this.scrollOffset > this.maxScroll) {
                            this.scrollOffset = this.maxScroll;
                        } else if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                        this.lastTouchY = touchY;
                        return;
                    }
                    if (!this.barDragging) {
                        if (!this.scrollBar.hitTest(touchX, touchY)) {
                            return;
                        }
                        // A move that began elsewhere but slides onto the bar becomes a bar drag
                        // from here on.
                        this.barDragging = true;
                    }
                }
                // Map the touch position on the bar to a scroll offset
                final BadgeDrawable bar = this.scrollBar;
                // range is maxScroll, copied in by updateScrollBounds.
                final int range = bar.range;
                // Scales touchY from 0..height onto 0..range, then clamps. E.g. range 600,
                // height 1200, touchY 300 gives 150; a touch beyond either end gives 0 or 600.
                final int position = touchY * range / bar.height;
                int offset = 0;
                if (position >= 0) {
                    if (position > range) {
                        offset = range;
                    } else {
                        offset = position;
                    }
                }
                this.scrollOffset = offset;
                return;
            }
            case 0: {
                final int touchX = (int) f;
                final int touchY = (int) f2;
                // Same handling as the hosting role, gated on the joining role's active state 2.
                if (this.flags == 2) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (keyboardPanel.hitTest(touchX, touchY)) {
                            keyboardPanel.setVisible(true);
                            return;
                        } else if (!this.scrollBar.hitTest(touchX, touchY)) {
                            if (this.chatPanel.hitTest(touchX, touchY)) {
                                this.scrolling = true;
                                this.lastTouchY = touchY;
                            }
                            return;
                        }
                        this.barDragging = true;
                    } else {
                        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                this.scrolling = false;
                                this.barDragging = false;
                            }
                            return;
                        }
                        if (this.scrolling) {
                            this.scrollOffset += this.lastTouchY - touchY;
                            if (this.scrollOffset > this.maxScroll) {
                                this.scrollOffset = this.maxScroll;
                            } else if (this.scrollOffset < 0) {
                                this.scrollOffset = 0;
                            }
                            this.lastTouchY = touchY;
                            return;
                        }
                        if (!this.barDragging) {
                            if (!this.scrollBar.hitTest(touchX, touchY)) {
                                return;
                            }
                            this.barDragging = true;
                        }
                    }
                    // Map the touch position on the bar to a scroll offset
                    final BadgeDrawable bar = this.scrollBar;
                    final int range = bar.range;
                    final int position = touchY * range / bar.height;
                    int offset = 0;
                    if (position >= 0) {
                        if (position > range) {
                            offset = range;
                        } else {
                            offset = position;
                        }
                    }
                    this.scrollOffset = offset;
                } else if (this.flags == 3) {
                    this.animator.setMode(1);
                    this.flags = 5;
                }
                return;
            }
        }
    }

    @Override
    public final void onExit() {
        switch (variant) {
            default: {
                // Message 11 is sent only while chatting (flags 1 here, 2 in the joining role).
                if (this.flags == 1) {
                    bean.mainHandler.sendEmptyMessage(11);
                    return;
                } else {
                    return;
                }
            }
            case 0: {
                if (this.flags == 2) {
                    bean.mainHandler.sendEmptyMessage(11);
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final void onKey(int key) {
        switch (variant) {
            default: {
                // Key 14 sends the typed text. The host logs it under its own timestamp, shows it
                // and pushes it to every channel.
                if (key == 14) {
                    final String input = bean.settings.chatInput.getText().toString();
                    // Empty input is ignored and nothing is sent.
                    if (input.length() > 0) {
                        bean.mainHandler.sendEmptyMessage(13);
                        final ChatMessage message = new ChatMessage();
                        message.sender = bean.userName;
                        message.color = bean.userColor;
                        message.text = input;
                        // Microseconds from the same clock that onPacketReceived uses for
                        // receivedAt, so local and received messages share one ordering.
                        long sentAt = System.nanoTime() / 1000;
                        this.messageLog.put(sentAt, message);
                        this.chatPanel.addItem(sentAt, message);
                        this.updateScrollBounds();
                        this.syncChannels();
                        return;
                    }
                    return;
                } else if (key == 8) {
                    bean.roomServer.handler.sendEmptyMessage(3);
                    this.headerPanel.setMode(2);
                    final InputManager router = this.messageRouter;
                    final Packet packet = ByteUtils.newPacket(4);
                    for (final ChannelInfo channel : (Collection<ChannelInfo>) router.channelInfos.values()) {
                        packet.targetId = channel.id;
                        router.send(packet);
                    }
                    // flags 2 starts the waitTicks countdown in release.
                    this.flags = 2;
                    return;
                } else if (key == 18) {
                    this.toggleInputPanel();
                    return;
                } else if (key != 21) {
                    return;
                } else {
                    // Key 21 reloads the whole log into the list and recomputes the scroll limits.
                    this.chatPanel.setItems(this.messageLog);
                    this.updateScrollBounds();
                    return;
                }
            }
            case 0: {
                if (key == 21) {
                    this.chatPanel.setItems(this.messageLog);
                    this.updateScrollBounds();
                    return;
                } else if (key != 14) {
                    // Key 8 in the joining role sends type 4 to the host, which removes this
                    // connection and re-syncs the rest; flags 4 starts the countdown.
                    if (key == 8) {
                        this.headerPanel.setMode(2);
                        final InputManager router = this.messageRouter;
                        final Packet packet = ByteUtils.newPacket(4);
                        packet.targetId = 1;
                        router.send(packet);
                        this.flags = 4;
                        return;
                    } else if (key == 18) {
                        this.toggleInputPanel();
                        return;
                    } else {
                        return;
                    }
                } else {
                    // The text goes only to the host as a type 2 packet and is not added locally.
                    // It appears when the host's next type 5 sync returns it under the host's
                    // timestamp.
                    final String input = bean.settings.chatInput.getText().toString();
                    if (input.length() > 0) {
                        final InputManager router = this.messageRouter;
                        final Packet packet = ByteUtils.newPacket(2);
                        final ChatMessage message = new ChatMessage();
                        message.sender = bean.userName;
                        message.color = bean.userColor;
                        message.text = input;
                        packet.message = message;
                        packet.targetId = 1;
                        router.send(packet);
                        bean.mainHandler.sendEmptyMessage(13);
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Synchronized, like onPacketReceived, so a packet handled through onPacketReceived cannot
     * interleave with a setup or teardown step here.
     */
    @Override
    public final synchronized void release() {
        switch (variant) {
            case 0: {
                // Joining setup, flags 0 to 1.
                if (this.flags == 0) {
                    final InputManager router = this.messageRouter;
                    router.listener = this;
                    final UserInfo userInfo = new UserInfo();
                    userInfo.name = bean.hostAddress;
                    userInfo.id = 1;
                    // Connection 1 is entered under the host's address; every packet in this role
                    // targets 1, and onPacketReceived treats only connection 1 as the host.
                    router.userInfos.put(Integer.valueOf(1), userInfo);
                    router.register();
                    // Type 1 carries the name and colour that the default branch of onPacketReceived
                    // reads into a new ChannelInfo.
                    final Packet packet = ByteUtils.newPacket(1);
                    packet.color = bean.userColor;
                    packet.name = bean.userName;
                    packet.targetId = 1;
                    this.messageRouter.send(packet);
                    // Adds the key-0 entry that the type 5 handling in onPacketReceived needs to
                    // find with lastEntry.
                    this.appendSystemMessage();
                    // Set after appendSystemMessage, which sets mode 0 in this role, so the header
                    // stays in mode 1 until the first type 5 packet sets it back to 0.
                    this.headerPanel.setMode(1);
                    // flags 1 waits for the host's first sync, which moves it to 2.
                    this.flags = 1;
                    return;
                } else if (this.flags == 2) {
                    if (this.keyboardPanel.visible) {
                        bean.mainHandler.sendEmptyMessage(17);
                        this.keyboardPanel.setVisible(false);
                        return;
                    } else {
                        return;
                    }
                } else if (this.flags == 4) {
                    // waitTicks runs 0 to 5 over five calls; the sixth call starts the fade.
                    if (this.waitTicks < 5) {
                        this.waitTicks++;
                        return;
                    } else {
                        this.animator.setMode(1);
                        this.flags = 5;
                        return;
                    }
                } else if (this.flags == 5 && this.animator.stateId == 2) {
                    // Hides the input panel the same way toggleInputPanel does, so bean.inputShown
                    // is false afterwards.
                    if (bean.inputShown) {
                        bean.inputShown = false;
                        bean.mainHandler.sendEmptyMessage(20);
                    }
                    this.messageRouter.disconnect();
                    bean.requestedState = 2;
                    bean.mainHandler.sendEmptyMessage(12);
                    return;
                } else {
                    return;
                }
            }
            default: {
                // Hosting setup, flags 0 to 1.
                if (this.flags == 0) {
                    // The room server is prepared before its thread starts.
                    bean.roomServer.prepare();
                    new Thread(bean.roomServer).start();
                    bean.roomServer.attach(bean.roomServer);
                    final InputManager router = this.messageRouter;
                    router.listener = this;
                    // The host enters itself as channel 1, so it is part of the channel map that
                    // syncChannels sends out.
                    final ChannelInfo channel = new ChannelInfo();
                    channel.id = 1;
                    channel.name = bean.userName;
                    channel.color = bean.userColor;
                    router.channelInfos.put(Integer.valueOf(1), channel);
                    router.register();
                    this.appendSystemMessage();
                    // flags 1 is the active state in this role.
                    this.flags = 1;
                    return;
                } else if (this.flags == 1) {
                    // Hides a keyboard panel that onTouch has shown and sends message 17.
                    if (this.keyboardPanel.visible) {
                        bean.mainHandler.sendEmptyMessage(17);
                        this.keyboardPanel.setVisible(false);
                        return;
                    } else {
                        return;
                    }
                } else if (this.flags == 2) {
                    // Same countdown as the joining role: the sixth call after leaving starts the
                    // fade and moves to 3.
                    if (this.waitTicks < 5) {
                        this.waitTicks++;
                        return;
                    } else {
                        this.animator.setMode(1);
                        this.flags = 3;
                        return;
                    }
                } else if (this.flags == 3 && this.animator.stateId == 2) {
                    if (bean.inputShown) {
                        bean.inputShown = false;
                        bean.mainHandler.sendEmptyMessage(20);
                    }
                    // The room server is reset before the router disconnects.
                    bean.roomServer.reset();
                    this.messageRouter.disconnect();
                    bean.mainHandler.sendEmptyMessage(12);
                    bean.requestedState = 2;
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        switch (variant) {
            default: {
                this.updateLayout(bean.inputShown);
                return;
            }
            case 0: {
                this.updateLayout(bean.inputShown);
                return;
            }
        }
    }

    @Override
    public final void update(long time) {
        switch (variant) {
            default: {
                this.headerPanel.advance();
                final BadgeDrawable bar = this.scrollBar;
                final int offset = this.scrollOffset;
                // The range check makes content that fits give 0 instead of dividing by zero. E.g.
                // height 1200, range 600, offset 300: (1100 * 300) / 600 = 550.
                bar.thumbOffset = bar.range > 0 ? ((bar.height - 100) * offset) / this.scrollBar.range : 0;
                // Every bubble gets the same offset, so the whole list moves together.
                for (final BubbleItem item : (Collection<BubbleItem>) this.chatPanel.items.values()) {
                    item.scrollOffset = offset;
                }
                this.animator.updateAlpha(time);
                return;
            }
            case 0: {
                this.headerPanel.advance();
                final BadgeDrawable bar = this.scrollBar;
                final int offset = this.scrollOffset;
                bar.thumbOffset = bar.range > 0 ? ((bar.height - 100) * offset) / this.scrollBar.range : 0;
                for (final BubbleItem item : (Collection<BubbleItem>) this.chatPanel.items.values()) {
                    item.scrollOffset = offset;
                }
                this.animator.updateAlpha(time);
                return;
            }
        }
    }

    /**
     * Runs after the log or the channel set changes. For each channel it sends a type 5 packet
     * holding the log entries newer than that channel's lastTimestamp, plus the whole channel map.
     * E.g. log keys {100, 200, 300} and lastTimestamp 200 give pending {300}.
     */
    public final void syncChannels() {
        for (ChannelInfo channel : (Collection<ChannelInfo>) this.channelMap.values()) {
            int channelId = channel.id;
            ConcurrentSkipListMap pending = new ConcurrentSkipListMap();
            // Looks the channel up again by id; it is the same entry as channel.
            long lastTimestamp = ((ChannelInfo) this.channelMap.get(channelId)).lastTimestamp;
            // Collect the messages this channel has not received yet
            for (Map.Entry entry : (Set<Map.Entry>) this.messageLog.entrySet()) {
                long timestamp = (long) entry.getKey();
                ChatMessage message = (ChatMessage) entry.getValue();
                if (timestamp > lastTimestamp) {
                    pending.put(timestamp, message);
                }
            }
            // A new packet per channel, because each carries its own pending map. It is sent even
            // when pending is empty, which still delivers the current channel map.
            Packet packet = ByteUtils.newPacket(5);
            packet.messages = pending;
            packet.channels = this.channelMap;
            packet.targetId = channelId;
            this.messageRouter.send(packet);
        }
    }

    public final void appendSystemMessage() {
        switch (variant) {
            default: {
                final String text = GameConfig.MESSAGE_PREFIX + bean.userName + GameConfig.MESSAGE_SUFFIX_B;
                final ChatMessage message = new ChatMessage();
                message.sender = GameConfig.SYSTEM_NAME;
                message.color = GameConfig.SYSTEM_COLOR;
                message.text = text;
                // The host keys the notice by the current time, like any other message it logs.
                long createdAt = System.nanoTime() / 1000;
                this.messageLog.put(createdAt, message);
                this.updateLayout(bean.inputShown);
                return;
            }
            case 0: {
                this.headerPanel.setMode(0);
                final String text = GameConfig.MESSAGE_PREFIX + bean.userName + GameConfig.MESSAGE_SUFFIX_A;
                final ChatMessage message = new ChatMessage();
                message.sender = GameConfig.SYSTEM_NAME;
                message.color = GameConfig.SYSTEM_COLOR;
                message.text = text;
                // Key 0 sorts before any host timestamp. It keeps the notice first, and it gives
                // the type 5 merge a lastEntry to compare against before anything has arrived.
                this.messageLog.put(0L, message);
                this.updateLayout(bean.inputShown);
                return;
            }
        }
    }

    public final synchronized void onPacketReceived(Packet packet, int connectionId) {
        switch (variant) {
            default: {
                final int type = packet.type;
                // A new channel starts with lastTimestamp set to its join time, so its first sync
                // carries only messages logged after it joined. syncChannels also sends the new
                // channel map to everyone.
                if (type == 1) {
                    final InputManager router = this.messageRouter;
                    final long joinedAt = System.nanoTime() / 1000;
                    final ChannelInfo channel = new ChannelInfo();
                    channel.name = packet.name;
                    channel.id = connectionId;
                    channel.lastTimestamp = joinedAt;
                    channel.color = packet.color;
                    router.channelInfos.put(connectionId, channel);
                    this.syncChannels();
                }
                // Types 3 and 4 are handled only from known connections; type 2 is accepted from
                // any sender.
                if (this.messageRouter.channelInfos.get(Integer.valueOf(connectionId)) != null) {
                    if (type == 3) {
                        final long timestamp = packet.timestamp;
                        final ChannelInfo channel = (ChannelInfo) this.channelMap.get(connectionId);
                        // Only moves forward, so an older acknowledgement cannot make the next
                        // sync resend messages.
                        if (channel != null && channel.lastTimestamp < timestamp) {
                            channel.lastTimestamp = timestamp;
                        }
                        return;
                    } else if (type == 4) {
                        final InputManager router = this.messageRouter;
                        // The connection is dropped from all three router maps before the
                        // remaining channels are re-synced.
                        router.channelInfos.remove(Integer.valueOf(connectionId));
                        router.userInfos.remove(Integer.valueOf(connectionId));
                        router.sessions.remove(Integer.valueOf(connectionId));
                        this.syncChannels();
                        return;
                    } else if (type != 2) {
                        return;
                    }
                } else if (type != 2) {
                    return;
                }
                final ChatMessage message = packet.message;
                // Keyed by the host's receive time, not the sender's, so the host's clock alone
                // orders the log.
                final long receivedAt = System.nanoTime() / 1000;
                this.messageLog.put(receivedAt, message);
                this.chatPanel.addItem(receivedAt, message);
                this.updateScrollBounds();
                this.syncChannels();
                return;
            }
            case 0: {
                final boolean fromHost = connectionId == 1;
                // A sync from the host replaces the channel map and merges new messages.
                if (fromHost && packet.type == 5) {
                    this.channelMap = packet.channels;
                    this.messageRouter.channelInfos = this.channelMap;
                    // Relies on the log being non-empty; the key-0 notice added during setup
                    // supplies that.
                    final long lastKnown = (long) this.messageLog.lastEntry().getKey();
                    for (Map.Entry entry : (Set<Map.Entry>) packet.messages.entrySet()) {
                        long timestamp = (long) entry.getKey();
                        ChatMessage message = (ChatMessage) entry.getValue();
                        // Only entries newer than the local newest are added. E.g. local keys {0,
                        // 500} and incoming {400, 500, 900} add just 900.
                        if (timestamp > lastKnown) {
                            this.messageLog.put(timestamp, message);
                            this.chatPanel.addItem(timestamp, message);
                        }
                    }
                    this.updateScrollBounds();
                    final long lastReceived = (long) this.messageLog.lastEntry().getKey();
                    final Packet reply = ByteUtils.newPacket(3);
                    // The newest key goes back as type 3; the host stores it as this channel's
                    // lastTimestamp, so the next sync starts after it.
                    reply.timestamp = lastReceived;
                    reply.targetId = 1;
                    this.messageRouter.send(reply);
                    // The first sync completes joining and moves flags from 1 to 2.
                    if (this.flags == 1) {
                        this.headerPanel.setMode(0);
                        this.flags = 2;
                        return;
                    } else {
                        return;
                    }
                } else if (fromHost && packet.type == 4) {
                    this.headerPanel.setMode(3);
                    this.messageRouter.disconnect();
                    this.flags = 3;
                    return;
                } else {
                    return;
                }
            }
        }
    }

    public final void updateScrollBounds() {
        switch (variant) {
            default: {
                // Read before maxScroll changes, so a view that was at the bottom follows new
                // content. E.g. offset 300 with maxScroll 300, then content 1500 over view 1000,
                // gives maxScroll 500 and offset 500; offset 100 would stay at 100.
                boolean atBottom = this.maxScroll == this.scrollOffset;
                if (this.chatPanel.contentHeight > this.chatPanel.viewHeight) {
                    this.maxScroll = this.chatPanel.contentHeight - this.chatPanel.viewHeight;
                } else {
                    this.maxScroll = 0;
                }
                // Also pulls the offset back when the content has shrunk below it.
                if (atBottom || this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                Log.v("TEST", "barIndex:" + this.scrollOffset + " barLength:" + this.maxScroll);
                // The bar's range drives both the touch mapping in onTouch and the thumb offset in
                // update.
                this.scrollBar.range = this.maxScroll;
                return;
            }
            case 0: {
                boolean atBottom = this.maxScroll == this.scrollOffset;
                if (this.chatPanel.contentHeight > this.chatPanel.viewHeight) {
                    this.maxScroll = this.chatPanel.contentHeight - this.chatPanel.viewHeight;
                } else {
                    this.maxScroll = 0;
                }
                if (atBottom || this.scrollOffset > this.maxScroll) {
                    this.scrollOffset = this.maxScroll;
                }
                this.scrollBar.range = this.maxScroll;
                return;
            }
        }
    }

    /**
     * Does not re-lay out the scene itself; updateLayout reads bean.inputShown when onResume or
     * appendSystemMessage calls it.
     */
    public final void toggleInputPanel() {
        switch (variant) {
            default: {
                // Showing the input panel sends 19 and hiding it sends 20; bean.inputShown then
                // holds the new state.
                boolean shown = !bean.inputShown;
                bean.mainHandler.sendEmptyMessage(shown ? 19 : 20);
                bean.inputShown = shown;
                return;
            }
            case 0: {
                boolean shown = !bean.inputShown;
                bean.mainHandler.sendEmptyMessage(shown ? 19 : 20);
                bean.inputShown = shown;
                return;
            }
        }
    }

    /**
     * Switches every widget between the layouts for a shown and a hidden input panel. The chat
     * wraps at 700 when the panel is shown and at 1220 when it is hidden.
     */
    public final void updateLayout(boolean inputShown) {
        switch (variant) {
            default: {
                if (inputShown) {
                    this.toolbar.setStyle(3);
                    this.keyboardPanel.setOffset(GameConfig.KEYBOARD_SHOWN_POS);
                    this.keyboardPanel.setState(9);
                    // Elements 2 and 3 of the layout arrays are copied into the width and height
                    // fields.
                    this.headerPanel.boxWidth = GameConfig.HEADER_SHOWN[2];
                    this.headerPanel.boxHeight = GameConfig.HEADER_SHOWN[3];
                    this.headerPanel.setBox(GameConfig.HEADER_SHOWN);
                    this.chatPanel.applyLayout(GameConfig.CHAT_SHOWN_LAYOUT);
                    this.chatPanel.setHitRect(GameConfig.CHAT_SHOWN_HIT_AREA);
                    this.chatPanel.wrapWidth = 700;
                    this.chatPanel.setItems(this.messageLog);
                    // Runs after applyLayout and setItems, so it reads the chat panel's heights
                    // once the panel has its new layout and items.
                    this.updateScrollBounds();
                    this.scrollBar.width = GameConfig.SCROLL_SHOWN_LAYOUT[2];
                    // The bar's height is the divisor in the onTouch bar mapping and the base of the
                    // thumb offset in update.
                    this.scrollBar.height = GameConfig.SCROLL_SHOWN_LAYOUT[3];
                    this.scrollBar.setOffset(GameConfig.SCROLL_SHOWN_LAYOUT);
                    this.scrollBar.setHitRect(GameConfig.SCROLL_SHOWN_RECT);
                } else {
                    this.toolbar.setStyle(1);
                    this.keyboardPanel.setOffset(GameConfig.KEYBOARD_HIDDEN_POS);
                    this.keyboardPanel.setState(9);
                    this.headerPanel.boxWidth = GameConfig.HEADER_HIDDEN[2];
                    this.headerPanel.boxHeight = GameConfig.HEADER_HIDDEN[3];
                    this.headerPanel.setBox(GameConfig.HEADER_HIDDEN);
                    this.chatPanel.applyLayout(GameConfig.CHAT_HIDDEN_LAYOUT);
                    this.chatPanel.setHitRect(GameConfig.CHAT_HIDDEN_HIT_AREA);
                    this.chatPanel.wrapWidth = 1220;
                    this.chatPanel.setItems(this.messageLog);
                    this.updateScrollBounds();
                    this.scrollBar.width = GameConfig.SCROLL_HIDDEN_LAYOUT[2];
                    this.scrollBar.height = GameConfig.SCROLL_HIDDEN_LAYOUT[3];
                    this.scrollBar.setOffset(GameConfig.SCROLL_HIDDEN_LAYOUT);
                    this.scrollBar.setHitRect(GameConfig.SCROLL_HIDDEN_RECT);
                }
                // Both layouts end by setting the bar state and sending message 11.
                this.scrollBar.setState(1);
                bean.mainHandler.sendEmptyMessage(11);
                return;
            }
            case 0: {
                if (inputShown) {
                    this.toolbar.setStyle(3);
                    this.keyboardPanel.setOffset(GameConfig.KEYBOARD_SHOWN_POS);
                    this.keyboardPanel.setState(9);
                    this.headerPanel.boxWidth = GameConfig.HEADER_SHOWN[2];
                    this.headerPanel.boxHeight = GameConfig.HEADER_SHOWN[3];
                    this.headerPanel.setBox(GameConfig.HEADER_SHOWN);
                    this.chatPanel.applyLayout(GameConfig.CHAT_SHOWN_LAYOUT);
                    this.chatPanel.setHitRect(GameConfig.CHAT_SHOWN_HIT_AREA);
                    this.chatPanel.wrapWidth = 700;
                    this.chatPanel.setItems(this.messageLog);
                    this.updateScrollBounds();
                    this.scrollBar.width = GameConfig.SCROLL_SHOWN_LAYOUT[2];
                    this.scrollBar.height = GameConfig.SCROLL_SHOWN_LAYOUT[3];
                    this.scrollBar.setOffset(GameConfig.SCROLL_SHOWN_LAYOUT);
                    this.scrollBar.setHitRect(GameConfig.SCROLL_SHOWN_RECT);
                } else {
                    this.toolbar.setStyle(1);
                    this.keyboardPanel.setOffset(GameConfig.KEYBOARD_HIDDEN_POS);
                    this.keyboardPanel.setState(9);
                    this.headerPanel.boxWidth = GameConfig.HEADER_HIDDEN[2];
                    this.headerPanel.boxHeight = GameConfig.HEADER_HIDDEN[3];
                    this.headerPanel.setBox(GameConfig.HEADER_HIDDEN);
                    this.chatPanel.applyLayout(GameConfig.CHAT_HIDDEN_LAYOUT);
                    this.chatPanel.setHitRect(GameConfig.CHAT_HIDDEN_HIT_AREA);
                    this.chatPanel.wrapWidth = 1220;
                    this.chatPanel.setItems(this.messageLog);
                    this.updateScrollBounds();
                    this.scrollBar.width = GameConfig.SCROLL_HIDDEN_LAYOUT[2];
                    this.scrollBar.height = GameConfig.SCROLL_HIDDEN_LAYOUT[3];
                    this.scrollBar.setOffset(GameConfig.SCROLL_HIDDEN_LAYOUT);
                    this.scrollBar.setHitRect(GameConfig.SCROLL_HIDDEN_RECT);
                }
                this.scrollBar.setState(1);
                bean.mainHandler.sendEmptyMessage(11);
                return;
            }
        }
    }

    /**
     * variant fixes the role for the scene's lifetime; the widgets are created later in load.
     */
    public GameScene(GameBean bean, int variant) {
        super(bean);
        this.variant = variant;
    }
}
