package com.baidu.navisdk.ugc.utils

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.baidu.navisdk.debug.DebugViewCapture
import com.baidu.navisdk.framework.AppContextHolder

/** Captures the current activity's window for a UGC report, after a delay. */
class ScreenshotCapturer {

    private val handler = Handler(Looper.getMainLooper())

    /** After the delay the window is captured; the callback gets the file path, null without a window. */
    fun capture(type: Int, callback: (String?) -> Unit, delayMs: Long) {
        handler.postDelayed({
            val window = AppContextHolder.getInstance().getCurrentActivity()?.window?.decorView
            if (window == null) {
                callback(null)
            } else {
                DebugViewCapture.getInstance().capture(listOf(window), type, object : DebugViewCapture.ViewCaptureListener {
                    override fun onCaptured(fileName: String, mediaContent: Bitmap?) {
                        callback(if (mediaContent != null) fileName else null)
                    }
                })
            }
        }, delayMs)
    }

    /** Drops a capture still waiting. */
    fun release() {
        handler.removeCallbacksAndMessages(null)
    }
}
