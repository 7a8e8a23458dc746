/*
 * Small-screen car UI frame for route guidance. onPreInit adds left and right bucket components
 * and the guide panel group, and adds the debug gate component only outside car mode. Before the
 * frame is shown, it loads a car icon from assets into the pro-navi view and enables ASR; before
 * it is hidden, it resets that icon. After it is shown and on every configuration change, it
 * reapplies view mode 1 and the layout through the view-angle controller. A bundle read once in
 * init decides what isDefaultDevice reports, and getExtraParams supplies fixed map options with a
 * scaled DPI.
 */
package com.baidu.navisdk.pronavi.smallscreen.flipdevice

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSLeftBucketComponent
import com.baidu.navisdk.pronavi.smallscreen.bucket.RGSSRightBucketComponent
import com.baidu.navisdk.pronavi.smallscreen.debug.RGSSTestDebugGateComponent
import com.baidu.navisdk.pronavi.smallscreen.guidepanel.RGGuidePanelSSComponent
import com.baidu.navisdk.pronavi.smallscreen.state.BasicState
import com.baidu.navisdk.pronavi.smallscreen.state.BrowseState
import com.baidu.navisdk.pronavi.smallscreen.state.SimpleGuideState
import com.baidu.navisdk.pronavi.smallscreen.uiframe.RGSmallScreenBaseUiFrame
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenCarUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule
import java.io.IOException
import com.baidu.navisdk.pronavi.viewangle.updateLayout
import com.baidu.navisdk.pronavi.viewangle.setViewMode

internal class RGSmallScreenCarUiFrame(context: SmallScreenCarUiFrame, view: View?, bundle: Bundle?) :
    RGSmallScreenBaseUiFrame<SmallScreenCarUiFrame>(context, view) {

    /**
     * Starts true and is only ever cleared in init; isDefaultDevice returns it as is.
     */
    private var isNotSamsungDevice = true;

    init {
        if (bundle != null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    tag,
                    "RGSmallScreenCarUiFrame init: $bundle"
                )
            }
            // The empty default means a null bundle or a missing device_type key leaves the flag
            // true; only an exact, case-sensitive match clears it.
            if ("samsung" == bundle.getString("device_type", "")) {
                isNotSamsungDevice = false
            }
        }
    }

    /**
     * 为小屏车机适配计算
     */
    private val dpiScale: Float get() = context.mapController.getDpiScale() * 0.9f

    /**
     * 加载小车图标
     */
    private fun loadCarIcon() {
        // Does nothing when there is no navi center or pro-navi view; otherwise the icon comes
        // from the app context's assets.
        val currentProNavi =
            RouteGuideManager
                .getInstance()
                .getNaviCenter()
        val proNaviViewContainer = currentProNavi?.getProNaviView()
        if (proNaviViewContainer != null) {
            val assets =
                AppContextHolder
                    .getInstance()
                    .getContext().assets
            var iconDrawable: Drawable? = null
            try {
                // If opening or decoding throws IOException, the drawable stays null and no icon
                // is set.
                val stream = assets.open("car_icon_pip.png")
                iconDrawable = Drawable.createFromStream(stream, null)
                stream.close()
            } catch (e: IOException) {
                // 图标加载失败，不设置
            }
            if (iconDrawable != null) {
                // The cast assumes the decoded drawable is a BitmapDrawable, whose bitmap becomes
                // the car icon.
                proNaviViewContainer.setCarIcon(((iconDrawable) as BitmapDrawable).bitmap)
            }
        }
    }

    override fun onPreInit() {
        super.onPreInit()
        addComponent(
            RGSSLeftBucketComponent(
                context
            )
        )
        addComponent(
            RGSSRightBucketComponent(
                context
            )
        )
        addModuleGroup(
            RGGuidePanelSSComponent(
                context
            )
        )

        // In car mode the method stops here, so the debug gate component is only added in other
        // modes.
        if (context.isCarMode) {
            return
        }

        addComponent(
            RGSSTestDebugGateComponent(
                context
            )
        )
    }

    fun initStateMachine() {
        // The block dispatches SimpleGuideState and BrowseState within the registered BasicState.
        registerState(BasicState(this)) {
            dispatchEnter(this, SimpleGuideState(this@RGSmallScreenCarUiFrame))
            dispatchEnter(this, BrowseState(this@RGSmallScreenCarUiFrame))
        }
        // The lookup by the name SimpleGuide depends on the registration above having run first.
        pushState(findState("SimpleGuide"))
    }

    override fun onConfigurationChanged(
        newConfig: Configuration,
        newRootView: android.view.View,
        vararg otherNewRootViews: android.util.Pair<String, android.view.View>
    ) {
        super.onConfigurationChanged(newConfig, newRootView, *otherNewRootViews)

        // Any orientation other than landscape, including undefined, is treated as portrait.
        context.mapController?.setPortrait(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)


        // Skipped when there is no view-angle controller; onShowAfter4SwitchUiFrame makes the same
        // two calls.
        context.viewAngleController?.apply {
            setViewMode(rootLayout, 1, context, null)
            updateLayout(rootLayout, context)
        }
    }

    /**
     * Returns true when the source fsm state is unsupported. Because isSupportedFsmState returns
     * false for every name, each call here returns true.
     */
    override fun interceptFsmState(
        targetPageName: String?,
        targetBundle: Bundle?, fromFsmStateSimpleName: String?
    ): Boolean {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                tag,
                "interceptFsmState: $targetPageName, $targetBundle, $fromFsmStateSimpleName"
            )
        }
        // 检查是否支持当前fsm子状态
        return !isSupportedFsmState(fromFsmStateSimpleName)
    }

    override fun onHideBefore4SwitchUiFrame(closingFrame: RGUiFrame<*>?) {
        super.onHideBefore4SwitchUiFrame(closingFrame)

        val currentProNavi =
            RouteGuideManager
                .getInstance()
                .getNaviCenter()
        val proNaviViewContainer = currentProNavi?.getProNaviView()
        // Undoes the icon set by loadCarIcon before the frame switches away; does nothing when
        // there is no pro-navi view.
        proNaviViewContainer?.resetCarIcon()
    }

    /**
     * 是否支持当前fsm子状态
     */
    open fun isSupportedFsmState(fromFsmStateSimpleName: String?): Boolean {
        // Only logs the name, then returns false for any input, null included.
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "isSupportCurFsmState: $fromFsmStateSimpleName")
        }
        return false;
    }

    override fun onShowAfter4SwitchUiFrame(openingFrame: RGUiFrame<*>?) {
        super.onShowAfter4SwitchUiFrame(openingFrame)

        context.viewAngleController?.apply {
            setViewMode(rootLayout, 1, context, null)
            updateLayout(rootLayout, context)
        }
    }

    override fun onShowBefore4SwitchUiFrame(openingFrame: RGUiFrame<*>?) {
        super.onShowBefore4SwitchUiFrame(openingFrame)


        // The icon is loaded before the frame becomes visible, and ASR is enabled along with it.
        loadCarIcon()
        AsrManager.getInstance().setEnabled(true)
    }

    override fun isDefaultDevice(): Boolean {
        return isNotSamsungDevice
    }

    override fun getExtraParams(): HashMap<String, Any> {
        // Every value is a constant except dpiscale, which is the map controller's DPI scale times
        // 0.9; for example, a scale of 2.0 gives 1.8.
        val extraParams = HashMap<String, Any>(4, 1f)
        // 关闭指南针
        extraParams["compass"] = false
        // 缩放比例
        extraParams["dpiscale"] = dpiScale

        extraParams["map_2d_look"] = true
        // 关闭3D小车Logo显示
        extraParams["3dcarlogo"] = false
        extraParams["clickRouteSwitch"] = false
        // 语音助手
        extraParams["xiaoDu"] = false
        // 场景感知开关
        extraParams["xiaoDuSceneaid"] = false

        // UGC详情
        extraParams["ugcDetail"] = false

        extraParams["isSimpleGuideModel"] = false
        // 不展示沿途服务区列表
        extraParams["isShowServiceAreaList"] = false

        return extraParams
    }

}
