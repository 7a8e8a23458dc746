package com.baidu.navisdk.ugc.external

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.comapi.ugc.UgcListener
import com.baidu.navisdk.ugc.panel.UgcPanelCallback

/**
 * The detail panel of a UGC (user reported) event, shown in the page's container: load takes the
 * event and its details ("title", "content"), show puts them in the container, hide and release
 * take them away. The listener hears when the details are loaded and when the panel goes.
 */
class UgcPanel(
    private val activity: Activity,
    private val container: ViewGroup?,
    private val callback: UgcPanelCallback
) {
    private var listener: UgcListener? = null
    private var eventId: String? = null
    private var details: Bundle? = null
    private var contentView: TextView? = null

    var isShowing = false
        private set

    fun setListener(listener: UgcListener?) {
        this.listener = listener
    }

    fun load(eventId: String?, bundle: Bundle?) {
        this.eventId = eventId
        details = bundle
        listener?.onLoadDataDone(bundle, null)
    }

    fun show() {
        container ?: return
        val view = contentView ?: TextView(activity).also { contentView = it }
        view.text = listOfNotNull(details?.getString("title") ?: eventId, details?.getString("content")).joinToString("\n")
        if (view.parent == null) container.addView(view)
        container.visibility = View.VISIBLE
        isShowing = true
    }

    fun hide() {
        if (!isShowing) return
        isShowing = false
        container?.visibility = View.GONE
        listener?.onStateChanged(details)
    }

    fun dismiss() = hide()

    fun release() {
        hide()
        contentView?.let { container?.removeView(it) }
        contentView = null
        listener = null
    }

    /** The panel starts no activity of its own, so it takes no result. */
    fun canHandleResult(requestCode: Int): Boolean = false

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun pause() {}

    fun resume() {}
}
