/*
 * Manages the enlarged lane-line view during route guidance. It creates the view through
 * NewGuideManager when createView or a configuration change finds the enlarged lane allowed, and
 * releases it when the lane is not allowed. Other components reach it only through execute, which
 * returns the lane width, pushes new lane images, or shows and hides the view. laneLineView is the
 * only state, and every method tolerates it being null, so calls before the view exists or after
 * onDestroy do nothing.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapSubView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil

/**
 * 放大车道线组件
 */
class RGEnlargeLaneLineComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {
    /**
     * Null until createView or onConfigurationChanged finds the enlarged lane allowed, and null
     * again after onDestroy or a release in onConfigurationChanged.
     */
    private var laneLineView: MapSubView? = null

    override fun getName(): String {
        return "RGEnlargeLaneLineComponent"
    }

    override fun isPersistent(): Boolean {
        return false
    }

    /**
     * True in portrait, when the component is not shown, or when it is shown and the device
     * supports enlarged lanes; only a shown landscape component on an unsupported device gets
     * false.
     */
    private fun isEnlargeLaneVisible(): Boolean {
        return orientation == Configuration.ORIENTATION_PORTRAIT
                || !isShown() || (isShown() && DeviceUtils.isEnlargeLaneSupported())
    }

    /**
     * Answers code 10001 and reports 0 while no view exists.
     */
    private fun getLaneLineWidth(): Int {
        return laneLineView?.getLaneWidth() ?: 0
    }

    private fun updateLaneLineImage(param: ArrayList<Int>?) {
        // Exceptions from the view are logged and not rethrown, so the api call still returns
        // normally.
        try {
            laneLineView?.updateLaneLineImage(param)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception - updateEnlargeLaneLineImage,$e")
        }
    }

    private fun setEnlargeLaneShow(show: Boolean) {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(TAG, "setEnlargeLaneShow: $show")
        }
        show.let {
            if (it) {
                laneLineView?.show()
            } else {
                laneLineView?.hide()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineView?.release()
        laneLineView = null
    }

    override fun onResume() {
        super.onResume()
        laneLineView?.resume()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (isEnlargeLaneVisible()) {
            // The view is created only once; an existing view is kept and only laid out again
            // below.
            if (laneLineView == null) {
                laneLineView = NewGuideManager.getInstance().createLaneView(
                    context.containerRef,
                    containerView,
                    context.subview
                )
            }
        } else {
            // Released before being dropped, so the layout and bind calls that follow are skipped.
            laneLineView?.release()
            laneLineView = null
        }
        // A null configuration is laid out as portrait, and 100 is passed as the last argument,
        // where the normal lane component passes 101.
        laneLineView?.updateLayout(containerView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT, 100)
        laneLineView?.bindSubview(context.subview)
    }

    override fun createContainer(type: Int, cont: View?): ViewGroup? {
        // Stored so createView and onConfigurationChanged can hand it to NewGuideManager; a view
        // that is not a ViewGroup is stored as null.
        containerView = cont as? ViewGroup
        return super.createContainer(type, cont)
    }

    override fun execute(api: ApiRequest): ApiResult? {
        // Code 10001 returns the width, 10002 reads an ArrayList<Int> under paramA, and 10003
        // reads a Boolean under paramA; any other code goes to the base class.
        return when (api.code) {
            10001 -> {
                ApiResult.create().withValue(getLaneLineWidth())
            }
            10002 -> {
                updateLaneLineImage(api.getParam("paramA"))
                null
            }
            10003 -> {
                setEnlargeLaneShow(api.getParam("paramA"))
                null
            }
            else -> super.execute(api)
        }
    }

    override fun createView(type: Int, cont: View?): View? {
        super.createView(type, cont)
        // The view is made only when the enlarged lane is allowed, and the method returns null in
        // both cases instead of the base class result.
        laneLineView = if (isEnlargeLaneVisible()) {
            NewGuideManager.getInstance().createLaneView(
                context.containerRef,
                containerView,
                context.subview
            )
        } else {
            null
        }
        return null
    }
}
