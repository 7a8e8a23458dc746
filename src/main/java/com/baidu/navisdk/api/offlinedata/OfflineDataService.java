/*
 * Offline data service contract that takes a listener, plus a helper whose start and stop pass the
 * service to the shared ApiLifecycle init and release steps.
 */
package com.baidu.navisdk.api.offlinedata;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataListener;

public interface OfflineDataService extends ApiModule {
    void setListener(OfflineDataListener listener);

    final class OfflineDataHelper {
        public static void start(OfflineDataService delegate) {
            ApiLifecycle.initModule(delegate);
        }
        public static void stop(OfflineDataService delegate) {
            ApiLifecycle.releaseModule(delegate);
        }
    }
}
