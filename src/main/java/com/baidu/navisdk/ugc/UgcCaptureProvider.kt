package com.baidu.navisdk.ugc

import android.graphics.Bitmap
import android.view.View

/** Captures views for a UGC report. */
interface UgcCaptureProvider {

    /** Captures the views into one image file; the callback gets its path and the image. */
    fun captureViews(needCaptureViews: ArrayList<View>, captureType: Int, callback: CaptureCallback)

    interface CaptureCallback {

        fun onCaptured(path: String?, bitmap: Bitmap?)

        /** The spelling the capture providers call. */
        fun onCapture(fileName: String, bitmap: Bitmap?) = onCaptured(fileName, bitmap)
    }
}
