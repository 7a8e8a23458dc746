/*
 * Declares the Aoi module: registering a listener with a bundle id, sending raw bytes, enabling or
 * disabling, and refreshing. AoiLifecycle forwards init and release to the shared ApiModule hooks.
 */
package com.baidu.navisdk.api.aoi;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.aoi.interfaces.AoiListener;

public interface AoiInterface extends ApiModule {

    void registerListener(String bundleId, AoiListener listener);

    void sendData(byte[] data);

    void setEnabled(boolean enabled);

    void refresh();

    public final class AoiLifecycle {
        public static void initModule(AoiInterface module) {
            ApiModule.ApiLifecycle.initModule(module);
        }

        public static void releaseModule(AoiInterface module) {
            ApiModule.ApiLifecycle.releaseModule(module);
        }
    }
}
