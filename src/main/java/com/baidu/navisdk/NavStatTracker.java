package com.baidu.navisdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the calls that host-facing entry points record under their names. Reporting the counts
 * is off: nothing switches it on.
 */
public final class NavStatTracker {

    private static final NavStatTracker INSTANCE = new NavStatTracker();

    private final Map<String, Integer> counts = new HashMap<>();

    private NavStatTracker() {
    }

    public static NavStatTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String name) {
        Integer count = counts.get(name);
        counts.put(name, count == null ? 1 : count + 1);
    }

    public boolean isEnabled() {
        return false;
    }
}
