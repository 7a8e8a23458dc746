/*
 * Routes show, hide and query requests for the highway service-area panel to one of two views,
 * chosen once in onInit: a Talos-backed HighwaySubscribeView or a simple HighwayPanelView.
 * Requests arrive through onApiRequest as code 1 (show, with an optional "paramA" id), 2 (hide) or
 * 3 (is it showing). Off the main looper, show and hide are posted to WorkerCenter and answered
 * true at once. In simple mode the model's showData drives those same codes through the api
 * center. Both views are built lazily on first show and relaid out on orientation changes; only
 * the Talos view receives pause, resume, destroy and day/night events.
 */
package com.baidu.navisdk.pronavi.ui.highway.component

import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.highway.view.HighwayPanelView
import com.baidu.navisdk.pronavi.ui.highway.view.HighwaySubscribeView
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class RGHighwaySubscribeComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context) {

    override fun getName(): String {
        return "RGHighwaySubscribeComponent"
    }

    /**
     * Fixed in onInit; every later show, hide and query picks its view from this flag.
     */
    private var useTalosView = false;

    /**
     * The back key is consumed only while the chosen view is open, which it hides; otherwise the
     * parent decides.
     */
    override fun onBackPressed(): Boolean {
        return if (isPanelShowing()) {
            updateVisibleView()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onInit() {
        super.onInit()
        // Set before observing, so a value delivered during observe already sees the right mode.
        useTalosView = isTalosSwitchOn()
        // The service areas ahead (message 4431) ask for the simple panel: the show command opens
        // it, a newer list refreshes it, and a list that can't show closes it.
        val model = context.getLogicModel(HighServicePanelModel::class.java)
        model.showData.observe(this) {
            when {
                // In Talos mode showData is ignored; that view follows panelData on its own.
                useTalosView -> {}
                model.servicePanelCanShow && simplePanel?.isShowing == true -> simplePanel?.show()
                // Code 1 matches the show case of onApiRequest, so the FUNC_SERVICE_AREA check
                // there also applies here.
                model.servicePanelCanShow -> context.apiCenter.newRequest(getName()).setCode(1).call()
                // If the list can't show and nothing is open, no request is sent.
                simplePanel?.isShowing == true -> context.apiCenter.newRequest(getName()).setCode(2).call()
            }
        }
    }

    override fun onDayNightChanged(day: Boolean) {
        super.onDayNightChanged(day)
        serviceAreaView?.updateStyle(day)
    }

    override fun onDestroy() {
        super.onDestroy()
        serviceAreaView?.destroyTalos()
    }

    override fun onPause() {
        super.onPause()
        serviceAreaView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        serviceAreaView?.onResume()
    }

    override fun onApiRequest(api: ApiRequest): ApiResult? {
        // With the function off, every code goes to the parent, so this component neither shows
        // nor hides anything.
        if (!FunctionSwitch.FUNC_SERVICE_AREA.isEnabled()) {
            return super.onApiRequest(api)
        }
        when (api.type) {
            // hide the panel
            2 -> {
                // On the main thread the hide runs now. updateVisibleView always returns true, so
                // the answer is true either way.
                return if (Looper.getMainLooper() == Looper.myLooper()) {
                    val result = updateVisibleView()
                    ApiResult.builder().setValue(result)
                } else {
                    // Posted without waiting; the caller gets true before the hide has run.
                    WorkerCenter.post(object : LiteWorkerTask("") {
                        override fun run() {
                            updateVisibleView()
                        }
                    })
                    ApiResult.builder().setValue(true)
                }
            }

            // show the panel
            1 -> {
                // Read before branching so the posted task captures it; it may be null, and then
                // no anchor is sent.
                val id = api.getStringParam("paramA")
                return if (Looper.getMainLooper() == Looper.myLooper()) {
                    // The answer is whether the view is open after the attempt, e.g. false when it
                    // could not be shown.
                    val result = showView(id)
                    ApiResult.builder().setValue(result)
                } else {
                    WorkerCenter.post(object : LiteWorkerTask("") {
                        override fun run() {
                            showView(id)
                        }
                    })
                    ApiResult.builder().setValue(true)
                }
            }

            // query whether the panel is showing
            3 -> {
                // Answered at once on any thread, from the flag-selected view only.
                return ApiResult.builder().setValue(isPanelShowing())
            }

            else -> {
                return super.onApiRequest(api)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Both calls are null-safe; a view never created is skipped.
        simplePanel?.updateLayout(context.getContainerView(), newConfig.orientation)
        serviceAreaView?.updateLayout(context.getContainerView(), newConfig.orientation)
    }

    private var serviceAreaView: HighwaySubscribeView? = null

    /**
     * Talos is used only when the feature switch is on, the guide mode is neither 2 nor 3, and the
     * cloud key "talos_switch_service_list" is true; a missing key counts as false.
     */
    private fun isTalosSwitchOn(): Boolean {
        if (!FeatureSwitch.isEnabled()) {
            return false
        }
        if (context.getGuideMode() == 2
            || context.getGuideMode() == 3
        ) {
            return false
        }
        return CloudConfig.getInstance().getBoolean("talos_switch_service_list", false)
    }

    /**
     * The view is created once, with this component as its lifecycle owner. An id reaches it only
     * when it is not yet open, so a second show with another id while open is ignored.
     */
    private fun showServiceArea(id: String?): Boolean {
        if (serviceAreaView == null) {
            serviceAreaView = HighwaySubscribeView(
                context,
                this,
                context.getContainerView()
            )
        }
        if (serviceAreaView?.isShowing == false) {
            val bundle = Bundle()
            bundle.putString("id", id)
            serviceAreaView?.show(bundle)
        }
        return serviceAreaView?.isShowing == true
    }

    private var simplePanel: HighwayPanelView? = null

    /**
     * Guide data and config are read once, at first show; later shows reuse this instance.
     */
    private fun showSimplePanel(): Boolean {
        if (simplePanel == null) {
            simplePanel = HighwayPanelView(
                context,
                context.getContainerView(),
                NewGuideManager.getInstance().getGuideData(),
                DeviceUtils.ProNavHelperConfig.getConfig()
            )
        }
        if (simplePanel?.isShowing == false) {
            simplePanel?.show()
        }
        return simplePanel?.isShowing == true
    }

    private fun isPanelShowing(): Boolean {
        // A view never created counts as not showing.
        return (if (useTalosView) serviceAreaView else simplePanel)?.isShowing == true
    }

    private fun showView(id: String?): Boolean {
        return if (useTalosView) {
            showServiceArea(id)
        } else {
            showSimplePanel()
        }
    }

    private fun updateVisibleView(): Boolean {
        return if (useTalosView) {
            hideServiceArea()
        } else {
            hideSimplePanel()
        }
    }

    /**
     * Returns true even if nothing was open, so code 2 always reports success.
     */
    private fun hideSimplePanel(): Boolean {
        if (simplePanel?.isShowing == true) {
            simplePanel?.dismiss()
        }
        return true
    }

    private fun hideServiceArea(): Boolean {
        if (serviceAreaView?.isShowing == true) {
            serviceAreaView?.dismiss()
        }
        return true
    }
}
