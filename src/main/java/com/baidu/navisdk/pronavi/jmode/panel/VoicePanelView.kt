/*
 * Builds the voice panel's views in code and drives them from the page's voice packet model. The
 * observer added at construction shows the root with the voice id as its title on DO and hides
 * root and menu on STOP. Because it is added with observeForever, it stays registered until
 * destroy removes it. updateOrientation sets the root's size each time it is called.
 */
package com.baidu.navisdk.pronavi.jmode.panel

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The voice (小度) panel of the guidance page: a title with the voice played, a menu that opens
 * on request and a close button. It shows while the page's voice packet model asks to play a
 * voice (DO) and hides on STOP; togglePanel opens and closes it by hand.
 */
class VoicePanelView(
    owner: ApiHandler,
    activity: Activity,
    private val uiContext: RouteGuideUiContext
) : VoicePanel() {

    /**
     * When true, updateOrientation uses the landscape width whatever orientation it is given; it
     * takes effect only on the next updateOrientation call.
     */
    private var vmMappingEnabled = false
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    private var closeListener: View.OnClickListener? = null

    private val titleView = TextView(activity).apply {
        // A generated id is needed because menuView is laid out BELOW titleView by id; without one
        // that rule has nothing to anchor to.
        id = View.generateViewId()
        setTextColor(Color.WHITE)
    }

    private val menuView = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
    }

    private val closeView = TextView(activity).apply {
        text = "关闭"
        setTextColor(Color.WHITE)
        // The panel is hidden before the listener runs, so the listener already sees it gone.
        setOnClickListener { v ->
            hidePanel()
            closeListener?.onClick(v)
        }
    }

    private val root = RelativeLayout(activity).apply {
        id = R.id.bnav_rg_voice_panel_layout
        setBackgroundColor(Color.parseColor("#CC1F2329"))
        visibility = View.GONE
        addView(titleView)
        addView(closeView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
        })
        addView(menuView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.BELOW, titleView.id)
        })
    }

    /**
     * A null panel or null mode falls to the empty branch and leaves the panel as it is.
     */
    private val panelObserver = Observer<VoicePanel> { panel ->
        when (panel?.mode) {
            PanelMode.DO -> {
                voiceId = panel.voiceId
                // A null voiceId shows an empty title.
                titleView.text = panel.voiceId ?: ""
                root.visibility = View.VISIBLE
            }
            PanelMode.STOP -> hidePanel()
            else -> {}
        }
    }

    init {
        // observeForever ignores lifecycles, so updates keep arriving until destroy removes this
        // observer.
        uiContext.getLogicModel(VoicePacketViewModel::class.java).panelLiveData.observeForever(panelObserver)
    }

    fun setVmMappingEnabled(enabled: Boolean) {
        vmMappingEnabled = enabled
    }

    /** Lays the panel out for [orientation]: full width in portrait, a side column in landscape. */
    fun updateOrientation(orientation: Int) {
        this.orientation = orientation
        // For example, with a view width of 1080 in landscape, or with mapping on, the root gets
        // width 540 and sits at the bottom.
        val landscape = orientation == Configuration.ORIENTATION_LANDSCAPE || vmMappingEnabled
        root.layoutParams = RelativeLayout.LayoutParams(
            if (landscape) uiContext.getViewWidth() / 2 else RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
    }

    fun initContent(orientation: Int) {
        updateOrientation(orientation)
        titleView.gravity = Gravity.CENTER_VERTICAL
    }

    fun togglePanel() {
        // Opening this way leaves the menu closed, since every hide also sets it to GONE.
        if (root.visibility == View.VISIBLE) hidePanel() else root.visibility = View.VISIBLE
    }

    fun setCloseClickListener(listener: View.OnClickListener?) {
        closeListener = listener
    }

    fun getMenuView(): View = menuView

    /**
     * The menu shows only while the root is visible.
     */
    fun showMenu() {
        menuView.visibility = View.VISIBLE
    }

    fun getTitleView(): View = titleView

    /**
     * The menu is collapsed too, so the next show starts with it closed.
     */
    private fun hidePanel() {
        menuView.visibility = View.GONE
        root.visibility = View.GONE
    }

    override fun getContentView(): View = root

    override fun destroy() {
        // Removes the observer added in init; without this call the model's LiveData keeps
        // referencing this panel.
        uiContext.getLogicModel(VoicePacketViewModel::class.java).panelLiveData.removeObserver(panelObserver)
    }
}
