// Stand-in for the engine's event statistics: each recorded event id and label is counted;
// nothing is uploaded.
package com.baidu.navisdk.comapi.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ComapiStatistics {

    private static final ComapiStatistics sInstance = new ComapiStatistics();

    private final Map<String, Integer> counts = new HashMap<>();

    public static ComapiStatistics getInstance() {
        return sInstance;
    }

    public synchronized void record(Context context, String eventId, String label) {
        String key = eventId + "|" + label;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public synchronized int getCount(String eventId, String label) {
        Integer count = counts.get(eventId + "|" + label);
        return count == null ? 0 : count;
    }
}
