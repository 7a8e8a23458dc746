package com.baidu.navisdk.module.newguide.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The bottom bar's settings: its settings button (the anchor bubbles point at), in the bar's row
 * beside the more button, and the settings page it opens over the bar. The button shows while the bar does; a click checks the bar's
 * settings (BottomBarViewModel.checked), which shows the page.
 */
class BottomBarSettingsPage(
    activity: Activity,
    private val uiContext: RouteGuideUiContext,
    container: ViewGroup?,
    private val subView: RouteGuideSubView?,
    private val owner: LifecycleOwner
) {
    /** The bar's row beside its more button, else the container itself. */
    private val row: ViewGroup? = container?.findViewById(R.id.bn_rg_bottombar_new_left_ly) ?: container
    private val rootView: View = ViewUtils.inflate(activity, R.layout.nsdk_layout_rg_bottom_bar_settings, row, false)
        .also { row?.addView(it) }
    private val settingButton: View = rootView.findViewById(R.id.bnav_rg_bottom_bar_setting_btn)!!
    private val page: View = rootView.findViewById(R.id.bnav_rg_bottom_bar_setting_page)!!

    init {
        settingButton.setOnClickListener {
            val model = uiContext.getUiModel(BottomBarViewModel::class.java)
            model.setChecked(model.checked.value != true)
        }
        hidePage()
        // Shown only while the bar shows.
        if (uiContext.getUiModel(BottomBarViewModel::class.java).visible.value != true) hideSettings()
    }

    fun getSettingButton(): View = settingButton

    fun showSettings() {
        rootView.visibility = View.VISIBLE
    }

    fun hideSettings() {
        rootView.visibility = View.GONE
    }

    /** The bar is expanded: its button takes clicks. */
    fun setEnabled(enabled: Boolean) {
        settingButton.isEnabled = enabled
    }

    fun showPage() {
        page.visibility = View.VISIBLE
    }

    fun hidePage() {
        page.visibility = View.GONE
    }

    fun isPageShown(): Boolean = page.visibility == View.VISIBLE

    fun setPortrait(portrait: Boolean) {
        (page.layoutParams as? ViewGroup.LayoutParams)?.let {
            it.width = if (portrait) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            page.layoutParams = it
        }
    }

    /** Closes the page and unchecks the bar's settings. */
    fun reset() {
        hidePage()
        uiContext.getUiModel(BottomBarViewModel::class.java).setChecked(false)
    }

    fun destroy() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }
}
