// Stand-in for the navigation SDK's IMultiNaviView (com.baidu.platform.comapi.wnplatform.mulitmap),
// which is not served.
package com.baidu.platform.comapi.wnplatform.mulitmap;

import android.graphics.Bitmap;

/** A map view of a multi-instance navigation. */
public interface IMultiNaviView {
    /** Receives a screenshot of the view. */
    interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }
}
