/*
 * Map surface view for off-screen rendering that keeps its own DrawFrameListener:
 * getDrawFrameListener returns whatever setDrawFrameListener stored, null until then, and setFPS
 * just forwards to the parent.
 */
package com.baidu.mapapi.offscreen;

import android.content.Context;

import com.baidu.platform.comapi.map.DrawFrameListener;
import com.baidu.platform.comapi.map.MapSurfaceView;

/**
 * 后台渲染地图视图类
 */
public class BkgMapSurfaceView extends MapSurfaceView {

    private DrawFrameListener mDrawFrameListener;


    public BkgMapSurfaceView(Context context) {
        super(context);
    }

    @Override
    public DrawFrameListener getDrawFrameListener() {
        return mDrawFrameListener;
    }

    public void setDrawFrameListener(DrawFrameListener drawFrameListener) {
        this.mDrawFrameListener = drawFrameListener;
    }

    @Override
    public void setFPS(int fps) {
        super.setFPS(fps);
    }
}
