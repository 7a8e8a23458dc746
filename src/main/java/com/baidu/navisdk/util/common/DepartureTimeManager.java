/*
 * Holds one process-wide departure time for route planning, created lazily through getInstance.
 * setTime stores clones of a chosen time and an optional range and marks the time as set. reset,
 * and getTime or getRange while unset, fall back to the hour and minute of a Calendar captured
 * once in the constructor. The fallback is therefore the construction time, not the current time.
 */
package com.baidu.navisdk.util.common;

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanTime;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 出发时间管理器
 */

public class DepartureTimeManager {

    private static DepartureTimeManager instance;

    private boolean timeSet = false;                                    //是否是手动设置过时间的
    /**
     * Stays the same object across reset, which only rewrites hour and minute, so a flag set by
     * setTimeValid survives resets.
     */
    private RoutePlanTime time = new RoutePlanTime(0, 0, true);    //设置的时间
    private Tuples.Pair2<RoutePlanTime, RoutePlanTime> range;           //设置的时间区间
    private Calendar calendar;                                          //创建时取得的日历实例对象

    private DepartureTimeManager() {
        calendar = Calendar.getInstance(TimeZone.getDefault());
    }

    public static DepartureTimeManager getInstance() {
        if(instance == null) {
            instance = new DepartureTimeManager();
        }
        return instance;
    }

    /**
     * 获取日历实例中的小时数，24小时制
     * @return
     */
    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取日历实例中的分钟数
     * @return
     */
    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 设置时间，null表示未设置
     * @param time
     */
    public void setTime(RoutePlanTime time, Tuples.Pair2<RoutePlanTime, RoutePlanTime> range) {
        if(time == null) {
            reset();
        } else {
            timeSet = true;
            this.time = time.clone();
            // Each endpoint is cloned on its own, and a null range or a null endpoint stays null.
            this.range = range == null ? null : new Tuples.Pair2<RoutePlanTime, RoutePlanTime>(
                    range.first == null ? null : range.first.clone(), range.second == null ? null : range.second.clone());
        }
    }

    /**
     * 设置时间是否有效
     * @param timeValid
     */
    public void setTimeValid(boolean timeValid){
        this.time.setValid(timeValid);
    }

    /**
     * 返回时间，如果未设置或取消设置，则先重置为日历实例中的时间
     * @return
     */
    public RoutePlanTime getTime() {
        if(!timeSet) {
            reset();
        }
        return time;
    }
    /**
     * 返回时间区间，如果调用时未设置或被设置为null，则返回null
     * @return
     */
    public Tuples.Pair2<RoutePlanTime, RoutePlanTime> getRange() {
        // While the time is unset, reset clears range, so this returns null.
        if(!timeSet) {
            reset();
        }
        return range;
    }
    /**
     * 时间是否已经设置过
     * @return
     */
    public boolean isTimeSet() {
        return timeSet;
    }

    /**
     * 重置时间
     */
    public void reset() {
        timeSet = false;
        time.setHour(getHour());
        time.setMinute(getMinute());
        range = null;
    }

}
