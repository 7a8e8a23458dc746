package com.baidu.navisdk.module.viewbound

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.uiframe.UiModule

/**
 * The screen areas the guidance page's views cover, shifted by the page's offset (a status or
 * navigation bar): collected from the map view and the active modules, then published by
 * [refresh] once the layout has settled. [getBounds] reads the published areas.
 */
class ViewBoundManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())
    private val pending = ArrayList<Rect>()
    private var published: List<Rect> = emptyList()
    private var offsetX = 0
    private var offsetY = 0
    private val publish = Runnable {
        published = synchronized(pending) { ArrayList(pending) }
    }

    /** Starts a new collection with the page's offset. */
    fun setOffset(x: Int, y: Int): ViewBoundManager {
        synchronized(pending) {
            pending.clear()
            offsetX = x
            offsetY = y
        }
        return this
    }

    fun addBounds(vararg rects: Rect?): ViewBoundManager {
        rects.forEach { rect ->
            if (rect != null && !rect.isEmpty) {
                synchronized(pending) { pending.add(Rect(rect).apply { offset(offsetX, offsetY) }) }
            }
        }
        return this
    }

    fun addBounds(view: View?): ViewBoundManager {
        if (view == null || view.visibility != View.VISIBLE) return this
        val rect = Rect()
        return if (view.getGlobalVisibleRect(rect)) addBounds(rect) else this
    }

    /** Adds the shown views of each module. */
    fun addBounds(vararg modules: ApiHandler): ViewBoundManager {
        modules.forEach { module -> (module as? UiModule<*>)?.views?.forEach { addBounds(it) } }
        return this
    }

    /** Publishes the collected areas after [delayMs]; a later refresh replaces a pending one. */
    fun refresh(delayMs: Long) {
        handler.removeCallbacks(publish)
        handler.postDelayed(publish, delayMs)
    }

    fun getBounds(): List<Rect> = published

    /** No view covers the map (the map is browsed). */
    fun clear() {
        handler.removeCallbacks(publish)
        synchronized(pending) { pending.clear() }
        published = emptyList()
    }

    /** The page's views are gone. */
    fun release() {
        clear()
        offsetX = 0
        offsetY = 0
    }

    companion object {
        private val sInstance by lazy { ViewBoundManager() }

        @JvmStatic
        fun getInstance(): ViewBoundManager = sInstance
    }
}
