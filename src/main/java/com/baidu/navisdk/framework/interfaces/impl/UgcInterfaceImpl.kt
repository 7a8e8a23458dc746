/*
 * Adapts the navigation SDK's location service, drawable loader and debug view capture to the UGC
 * data and capture provider interfaces, forwarding each call unchanged. Capture results arrive
 * asynchronously through a listener that relays the file name and the possibly null bitmap to the
 * caller's callback.
 */
package com.baidu.navisdk.framework.interfaces.impl

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.debug.DebugViewCapture
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.ugc.UgcCaptureProvider
import com.baidu.navisdk.ugc.UgcDataProvider
import com.baidu.navisdk.util.drawable.DrawableLoader
import java.util.ArrayList

class UgcInterfaceImpl : UgcDataProvider, UgcCaptureProvider {

    /**
     * 获取定位信息
     */
    override fun getLocationData(): LocationData {
        return LocationApi.getInstance().getLocationData()
    }

    /**
     * 显示图片
     */
    override fun showImage(path: String, imageView: ImageView, hasPlaceholder: Boolean) {
        DrawableLoader.load(path, imageView, hasPlaceholder)
    }

    /**
     * 视图截图反馈
     */
    override fun captureViews(
        needCaptureViews: ArrayList<View>,
        captureType: Int,
        callback: UgcCaptureProvider.CaptureCallback
    ) {
        DebugViewCapture.getInstance().capture(needCaptureViews, captureType, object : DebugViewCapture.ViewCaptureListener {
            override fun onCaptured(fileName: String, mediaContent: Bitmap?) {
                callback.onCapture(fileName, mediaContent)
            }
        })
    }

    /**
     * Reads the same location source as getLocationData, but is declared nullable for callers of
     * this interface.
     */
    override fun getCurrentLocationData(): LocationData? {
        return LocationApi.getInstance().getLocationData()
    }
}
