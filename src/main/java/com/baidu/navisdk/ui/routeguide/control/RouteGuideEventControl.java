package com.baidu.navisdk.ui.routeguide.control;

import java.util.HashSet;
import java.util.Set;

/**
 * The guidance events (by id) that were raised and not handled yet; the start of guidance waits
 * while a restart event is pending.
 */
public final class RouteGuideEventControl {

    private static final RouteGuideEventControl INSTANCE = new RouteGuideEventControl();

    private final Set<Integer> pending = new HashSet<>();

    public static RouteGuideEventControl getInstance() {
        return INSTANCE;
    }

    public synchronized void setEventPending(int eventId, boolean isPending) {
        if (isPending) {
            pending.add(eventId);
        } else {
            pending.remove(eventId);
        }
    }

    public synchronized boolean isEventPending(int eventId) {
        return pending.contains(eventId);
    }
}
