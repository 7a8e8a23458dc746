/*
 * Performance service contract: initialised with an Android Context, it gives settings and holds
 * the current PerformanceMonitor. The helper routes attach and detach to ApiLifecycle.
 */
package com.baidu.navisdk.api.performance.interfaces;

import android.content.Context;
import com.baidu.navisdk.api.ApiModule;

public interface PerformanceService extends ApiModule {

    void init(Context context);

    PerformanceSettings getSettings();

    void setMonitor(PerformanceMonitor monitor);

    PerformanceMonitor getMonitor();

    final class PerformanceHelper {
        public static void onAttach(PerformanceService delegate) {
            ApiModule.ApiLifecycle.initModule(delegate);
        }

        public static void onDetach(PerformanceService delegate) {
            ApiModule.ApiLifecycle.releaseModule(delegate);
        }

    }
}
