/*
 * Sets the erase effect on a draw layer, doing nothing when the layer is null.
 */
package com.baidu.mapapi.offscreen;

public final class BkgDrawLayerUtils {
    public static void applyEraseEffect(IBackgroundDrawLayer backgroundDrawLayer, IBackgroundDrawLayer.EraseEffect eraseEffect){
        if (backgroundDrawLayer != null) {
            backgroundDrawLayer.setEraseEffect(eraseEffect);
        }
    }
}
