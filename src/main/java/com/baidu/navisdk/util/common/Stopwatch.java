/*
 * Measures elapsed milliseconds with SystemClock.elapsedRealtime: the constructor and start set
 * the start time, stop sets the end time, and getElapsed subtracts one from the other.
 */
package com.baidu.navisdk.util.common;

import android.os.SystemClock;

/**
 * Stopwatch, 代码性能测试
 *
 */
public class Stopwatch {

    private long startTime;
    private long endTime;

    public long getElapsed() {
        // Before any stop call endTime is 0, so the result is negative.
        return endTime - startTime;
    }

    public Stopwatch() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        LogUtil.e("Stopwatch", "stat test start time = " + startTime);
    }

    public void stop() {
        endTime = SystemClock.elapsedRealtime();
        LogUtil.e("Stopwatch", "stat test stop time = " + endTime);
    }

    @Override
    public String toString() {
        // Measures up to now, whether or not stop was called.
        return (SystemClock.elapsedRealtime() - startTime) + " ms";
    }
}
