package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ugc.https.ReportCallback
import com.baidu.navisdk.ugc.https.UgcHttpClient
import com.baidu.navisdk.ugc.replenishdetails.ReplenishDetailsManager
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.TipTool
import org.json.JSONObject

/**
 * The classic road event report of the guidance page: the report panel (one button an event
 * kind: congestion, accident, police, construction, closure; a tap uploads the report at the
 * car's place) and the event detail page of an event the page points at. Each shows in the
 * page's container; a paused detail page stays until dismissed.
 */
class UgcSubviewController {

    private var panel: View? = null
    private var detail: View? = null
    private var container: ViewGroup? = null
    private var paused = false
    private var comeFrom = 0

    /** The engine's last UGC message (an event to verify or its update). */
    var lastMessage: Message? = null
        private set

    val isShowing: Boolean
        get() = panel?.parent != null && panel?.visibility == View.VISIBLE

    val isReportShowing: Boolean
        get() = isShowing

    val isDetailVisible: Boolean
        get() = detail?.parent != null && detail?.visibility == View.VISIBLE

    fun start() {
        paused = false
        detail?.visibility = View.VISIBLE
    }

    fun pause() {
        paused = true
        detail?.visibility = View.GONE
    }

    fun hide() {
        panel?.visibility = View.GONE
    }

    /** Shows the report panel in [container]; [comeFrom] tells where the report was asked for. */
    fun showUgcView(uiContext: RouteGuideUiContext?, container: ViewGroup?, subview: RouteGuideSubView?, comeFrom: Int, asCommonRoute: Boolean) {
        val parent = container ?: uiContext?.getContainerView() ?: return
        this.container = parent
        this.comeFrom = comeFrom
        dismissReport()
        val content = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
        }
        KINDS.forEach { (type, name) ->
            content.addView(Button(parent.context).apply {
                text = name
                setOnClickListener { report(type, name) }
            })
        }
        panel = content
        parent.addView(content, bottom())
    }

    private fun report(type: Int, name: String) {
        val context = panel?.context
        dismissReport()
        val params = hashMapOf("event_type" to type.toString(), "event_name" to name, "come_from" to comeFrom.toString())
        UgcHttpClient.uploadReport(params, null, true, true, 1, object : ReportCallback {
            override fun onFailure(token: String) {
                context?.let { TipTool.onCreateToastDialog(it, "Report failed") }
            }

            override fun onSuccess(json: JSONObject) {
                ReplenishDetailsManager.getInstance().handleReportSuccess(comeFrom, json, params.toString(), 2)
                context?.let { TipTool.onCreateToastDialog(it, "Report received") }
            }
        })
    }

    fun dismissReport() {
        panel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
    }

    /** Shows the detail page of the event in [extras] ("event_id", "title"); [action] names what opened it. */
    fun showUgcPage(container: ViewGroup?, subview: RouteGuideSubView?, action: String?, extras: Bundle?, canDirectShowUgc: Boolean, uiContext: RouteGuideUiContext?) {
        val parent = container ?: uiContext?.getContainerView() ?: return
        this.container = parent
        dismissIfVisible()
        detail = TextView(parent.context).apply {
            text = extras?.getString("title") ?: extras?.getString("event_id") ?: action.orEmpty()
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.WHITE)
            setPadding(24, 24, 24, 24)
            setOnClickListener { dismissIfVisible() }
        }
        parent.addView(detail, bottom())
        paused = false
    }

    fun dismissIfVisible() {
        detail?.let { (it.parent as? ViewGroup)?.removeView(it) }
        detail = null
    }

    fun releaseIfShowing() {
        dismissReport()
    }

    fun handleMessage(msg: Message) {
        lastMessage = Message.obtain(msg)
    }

    fun isDetailRequest(requestCode: Int): Boolean = requestCode == REQUEST_DETAIL

    fun isReportRequest(requestCode: Int): Boolean = requestCode == REQUEST_REPORT

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isDetailRequest(requestCode)) start()
    }

    fun onReportActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (isReportRequest(requestCode)) dismissReport()
    }

    /** Lays the shown views out again in [container] for the new orientation. */
    fun updateOrientation(container: ViewGroup?, orientation: Int) {
        listOfNotNull(panel, detail).forEach { it.layoutParams = bottom() }
        this.container = container ?: this.container
    }

    fun onPageShown() {
        if (!paused) detail?.visibility = View.VISIBLE
    }

    fun onPageHidden() {
        hide()
    }

    fun destroy() {
        dismissReport()
        dismissIfVisible()
        container = null
    }

    private fun bottom() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

    companion object {
        const val REQUEST_DETAIL = 0x2201
        const val REQUEST_REPORT = 0x2202

        private val KINDS = listOf(1 to "Congestion", 2 to "Accident", 3 to "Police", 4 to "Construction", 5 to "Closure")

        /** True while the page in guidance reports (false on the route result page). */
        @JvmStatic
        @Volatile
        var isOnRouteGuide = false
            private set

        @JvmStatic
        fun setStaticFlag(onRouteGuide: Boolean) {
            isOnRouteGuide = onRouteGuide
        }

        /** Forgets the pending follow-up of the last report. */
        @JvmStatic
        fun resetUgc() {
            ReplenishDetailsManager.getInstance().dismiss()
        }

        /** Reporting starts with the guidance page. */
        @JvmStatic
        fun initConfig() {
            isOnRouteGuide = true
        }

        @JvmStatic
        fun releaseConfig() {
            isOnRouteGuide = false
            resetUgc()
        }

        /** The views a report's screenshot is taken of: the page's container. */
        @JvmStatic
        fun from(uiContext: RouteGuideUiContext?): ArrayList<View>? =
            uiContext?.getContainerView()?.let { arrayListOf<View>(it) }
    }
}
