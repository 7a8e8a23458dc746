/*
 * Fetches an image over HTTP on a worker thread, decodes it to a bitmap, then posts a main-thread
 * task that sets the bitmap on the view if the view still exists.
 */
package com.baidu.navisdk.widget.naviimageloader

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.ref.WeakReference

/**
 * Loads images from their urls off the main thread and shows them in image views.
 */
class NaviImageLoader private constructor() {

    /**
     * One client serves every load; it is built on the first fetch, on a worker thread.
     */
    private val client by lazy { OkHttpClient() }

    /** Fetches the image and sets it on the view, if the view is still there. */
    fun displayImage(url: String, view: ImageView?) {
        if (view == null) return
        // A weak reference, so the queued tasks do not keep the view alive; if the view is
        // collected first, the bitmap is dropped.
        val target = WeakReference(view)
        // Queue code 10002 is not WorkerCenter.MAIN, so the fetch runs on a worker; earlier calls
        // for the same view are not cancelled, so the fetch that finishes last sets the image.
        WorkerCenter.submit(object : LiteWorkerTask("NaviImageLoader") {
            override fun run() {
                // A failed status, a missing body, undecodable bytes (decodeByteArray gives null)
                // or a thrown exception all give null, and the view is left unchanged.
                val bitmap = try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        response.body()?.bytes()?.takeIf { response.isSuccessful }
                            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                    }
                } catch (e: Exception) {
                    if (LogModule.COMMON.isEnabled()) LogModule.COMMON.printException("NaviImageLoader", e)
                    null
                } ?: return
                // The bitmap is set only on the main thread.
                WorkerCenter.postMainThread(object : LiteWorkerTask("NaviImageLoader-show") {
                    override fun run() {
                        target.get()?.setImageBitmap(bitmap)
                    }
                })
            }
        }, 10002)
    }

    companion object {
        private val instance = NaviImageLoader()

        @JvmStatic
        fun getInstance(): NaviImageLoader = instance
    }
}
