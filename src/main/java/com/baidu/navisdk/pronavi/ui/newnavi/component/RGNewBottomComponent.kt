/*
 * Hosts the bottom-bar settings page in the bottom-bar container and keeps it in step with
 * BottomBarViewModel and RoadConditionViewModel. The page is built lazily when code 5003 asks for
 * it. Before that, observer updates and code 5005 do nothing. Codes 5001 and 5002 show or hide the
 * root view, and destroying the view destroys the page.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.BottomBarSettingsPage
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.data.vm.RoadConditionViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

class RGNewBottomComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * Built only by getSettingsPage. It is not cleared in onDestroyView, so a later 5003 returns
     * this same instance.
     */
    private var settingsPage: BottomBarSettingsPage? = null

    override fun initLiveData() {
        super.initLiveData()
        with(context.getUiModel(BottomBarViewModel::class.java)) {
            visible.observe(this@RGNewBottomComponent) {
                it?.let {
                    settingsPage?.apply {
                        // A null visible value is ignored. True shows the settings and false hides
                        // them.
                        if (it) showSettings() else hideSettings()
                    }
                }
            }
            expanded.observe(this@RGNewBottomComponent) {
                it?.let {
                    // The expanded flag maps straight onto the page's enabled state. Null is
                    // ignored.
                    settingsPage?.setEnabled(it)
                }
            }
            checked.observe(this@RGNewBottomComponent) {
                settingsPage?.apply {
                    // The checked value decides whether the whole page is shown or hidden.
                    if (it) showPage() else hidePage()
                }
            }
        }
        context.getUiModel(RoadConditionViewModel::class.java)
            .preViewTypeLive
            .observe(this@RGNewBottomComponent) {
            // The emitted value itself is unused. Each change re-applies orientation, with
            // portrait true unless screenMode is 2.
            settingsPage?.setPortrait(screenMode != 2)
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.getCode()) {
            5001 -> {
                rootView.setVisibility(View.VISIBLE)
            }

            5002 -> {
                rootView.setVisibility(View.GONE)
            }

            5003 -> {
                // The page goes back under "resultA" and is created on the first request.
                return ApiResult.create().withValue("resultA", getSettingsPage())
            }

            5005 -> {
                settingsPage?.reset()
            }

            else -> {
                return super.handleApi(api)
            }
        }
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calls to the page after this point go to the destroyed instance.
        settingsPage?.destroy()
    }

    override fun getName(): String {
        return "RGNewBottomComponent"
    }

    override fun getContainerId(): Int {
        return R.id.bn_rg_bottombar_container
    }

    private fun getSettingsPage(): BottomBarSettingsPage {
        // Built once, with this component as owner, from the context's activity, container view
        // and subview.
        if (settingsPage == null) {
            settingsPage = BottomBarSettingsPage(
                context.activity,
                context,
                context.containerView,
                context.subview,
                this@RGNewBottomComponent
            )
        }
        return settingsPage as BottomBarSettingsPage
    }
}
