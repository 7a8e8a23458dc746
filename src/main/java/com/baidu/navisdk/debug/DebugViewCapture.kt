package com.baidu.navisdk.debug

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.baidu.navisdk.framework.AppContextHolder
import java.io.File
import java.io.FileOutputStream

/**
 * Captures views into one PNG in the app's cache ("capture/capture_<type>_<time>.png"): the views
 * laid out one below the other, as they are drawn now.
 */
class DebugViewCapture private constructor() {

    interface ViewCaptureListener {
        fun onCaptured(fileName: String, mediaContent: Bitmap?)
    }

    /** Captures on the calling thread; the listener gets the file and the image (null when no view has a size). */
    fun capture(views: List<View>, captureType: Int, listener: ViewCaptureListener) {
        val shown = views.filter { it.width > 0 && it.height > 0 }
        val dir = File(AppContextHolder.getInstance().getContext().cacheDir, "capture").apply { mkdirs() }
        val file = File(dir, "capture_${captureType}_${System.currentTimeMillis()}.png")
        if (shown.isEmpty()) {
            listener.onCaptured(file.absolutePath, null)
            return
        }
        val bitmap = Bitmap.createBitmap(shown.maxOf { it.width }, shown.sumOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (view in shown) {
            view.draw(canvas)
            canvas.translate(0f, view.height.toFloat())
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        listener.onCaptured(file.absolutePath, bitmap)
    }

    companion object {
        private val instance = DebugViewCapture()

        @JvmStatic
        fun getInstance(): DebugViewCapture = instance
    }
}
