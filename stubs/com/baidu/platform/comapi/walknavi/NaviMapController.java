// Stand-in for the walk/bike navigation SDK's navigation map controller
// (com.baidu.platform.comapi.walknavi), which is not served: it keeps each instance's view
// settings (car offset, level, view-all, north mode) by multi-map tag; there is no renderer to
// apply them, and so no view-all bound to report.
package com.baidu.platform.comapi.walknavi;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** View settings of the navigation maps, by multi-map tag. */
public class NaviMapController {
    private final Map<Integer, Bundle> settings = new HashMap<>();

    private Bundle of(int tag) {
        Bundle bundle = settings.get(tag);
        if (bundle == null) {
            bundle = new Bundle();
            settings.put(tag, bundle);
        }
        return bundle;
    }

    public boolean setCarOffset(int offsetX, int offsetY, int animate, int tag) {
        of(tag).putInt("carOffsetX", offsetX);
        of(tag).putInt("carOffsetY", offsetY);
        return true;
    }

    public void setDefaultLevel(float level, int tag) {
        of(tag).putFloat("level", level);
    }

    public void setViewAllStatus(boolean show, int tag) {
        of(tag).putBoolean("viewAll", show);
    }

    public void setViewAllMargin(float top, float left, float bottom, float right, int tag) {
        of(tag).putFloatArray("viewAllMargin", new float[]{top, left, bottom, right});
    }

    /** Screen bound of the whole route: none, as nothing is rendered. */
    public Bundle getViewAllBound() {
        return null;
    }

    public void setViewAllRect(int left, int top, int right, int bottom, float rotation, int tag) {
        of(tag).putIntArray("viewAllRect", new int[]{left, top, right, bottom});
        of(tag).putFloat("viewAllRotation", rotation);
    }

    public void setNorthMode(int mode, int tag) {
        of(tag).putInt("northMode", mode);
    }
}
