/*
 * Drives the safety-share guide overlay and the bottom bar's share status text during route
 * guidance, both reached through api codes. The guide is a SafetyGuideController created on demand
 * on the attached root view, dropped by endSafetyShare and restored after configuration changes.
 * The loading text is not drawn here; it is sent as child request 10107 to
 * RGBottomBarStatusComponent through the api center.
 */
package com.baidu.navisdk.pronavi.ui.share

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.ModuleLauncher
import com.baidu.navisdk.module.pronavi.ShareCallback
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.other.SafetyGuideController
import com.baidu.navisdk.util.common.LogModule

class RGShareComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * Null until the guide is first shown and again after endSafetyShare, which makes
     * isSafetyShareShowing report false.
     */
    private var safetyShare: SafetyGuideController? = null


    private fun isSafetyShareShowing(): Boolean {
        return safetyShare?.isShowing() == true
    }

    private fun showSafetyShareGuide() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "showSafetyShareGuide: ")
        }
        if (safetyShare == null) {
            safetyShare = SafetyGuideController()
        }
        safetyShare?.show(rootViewGroup)
    }

    private fun showSafetyShareLoading() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "showSafetyShareLoading: ")
        }
        // The callback sets ModuleLauncher's shareLoading flag; when it runs is left to the bottom
        // bar component.
        showSafetyShareText("分享请求中...") {
            ModuleLauncher.getInstance().shareLoading = true
        }
    }

    private fun hideSafetyShareLoading() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "hideSafetyShareLoading: ")
        }
        // Same request as showSafetyShareText but with show_type 4 and no text or callback; if the
        // component or child request is missing, the ?. chain stops and nothing runs.
        context.apiCenter.getRequest("RGBottomBarStatusComponent")
            ?.getChild(10107)
            ?.put(
                "show_type",
                4
            )?.execute()
    }

    private fun showSafetyShareText(text: String, callback: ShareCallback?) {
        context.apiCenter.getRequest("RGBottomBarStatusComponent")
            ?.getChild(10107)
            ?.put(
                "show_type",
                3
            )?.put(
                "show_text",
                text
            )?.put(
                "show_callback",
                callback
            )?.execute()
    }

    private fun endSafetyShare() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "shareSafetyEnd: ")
        }
        safetyShare?.hide()
        safetyShare = null
    }

    override fun getName(): String = "RGShareComponent"

    override fun attachRootView(tabId: Int, tabRootView: View?): ViewGroup? {
        // The root is stored before super runs, and a view that is not a ViewGroup stores null, so
        // a later show passes null to the controller.
        rootViewGroup = if (tabRootView is ViewGroup) tabRootView else null
        return super.attachRootView(tabId, tabRootView)
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        // Codes 10001 to 10004 return null; 10005 answers whether the guide is showing.
        return when (api.code) {
            10001 -> {
                showSafetyShareGuide()
                null
            }

            10002 -> {
                endSafetyShare()
                null
            }

            10003 -> {
                showSafetyShareLoading()
                null
            }

            10004 -> {
                hideSafetyShareLoading()
                null
            }

            10005 -> {
                ApiResult.create().setValue(isSafetyShareShowing())
            }

            else -> {
                super.handleApiCall(api)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only a guide still held here is restored, onto the current root view.
        safetyShare?.restoreIfVisible(rootViewGroup)
    }

}
