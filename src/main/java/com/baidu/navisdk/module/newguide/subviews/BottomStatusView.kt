package com.baidu.navisdk.module.newguide.subviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.pronavi.ShareCallback
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The status row over the bottom bar: while the guidance waits for the user (a route switch is
 * offered, a share loads) it shows the state with pause, continue and cancel; it may be hidden for
 * a while by a panel over it and comes back after.
 */
class BottomStatusView(
    private val uiContext: RouteGuideUiContext,
    context: Context,
    container: ViewGroup,
    private val subView: RouteGuideSubView?
) {
    interface ActionListener {
        fun onPause()
        fun onContinue()
        fun onCancel()
    }

    interface VisibilityListener {
        fun onShowStatusView()
        fun onHideStatusView()
    }

    private val rootView: View = ViewUtils.inflate(context, R.layout.nsdk_layout_rg_bottom_status_view, container, false)
        .also { container.addView(it) }
    private val stateText: TextView = rootView.findViewById(R.id.bnav_rg_bottom_status_text)!!
    private val loading: ProgressBar = rootView.findViewById(R.id.bnav_rg_bottom_status_loading)!!

    private var actionListener: ActionListener? = null
    private var visibilityListener: VisibilityListener? = null

    /** Shown by its state (showStatusView); tempHidden keeps it out of sight without changing that. */
    private var statusShown = false
    private var tempHidden = false
    private var topBarState = 0

    init {
        rootView.findViewById<View>(R.id.bnav_rg_bottom_status_pause)!!.setOnClickListener { actionListener?.onPause() }
        rootView.findViewById<View>(R.id.bnav_rg_bottom_status_continue)!!.setOnClickListener { actionListener?.onContinue() }
        rootView.findViewById<View>(R.id.bnav_rg_bottom_status_cancel)!!.setOnClickListener {
            actionListener?.onCancel()
            hideStatusView()
        }
        applyVisibility()
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun setVisibilityListener(listener: VisibilityListener?) {
        visibilityListener = listener
    }

    /** The bottom bar's state index the row follows. */
    fun setTopBarState(state: Int) {
        topBarState = state
    }

    fun showStatusView() {
        if (statusShown) return
        statusShown = true
        applyVisibility()
        visibilityListener?.onShowStatusView()
    }

    fun hideStatusView() {
        if (!statusShown) return
        statusShown = false
        applyVisibility()
        visibilityListener?.onHideStatusView()
    }

    fun isStatusViewVisible(): Boolean = statusShown && !tempHidden

    fun setViewVisibility(visibility: Int?) {
        if (visibility == View.VISIBLE) showStatusView() else hideStatusView()
    }

    fun enterTempHide() {
        tempHidden = true
        applyVisibility()
    }

    fun restoreFromTempHide() {
        tempHidden = false
        applyVisibility()
    }

    fun isTempHidden(): Boolean = tempHidden

    /** Shows [text] with the loading spinner; [callback] runs once it shows. */
    fun showLoading(text: String, callback: ShareCallback?) {
        updateLoading(text, callback)
        showStatusView()
    }

    fun updateLoading(text: String, callback: ShareCallback?) {
        stateText.text = text
        loading.visibility = View.VISIBLE
        callback?.onCallback()
    }

    fun showError() {
        loading.visibility = View.GONE
        stateText.text = ViewUtils.getString(R.string.nsdk_rg_bottom_status_error)
    }

    fun hideLoading() {
        loading.visibility = View.GONE
        hideStatusView()
    }

    private fun applyVisibility() {
        rootView.visibility = if (statusShown && !tempHidden) View.VISIBLE else View.GONE
    }
}
