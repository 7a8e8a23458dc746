package com.baidu.navisdk.module.newguide.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceMode
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.impl.setting.voice.setting.VoiceSettingGroupImpl
import com.baidu.navisdk.module.newguide.settings.host.ViewModelHost
import com.baidu.navisdk.module.newguide.settings.viewholder.AiSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.viewholder.HdMapSkinViewHolder
import com.baidu.navisdk.module.newguide.settings.viewholder.NaviServiceRecommendViewHolder
import com.baidu.navisdk.module.newguide.settings.viewholder.SettingsEntryViewHolder
import com.baidu.navisdk.module.newguide.settings.viewholder.VoiceSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.viewmodel.GuideSettingsViewModel
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingNewTextRadioGroup
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The guidance page's settings panel and its "more" menu, laid over the page's root view. The
 * panel opens on [open] and closes on [close], its close button or Back; the menu shows on
 * [showMenu] and goes with [dismissPopups]. Both show the settings (map orientation, day and
 * night, voice mode: kept through the setting api and applied by the page) and the setting items'
 * views, which observe the panel's [GuideSettingsViewModel] while it shows. The panel keeps whether
 * it was open across pause and resume, and whether voice mode asked for it ([setVoiceMode]).
 */
class NewGuideSettings {

    private var panel: View? = null
    private var menu: View? = null
    private var root: ViewGroup? = null
    private var paused = false
    private var settingFlag = false
    private var voiceMode = false
    private var skin: SkinInfo? = null
    private var uiContext: RouteGuideUiContext? = null

    /** The lifecycle the items observe with: started while the panel or the menu shows. */
    private var owner: PanelOwner? = null

    /** The menu's own lifecycle on the panel's view model: started while the menu shows. */
    private var menuOwner: PanelOwner? = null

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
        this.uiContext = uiContext ?: this.uiContext
        panel = buildPanel(context ?: parent.context).also { parent.addView(it, MATCH) }
    }

    fun close() {
        dismissPopups()
        panel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
        releaseOwner()
    }

    fun isShowing(): Boolean = panel?.visibility == View.VISIBLE && panel?.parent != null

    fun showMenu(activity: Activity?, uiContext: RouteGuideUiContext?, rootView: ViewGroup?, subview: RouteGuideSubView?, type: Int) {
        val parent = rootView ?: return
        dismissPopups()
        root = parent
        menuType = type
        this.uiContext = uiContext ?: this.uiContext
        val shared = owner ?: PanelOwner(GuideSettingsViewModel(this.uiContext))
        shared.registry.currentState = Lifecycle.State.RESUMED
        owner = PanelOwner(shared.viewModel)
        menu = buildPanel(activity ?: parent.context).also { parent.addView(it, MATCH) }
        menuOwner = owner
        owner = shared
    }

    fun isMenuShowing(): Boolean = menu?.parent != null

    fun dismissPopups() {
        menu?.let { (it.parent as? ViewGroup)?.removeView(it) }
        menu = null
        menuType = 0
        menuOwner?.registry?.currentState = Lifecycle.State.DESTROYED
        menuOwner = null
        releaseOwner()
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

    /**
     * The panel's view: the settings rows, then the items (voice, service recommendations, the
     * settings entry, the voice assistant, the car logo skins) on the panel's view model.
     */
    private fun buildPanel(context: Context): View {
        val view = ViewUtils.inflate(context, R.layout.nsdk_layout_rg_settings_panel)
        val host = owner ?: PanelOwner(GuideSettingsViewModel(uiContext)).also { owner = it }
        host.registry.currentState = Lifecycle.State.RESUMED
        view.findViewById<View>(R.id.bnav_rg_setting_close)!!.setOnClickListener { onCloseClick(view) }
        bindSettings(view)
        val items = view.findViewById<ViewGroup>(R.id.bnav_rg_setting_items)!!
        fun item(layout: Int): View = ViewUtils.inflate(context, layout, items, false).also { items.addView(it) }
        val noSwitch = { _: Int, _: Boolean -> true }
        VoiceSettingViewHolder(context, item(R.layout.nsdk_layout_rg_setting_voice_item), null, {}, { _, _ -> }, host)
        NaviServiceRecommendViewHolder(item(R.layout.nsdk_layout_rg_setting_service_recommend_item), noSwitch, host)
        SettingsEntryViewHolder(item(R.layout.nsdk_layout_rg_setting_entry_item), noSwitch, host)
        AiSettingViewHolder(context, item(R.layout.nsdk_layout_rg_setting_ai_item), null, {}, { _, _ -> }, host)
        HdMapSkinViewHolder(context, item(R.layout.nsdk_layout_rg_setting_map_skin_item), null, host)
        // The settings entry leads to the settings rows at the panel's top.
        host.viewModel.openPage.observe(host.lifecycleOwner) {
            if (it == GuideSettingsViewModel.PAGE_SETTINGS) view.findViewById<ScrollView>(R.id.bnav_rg_setting_scroll)?.scrollTo(0, 0)
        }
        return view
    }

    /** The close button closes the settings page through its component, which unchecks the bar. */
    private fun onCloseClick(view: View) {
        if (view === menu) {
            dismissPopups()
            return
        }
        val page = uiContext
        if (page != null) page.forComponent("RGSettingPageComponent").command(10003).execute() else close()
    }

    /**
     * The settings rows show what the setting api holds; a choice is kept there and applied by the
     * page: the map orientation through the page's settings service (1 car up, 2 north up), day and
     * night (1 auto, 2 day, 3 night) and the voice mode (detailed, brief, mute, custom).
     */
    private fun bindSettings(view: View) {
        val settings = SettingManager.getInstance()
        radio(view, R.id.bnav_rg_setting_map_mode, settings.getMapMode() - 1) { position ->
            val service = uiContext?.getLogicService<RGSettingsService<*>>("RGSettingsService")
            if (service != null) service.updateSettingMapMode(position + 1) else SettingManager.getApi().setRotateMode(position + 1)
        }
        radio(view, R.id.bnav_rg_setting_day_night, settings.getDayNightSetting() - 1) { position ->
            settings.setDayNightSetting(position + 1)
        }
        // The custom mode (kept while the feature is on) reaches the engine at the next guidance start.
        view.findViewById<View>(R.id.bnav_rg_setting_voice_custom)!!.visibility = if (FeatureSwitch.isEnabled()) View.VISIBLE else View.GONE
        radio(view, R.id.bnav_rg_setting_voice_mode, VOICE_MODES.indexOfFirst { it.code == settings.getVoiceMode() }) { position ->
            (settings.getVoiceSetting() as VoiceSettingGroupImpl).modeComponent.set(VOICE_MODES[position])
            if (VOICE_MODES[position] != VoiceMode.CUSTOM) settings.setVoiceMode(VOICE_MODES[position].code)
        }
    }

    private fun radio(view: View, id: Int, checked: Int, onChoice: (Int) -> Unit) {
        val group = view.findViewById<BNSettingNewTextRadioGroup>(id)!!
        group.setCheckedPosition(checked)
        group.setOnRadioCheckedChangeListener { _, position -> onChoice(position) }
    }

    private fun releaseOwner() {
        if (panel != null || menu != null) return
        owner?.registry?.currentState = Lifecycle.State.DESTROYED
        owner = null
    }

    /** The panel as its items see it: its view model and its lifecycle. */
    private class PanelOwner(override val viewModel: GuideSettingsViewModel) : ViewModelHost {
        private val owner: LifecycleOwner = object : LifecycleOwner {
            override val lifecycle: Lifecycle get() = registry
        }
        val registry: LifecycleRegistry = LifecycleRegistry(owner)

        override val lifecycleOwner: LifecycleOwner get() = owner
    }

    /** The voice modes of the panel's options. */
    private val VOICE_MODES = listOf(VoiceMode.STANDARD, VoiceMode.SIMPLE, VoiceMode.MUTE, VoiceMode.CUSTOM)

    private val MATCH: FrameLayout.LayoutParams
        get() = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
