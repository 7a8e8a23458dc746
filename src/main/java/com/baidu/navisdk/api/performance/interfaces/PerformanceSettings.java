/*
 * Read-only view of performance mode, level and state; withContext returns settings for chaining.
 */
package com.baidu.navisdk.api.performance.interfaces;

import android.content.Context;

public interface PerformanceSettings {

    PerformanceSettings withContext(Context context);

    int getMode();

    int getLevel();

    boolean isEnabled();

    boolean isRunning();
}
