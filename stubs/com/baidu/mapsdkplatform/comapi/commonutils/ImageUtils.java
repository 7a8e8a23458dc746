// Stand-in for the map SDK's ImageUtils (com.baidu.mapsdkplatform.comapi.commonutils), which is not
// served: decodes images of the app's assets.
package com.baidu.mapsdkplatform.comapi.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Loads images. */
public class ImageUtils {
    /** Decodes an asset image; null when it is missing or unreadable. */
    public static Bitmap loadBitmap(String assetName, Context context) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
