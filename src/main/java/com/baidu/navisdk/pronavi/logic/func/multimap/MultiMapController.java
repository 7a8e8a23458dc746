/*
 * Defines the operations for driving a multi-map view: its type, visibility, orientation,
 * parameters, day/night mode, events and release. The nested DefaultImpls class holds static
 * helpers that call the matching interface method. A bit mask picks which optional arguments are
 * replaced by defaults before that call.
 */
package com.baidu.navisdk.pronavi.logic.func.multimap;

import android.os.Bundle;

import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapType;
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParams;
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapRequest;

public interface MultiMapController {

    void setMapType(int MapType, MultiMapType multiMapType);

    void setVisible(boolean visible);

    void orientationChanged(int orientation, MultiMapRequest multiMapRequest, Bundle bundle, boolean animate);

    void setParams(MultiMapParams params);

    void dayNightChanged(boolean isDayMode, Bundle extraData);

    void notifyEvent(int msgId, Bundle extraData);

    void release();

    /**
     * 默认参数调用：mask 中被置位的参数使用默认值
     */
    final class DefaultImpls {
        /**
         * Mask bits map to defaults as follows: 2 sets the request to null, 4 sets the bundle to
         * null, and 8 forces animate to true; orientation has no default. Example: mask 6 leads to
         * orientationChanged(orientation, null, null, animate).
         */
        public static void orientationChanged(MultiMapController controller, int orientation,
                MultiMapRequest multiMapRequest, Bundle bundle, boolean animate, int mask, Object superTarget) {
            // A non-null superTarget is rejected with an exception, so these helpers support only
            // direct calls.
            if (superTarget != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: orientationChanged");
            }
            controller.orientationChanged(orientation, (mask & 2) != 0 ? null : multiMapRequest,
                    (mask & 4) != 0 ? null : bundle, (mask & 8) != 0 ? true : animate);
        }

        public static void dayNightChanged(MultiMapController controller, boolean isDayMode, Bundle extraData,
                int mask, Object superTarget) {
            if (superTarget != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dayNightChanged");
            }
            // Bit 2 replaces extraData with null; isDayMode is always passed through unchanged.
            controller.dayNightChanged(isDayMode, (mask & 2) != 0 ? null : extraData);
        }
    }
}
