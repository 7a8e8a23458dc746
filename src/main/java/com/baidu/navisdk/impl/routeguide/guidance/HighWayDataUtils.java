/*
 * Asks the native guidance layer for the first route guidance info and returns it as a Bundle,
 * logging the result when PRO_NAV logging is on.
 */
package com.baidu.navisdk.impl.routeguide.guidance;

import android.os.Bundle;

import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.util.common.LogModule;

public final class HighWayDataUtils {

    private final String tag = "RGHighWayDataUtils";

    public HighWayDataUtils() {

    }

    /**
     * 获取首次引导信息bundle
     */
    public final Bundle getFirstBundle() {
        Bundle bundle = new Bundle();
        // The native call fills the passed Bundle in place, so an empty bundle is what callers see
        // if it writes nothing.
        JNIGuidanceControl.getInstance().getFirstRouteGuideInfo(bundle);
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag,
                    "RGFirstGuideDataUtils?.getFirstBundle --> getFirstBundle bundle = " + bundle);
        }
        return bundle;
    }
}
