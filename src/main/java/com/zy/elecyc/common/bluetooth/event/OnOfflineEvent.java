package com.zy.elecyc.common.bluetooth.event;

/**
 * The device went on or off line over one of its links.
 */
public class OnOfflineEvent {
    public enum Type { TY_4G, TY_BT }

    private final Type type;
    private final boolean online;

    public OnOfflineEvent(Type type, boolean online) {
        this.type = type;
        this.online = online;
    }

    public Type getType() {
        return type;
    }

    public boolean isOnline() {
        return online;
    }
}
