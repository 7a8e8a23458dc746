/*
 * Declares an off-screen map view that renders to a Bitmap, returned by screenShot or handed per
 * frame to IScreenShotCallback. It takes layers, car offset, zoom level, frame rate, DPI scale,
 * margins and north mode, and its open, close, surface release and destroy calls manage its life.
 */
package com.baidu.mapapi.offscreen;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 后台（离屏）地图视图：把地图和自定义图层绘制到Bitmap
 */
public interface IBackgroundMapView {

    /**
     * 截图回调，每帧绘制完成后在主线程回调
     */
    interface IScreenShotCallback {
        void onScreenShot(BitmapDrawable drawable);
    }

    void addLayer(IBackgroundDrawLayer layer);

    boolean openBackgroundMap();

    boolean closeBackgroundMap();

    void releaseSurface();

    void onDestroy();

    Bitmap screenShot();

    void setScreenShotCallback(IScreenShotCallback callback);

    void setCustomDrawOption(BkgCustomDrawOptions options);

    boolean setCarOffset(int offsetx, int offsety);

    boolean setDefaultLevel(float level);

    void setFps(int fps);

    void setMapDpiScale(float scale);

    void setNaviMapMargin(int left, int top, int right, int bottom);

    void setNaviMapViewAllStatus(boolean isShow);

    void setNorthMode(boolean mode);
}
