// Stand-in for the map engine's CaptureMapViewListener (com.baidu.platform.comapi.map), which is
// not served.
package com.baidu.platform.comapi.map;

import android.graphics.Bitmap;

/** Receives a captured image of a map view. */
public interface CaptureMapViewListener {
    void onCompleted(Bitmap image);
}
