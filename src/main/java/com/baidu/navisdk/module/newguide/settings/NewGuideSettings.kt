package com.baidu.navisdk.module.newguide.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView

/**
 * The guidance page's settings panel and its "more" menu, laid over the page's root view. The
 * panel opens on [open] and closes on [close] or Back; the menu shows on [showMenu] and goes
 * with [dismissPopups]. The panel keeps whether it was open across pause and resume, and whether
 * voice mode asked for it ([setVoiceMode]).
 */
class NewGuideSettings {

    private var panel: View? = null
    private var menu: View? = null
    private var root: ViewGroup? = null
    private var paused = false
    private var settingFlag = false
    private var voiceMode = false
    private var skin: SkinInfo? = null

    /** The menu's type as the last [showMenu] gave it; 0 when none shows. */
    var menuType = 0
        private set

    fun open(context: Context?, uiContext: RouteGuideUiContext?, rootView: ViewGroup?, subview: RouteGuideSubView?) {
        val parent = rootView ?: return
        if (panel?.parent === parent) {
            panel?.visibility = View.VISIBLE
            return
        }
        close()
        root = parent
        panel = buildPanel(context ?: parent.context, "Settings").also { parent.addView(it, MATCH) }
    }

    fun close() {
        dismissPopups()
        panel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
    }

    fun isShowing(): Boolean = panel?.visibility == View.VISIBLE && panel?.parent != null

    fun showMenu(activity: Activity?, uiContext: RouteGuideUiContext?, rootView: ViewGroup?, subview: RouteGuideSubView?, type: Int) {
        val parent = rootView ?: return
        dismissPopups()
        root = parent
        menuType = type
        menu = buildPanel(activity ?: parent.context, "More").also { parent.addView(it, MATCH) }
    }

    fun isMenuShowing(): Boolean = menu?.parent != null

    fun dismissPopups() {
        menu?.let { (it.parent as? ViewGroup)?.removeView(it) }
        menu = null
        menuType = 0
    }

    /** Back closes the menu first, then the panel; false when neither shows. */
    fun onBackPressed(): Boolean {
        if (isMenuShowing()) {
            dismissPopups()
            return true
        }
        if (isShowing()) {
            close()
            return true
        }
        return false
    }

    fun pause() {
        paused = true
        panel?.visibility = View.GONE
    }

    fun resume() {
        paused = false
        panel?.visibility = View.VISIBLE
    }

    fun onPause() = pause()

    fun onResume() = resume()

    fun resumePage() = resume()

    fun onStop() = dismissPopups()

    fun onEnterForeground() {
        if (!paused) panel?.visibility = View.VISIBLE
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) refreshView()
    }

    fun applySkin(skin: SkinInfo?, refresh: Boolean) {
        this.skin = skin
        if (refresh) refreshView()
    }

    /** Marks the panel as opened from the settings entry, so reset closes it. */
    fun setSettingFlag(flag: Boolean) {
        settingFlag = flag
    }

    fun setVoiceMode(voice: Boolean) {
        voiceMode = voice
    }

    fun reset() {
        if (settingFlag) close()
        settingFlag = false
        voiceMode = false
    }

    fun refreshView() {
        panel?.requestLayout()
    }

    /** The convoy settings start from a closed menu. */
    fun prepareConvoy() = dismissPopups()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = refreshView()

    fun onConfigurationChanged(rootView: ViewGroup?, params: Any?) {
        val shown = isShowing()
        close()
        if (shown && rootView != null) open(rootView.context, null, rootView, null)
    }

    /** Coming back from another page (named [fromPage]) shows the panel again if it was open. */
    fun restoreFromPage(fromPage: String?) {
        if (panel != null) resume()
    }

    fun releaseRecord() {
        settingFlag = false
    }

    fun release() {
        close()
        root = null
    }

    fun destroy() = release()

    private fun buildPanel(context: Context, title: String): View {
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
        }
        list.addView(TextView(context).apply {
            text = title
            textSize = 18f
            setTextColor(Color.BLACK)
            setPadding(32, 24, 32, 24)
        })
        list.addView(TextView(context).apply {
            text = "\u00D7"
            textSize = 22f
            gravity = Gravity.END
            setPadding(32, 8, 32, 8)
            setOnClickListener { if (menu === list) dismissPopups() else close() }
        })
        return list
    }

    private val MATCH: FrameLayout.LayoutParams
        get() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
