// Stand-in for the map app's task schedule settings (what kind of work a task does).
package com.baidu.mapframework.nirvana.schedule;

public class ScheduleConfig {

    public final String kind;

    private ScheduleConfig(String kind) {
        this.kind = kind;
    }

    /** Data work, run off the main thread. */
    public static ScheduleConfig forData() {
        return new ScheduleConfig("data");
    }
}
