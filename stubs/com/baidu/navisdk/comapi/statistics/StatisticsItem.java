// Stand-in for the base of an engine statistics item: a subclass adds its keyed values, which the
// item keeps; nothing is uploaded here.
package com.baidu.navisdk.comapi.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StatisticsItem {

    private final StatisticsConfig config;
    private final Map<String, String> stats = new LinkedHashMap<>();

    protected StatisticsItem(StatisticsConfig config) {
        this.config = config;
    }

    protected abstract String getStatName();

    public abstract String getStatCode();

    /** The base class adds no items of its own; subclasses add theirs and call this. */
    public void addSettingItems(int type) {
    }

    public void addStat(String key, String value) {
        synchronized (stats) {
            stats.put(key, value);
        }
    }

    public Map<String, String> getStats() {
        synchronized (stats) {
            return new LinkedHashMap<>(stats);
        }
    }
}
