/*
 * Hosts a lazily created NewGuideSettings panel in the route guidance UI and keeps it in step with
 * the bottom bar and the page lifecycle. Two ways lead in: the bottom bar's checked LiveData and
 * the api codes. Opening the page sets checked to true and closing it sets checked to false, while
 * the observer responds to checked by attaching the container view or closing the panel.
 * Lifecycle, configuration, activity-result, state-machine and focus callbacks are forwarded
 * through ?. calls, so they do nothing before the first open or after onDestroy.
 */
package com.baidu.navisdk.pronavi.ui.settingpage

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.data.vm.DestShowViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.module.convoy.ConvoyConstants
import com.baidu.navisdk.util.common.LogModule

class RGSettingPageComponent<C: RouteGuideUiContext>(context: C): RGUiComponent<C>(context) {

    /**
     * Created by openSettingPage or showMenuMoreView and set to null in onDestroy; every other
     * path reaches it through ?. and skips the call while it is null.
     */
    private var settings: NewGuideSettings? = null

    /**
     * Read anew each time from the context's current view size, so onConfigurationChanged passes
     * the dimensions as they are after the change.
     */
    private val screenParams get() = android.util.Size(context.getViewWidth(), context.getViewHeight())

    private fun closeSettingPage() {
        settings?.close()
        // 底部栏未选中
        context.getUiModel(BottomBarViewModel::class.java).checked.value = false
    }

    /**
     * Reuses a panel made earlier, so reopening keeps its existing instance, then marks the bottom
     * bar tab checked.
     */
    private fun openSettingPage() {
        if (settings == null) {
            settings = NewGuideSettings()
        }
        settings?.open(
            context.applicationContext,
            context,
            rootViewGroup,
            context.getSubview()
        )
        context.getUiModel(BottomBarViewModel::class.java).checked.value = true
    }

    private fun pauseSettings() {
        settings?.pause()
    }

    private fun resumeSettings() {
        settings?.resume()
    }

    private fun applySkin(skin: SkinInfo) {
        settings?.applySkin(skin, false)
    }

    private fun showMenuMoreView(type: Int) {
        // The menu needs a parent view, so without one it logs and returns before any panel is
        // created.
        if (rootViewGroup == null) {
            LogModule.PRO_NAV.logError("Common: ", "showMenuMoreView mRootViewGroup is null");
            return
        }
        if (settings == null) {
            settings = NewGuideSettings()
        }
        // For type 2 a menu that is already showing is left alone; every other type calls showMenu
        // each time.
        if (type == 2) {
            if (settings?.isMenuShowing() == true) {
                return
            }
        }
        settings?.also {
            it.showMenu(context.activity, context, rootViewGroup, context.getSubview(), type)
        }
    }

    /**
     * Only writes isIn into the bottom bar's expanded LiveData; the panel itself is not touched
     * here.
     */
    private fun hideSettingPage(isIn: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "hideSettingPage: $isIn")
        }
        context.getUiModel(BottomBarViewModel::class.java).expanded.value = isIn
    }

    override fun handleBackPress(): Boolean {
        // While the panel is showing, back sets expanded to true and is consumed; otherwise the
        // panel decides, and with no panel the press is not consumed.
        return if (settings?.isShowing() == true) {
            hideSettingPage(true)
            true
        } else {
            settings?.onBackPressed() ?: false
        }
    }

    override fun onPause() {
        super.onPause()
        settings?.onPause()
    }

    override fun onStop() {
        super.onStop()
        settings?.onStop()
    }

    /**
     * The page's settings button checks the bottom bar's settings: the settings tab opens on the
     * page's root view, and closes when they are unchecked.
     */
    override fun observeLiveData() {
        super.observeLiveData()
        context.getUiModel(BottomBarViewModel::class.java).checked.observe(this) {
            // Acts only when checked and the panel's visibility disagree; closing calls
            // settings.close() directly, so checked is not written again from inside its own
            // observer.
            if (it == true && settings?.isShowing() != true) {
                attachRootView(0, context.containerView)
            } else if (it == false && settings?.isShowing() == true) {
                settings?.close()
            }
        }
    }

    /**
     * Stores the tab view as the root, or null when it is not a ViewGroup, then closes the page
     * when ProNaviConfig.mode is 2 and opens it otherwise; always returns null.
     */
    override fun attachRootView(tabId: Int, tabRootView: View?): ViewGroup? {
        super.attachRootView(tabId, tabRootView)
        rootViewGroup = tabRootView as? ViewGroup
        if (ProNaviConfig.mode == 2) {
            closeSettingPage()
        } else {
            openSettingPage()
        }
        return null
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        // Most codes return null; 10004 returns whether the panel is showing (false with no
        // panel), and 10010 to 10012, 10015 and 10016 return a result with asr_c_show_panel_key
        // set to false. Codes not listed go to the base class.
        return when (api.code) {
            10001 -> {
                showConvoySettings()
                null
            }

            10002 -> {
                openSettingPage()
                null
            }

            10003 -> {
                closeSettingPage()
                null
            }

            10004 -> {
                val result = settings?.isShowing() == true
                ApiResult.create().setValue(result)
            }

            10005 -> {
                showMenuMoreView(api.getInt("paramA"))
                null
            }

            10006 -> {
                hideSettingPage(api.getBoolean("paramA"))
                null
            }

            10007 -> {
                settings?.setSettingFlag(api.getBoolean("paramA"))
                null
            }

            10008 -> {
                settings?.reset()
                null
            }

            10009 -> {
                pauseSettings()
                null
            }

            10013 -> {
                resumeSettings()
                null
            }

            10014 -> {
                // paramA is cast with as, so a value that is not a SkinInfo throws
                // ClassCastException before applySkin runs.
                applySkin(api.get("paramA") as SkinInfo)
                null
            }

            10010 -> {
                settings?.refreshView()
                ApiResult.create().put("asr_c_show_panel_key", false)
            }

            10011 -> {
                settings?.dismissPopups()
                ApiResult.create().put("asr_c_show_panel_key", false)
            }

            10012 -> {
                settings?.onResume()
                ApiResult.create().put("asr_c_show_panel_key", false)
            }

            10015 -> {
                settings?.releaseRecord()
                ApiResult.create().put("asr_c_show_panel_key", false)
            }

            10016 -> {
                settings?.release()
                ApiResult.create().put("asr_c_show_panel_key", false)
            }


            else -> super.handleApiCall(api)
        }
    }

    private fun showConvoySettings() {
        // dsState is reset even when no panel exists yet.
        settings?.prepareConvoy()
        context.getUiModel(DestShowViewModel::class.java).dsState = ConvoyConstants.DEFAULT_STATE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 3001, 3006, 4101 and 4104 are all passed unchanged to the panel; other
        // codes are ignored here.
        when (requestCode) {
            3001, 3006 -> onGuideSettingResult(
                requestCode,
                resultCode,
                data
            )

            4101 -> {
                onGuideSettingResult(requestCode, resultCode, data)
            }

            4104 -> {
                onGuideSettingResult(requestCode, resultCode, data)
            }
        }
    }

    private fun onGuideSettingResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        settings?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        settings?.onConfigurationChanged(rootViewGroup, screenParams)
    }

    override fun restoreFromPage(data: Bundle?) {
        super.restoreFromPage(data)
        // A null bundle or a missing from_page key passes null to the panel.
        val fromPageName =
            if (data != null && data.containsKey("from_page")) data.getString(
                "from_page"
            ) else null
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onNavPageToTop: $fromPageName")
        }
        settings?.restoreFromPage(fromPageName)
    }

    override fun onEnterFsm(fromState: String?, toState: String?, actionParam: Bundle?) {
        super.onEnterFsm(fromState, toState, actionParam)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "onEnterFSM: $toState  ")
        }
        if ("EnlargeRoadmap" == toState || toState == "Colladamap") {
            hideSettingPage(true)
        }
    }

    override fun onLeaveFsm(fromState: String?, toState: String?, actionParam: Bundle?) {
        super.onLeaveFsm(fromState, toState, actionParam)
        if ("Voice" == fromState) {
            settings?.setVoiceMode(true)
        }
    }


    override fun onEnterForeground() {
        super.onEnterForeground()
        settings?.onEnterForeground()
    }

    override fun onWindowFocusChanged(isFocus: Boolean) {
        super.onWindowFocusChanged(isFocus)
        settings?.onWindowFocusChanged(isFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destroy the field is cleared, so a later open builds a fresh NewGuideSettings.
        settings?.destroy()
        settings = null
    }

    override fun onResumePage() {
        super.onResumePage()
        settings?.resumePage()
    }

    override fun getName(): String = "RGSettingPageComponent"

    override fun shouldKeepAlive(): Boolean = false

}
