/*
 * Builds the route-guidance page's logic and UI frames and switches between them.
 * createLogicFrame, createUiBase and createUiFrame pick the variant in the same order from
 * navParams: new energy first, then vehicleType 3 for truck, then 2 for motor, otherwise car. Each
 * UI context gets its own AppContext2 with the context as delegate, then initControllers, then a
 * "ui_adapter_service" producer. The flip outer-screen and dashboard frames are built the same way
 * and swapped in through switchUiFrame. Lifecycle calls, state events and map updates all go to
 * getCurrentUiFrame.
 */
package com.baidu.navisdk.pronavi.page

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.context.support.service.ServiceLocator
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.dynamicui.DynamicUiManager
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pageframe.PageFrame
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.car.ProNaviCarComponent
import com.baidu.navisdk.pronavi.car.logic.RGCarLogicFrame
import com.baidu.navisdk.pronavi.car.ui.RGCarUiFrame
import com.baidu.navisdk.pronavi.dashboard.FlipNaviViewAngle
import com.baidu.navisdk.pronavi.dashboard.uiframe.RGDashBoardContext
import com.baidu.navisdk.pronavi.dashboard.uiframe.RGDashBoardUiFrame
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.motor.MotorContext
import com.baidu.navisdk.pronavi.motor.logic.RGMotorLogicFrame
import com.baidu.navisdk.pronavi.motor.ui.RGMotorUiFrame
import com.baidu.navisdk.pronavi.newenergy.NewEnergyNaviContext
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame
import com.baidu.navisdk.pronavi.newenergy.ui.RGNewEnergyUiFrame
import com.baidu.navisdk.pronavi.smallscreen.flipdevice.FlipDeviceViewAngle
import com.baidu.navisdk.pronavi.smallscreen.flipdevice.RGSmallScreenCarUiFrame
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenCarUiFrame
import com.baidu.navisdk.pronavi.truck.TruckNaviContext
import com.baidu.navisdk.pronavi.truck.logic.RGTruckLogicFrame
import com.baidu.navisdk.pronavi.truck.ui.RGTruckUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.adapter.DefaultScaleMapUtils
import com.baidu.navisdk.ui.adapter.DisplaySizeTracker
import com.baidu.navisdk.ui.adapter.ScaleMapUtils
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ScreenUtil

/**
 * 诱导页面
 */
open class RGDefaultPage : BaseNavPage<RGUiFrame<*>, RGBaseLogicFrame>(), RGPage {

    // 容器
    protected var container: FrameLayout? = null

    // 外部设置参数
    protected var navParams: GuideConfig? = null

    // 共创UI
    protected var subView: RouteGuideSubView? = null

    private fun createSmallScreenUi(bundle: Bundle?) : RGUiFrame<*> {
        // getActivity()!! throws if no activity is attached; the context also receives the page's
        // current logic frame.
        val uiContext = SmallScreenCarUiFrame(getActivity()!!, DataCenter.create(), navParams, subView, container, getLogicFrame())

        // uiFrame级别控制器注册服务
        val scaleMap = CloudConfigManager.getInstance().pageConfig.getScaleMap("flip")
        val isFlip = CloudConfigManager.getInstance().pageConfig.isEnabled("flip")
        // The flip scale map is always passed through ScaleMapUtils.Converter here, whereas
        // createUiBase converts its map only when VM mapping is enabled.
        val repairedConfig = ScaleMapUtils.Converter.convert(scaleMap)
        // 初始化uiContext，注入流转控制器FSM
        // 初始化logic/ui/subview控制器等
        val context = AppContext2.create(getActivity()!!)
        // The delegate is set first, so the AppContext2 that initControllers receives already has
        // uiContext as its delegate; createUiBase and showDashboardUi follow the same order.
        context.delegate = uiContext
        // Small-screen frames get a FlipDeviceViewAngle and a new DisplaySizeTracker, where
        // createUiBase passes null and ScreenUtil instead.
        uiContext.initControllers(context, RouteGuideFSM.getInstance(), BNMapController.getInstance().mapController, FlipDeviceViewAngle(), DisplaySizeTracker())
        uiContext.registerService("ui_adapter_service", UiStyleManager::class.java, SmallScreenServiceProvider(uiContext, this, repairedConfig, isFlip))

        // initStateMachine runs on the new frame before it is returned for
        // showFlipOuterScreenUiFrame to switch in.
        return RGSmallScreenCarUiFrame(uiContext, container, bundle).apply {
            this.initStateMachine()
        }
    }

    /**
     * 创建UI Context
     */
    private fun createUiBase(isNewEnergy: Boolean, vehicleType: Int): RouteGuideUiContext {
        // New energy wins over vehicleType, so a new-energy truck (vehicleType 3) still gets
        // NewEnergyNaviContext. createUiFrame casts the result by repeating these exact
        // conditions, so keep the two in step or the casts fail.
        val uiContext: RouteGuideUiContext = when {
            isNewEnergy -> {
                NewEnergyNaviContext(getActivity()!!, DataCenter.create(), navParams, subView, container, getLogicFrame())
            }
            vehicleType == 3 -> {
                TruckNaviContext(getActivity()!!, DataCenter.create(), navParams, subView, container, getLogicFrame())
            }
            vehicleType == 2 -> {
                MotorContext(getActivity()!!, DataCenter.create(), navParams, subView, container, getLogicFrame())
            }
            else -> {
                ProNaviCarComponent(getActivity()!!, DataCenter.create(), navParams, subView, container, getLogicFrame())
            }
        }
        // uiFrame级别控制器注册服务
        var scaleMap = CloudConfigManager.getInstance().pageConfig.getScaleMap("default")
        CloudConfigManager.getInstance().pageConfig.isEnabled("default")
        // Only contexts with VM mapping enabled get the default scale map converted; otherwise the
        // map from cloud config reaches CarServiceProvider unchanged.
        if (uiContext.isVmMappingEnabled) {
            scaleMap = DefaultScaleMapUtils.Converter.convert(scaleMap)
        }

        // 初始化uiContext，注入流转控制器FSM
        // 初始化logic/ui/subview控制器等
        val context = AppContext2.create(getActivity()!!)
        context.delegate = uiContext
        uiContext.initControllers(context, RouteGuideFSM.getInstance(), BNMapController.getInstance().mapController, null, ScreenUtil.getInstance())
        // Only the producer is registered here; CarServiceProvider builds the UiStyleManager when
        // the service is produced.
        uiContext.registerService("ui_adapter_service", UiStyleManager::class.java, CarServiceProvider(uiContext, scaleMap))
        // pageFrame is read each time the service is produced, not when it is registered.
        uiContext.registerService("page_callback", PageFrame::class.java, object :ServiceLocator.ServiceProducer<PageFrame>{
            override fun produce(context: BaseContext): PageFrame {
                return this@RGDefaultPage.pageFrame
            }
        })
        return uiContext
    }

    /**
     * Converts the display size to dp, rounding half up, and divides the long side by the short
     * side. It returns (1.0, that ratio) when the ratio exceeds 1.3, else (1.0, 1.0). Example:
     * 1080x2400 px at density 3.0 gives 360 and 800 dp and a rate of about 2.22, so (1.0, 2.22).
     * 1080x1200 px gives 360 and 400 dp and a rate of about 1.11, so (1.0, 1.0).
     */
    private fun calcScaleFactor(context: Context) : Pair<Float, Float> {
        val dm = context.resources.displayMetrics
        val density = dm.density
        // These hold width and height in dp despite their names; minOf and maxOf below sort them,
        // so a rotated screen gives the same result.
        val minLength = ((dm.widthPixels / density) + 0.5f).toInt()
        val maxLength = ((dm.heightPixels / density) + 0.5f).toInt()
        var minimum = minOf(minLength, maxLength)
        var maximum = maxOf(minLength, maxLength)
        val screenRate = (maximum.toFloat() / minimum)
        val swBase = 360.0f
        val swFactor = minimum / swBase

        val snFactor = maximum / swBase
        val factor = if (screenRate > 1.3f) {
            // snFactor/swFactor reduces to maximum/minimum, which equals screenRate, so the 360
            // base cancels out of the returned pair.
            1.0f to (snFactor/swFactor)
        } else {
            1.0f to 1.0f
        }

        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            // Logged at error level, but only when the PRO_NAV module is loggable.
            logModule.e("RGDefaultPage", "calcFactor-> pair=$factor" +
                    ", minDp=$minimum, maxDp=$maximum, rate=$screenRate" +
                    ", minSwFactor=${minimum / swBase}, maxSwFactor=${maximum / swBase}")
        }

        return factor
    }

    companion object {
        // 供外部服务提供者计算缩放比例
        @JvmStatic
        fun calcScaleFactorOf(page: RGDefaultPage, context: Context): Pair<Float, Float> {
            return page.calcScaleFactor(context)
        }
    }

    private fun createLogicBase(isFlip: Boolean): RGLogicContext {
        // The flip flag is fixed into the logic context when it is created.
        val logicFrameContext = RGLogicContext(getActivity()!!, DataCenter.create(), isFlip, navParams)
        val appContext = AppContext2.create(getActivity()!!)
        appContext.delegate = logicFrameContext
        logicFrameContext.attachBase(appContext)
        return logicFrameContext
    }

    /**
     * 分发事件，流转状态机
     */
    override fun dispatchState(event: String) {
        // Does nothing when there is no current frame or its uiContext is null; a non-null
        // uiContext of another type throws on the cast.
        val uiContext = getCurrentUiFrame()?.uiContext as RouteGuideUiContext?
        uiContext?.runState(event)
    }

    /**
     * 创建UiFrame
     */
    override fun createUiFrame(): RGUiFrame<*> {
        // With no navParams the page falls back to the car variant: not new energy, and
        // vehicleType 1.
        val isNewEnergy = navParams?.isNewEnergy ?: false
        val vehicleType = navParams?.vehicleType ?: 1
        val uiContext = createUiBase(isNewEnergy, vehicleType)
        // Each cast holds only because createUiBase chose the context class under the same
        // conditions in the same order.
        return (when {
            isNewEnergy -> {
                RGNewEnergyUiFrame(uiContext as NewEnergyNaviContext, container)
            }
            vehicleType == 3 -> {
                RGTruckUiFrame(uiContext as TruckNaviContext, container)
            }
            vehicleType == 2 -> {
                RGMotorUiFrame(uiContext as MotorContext, container)
            }
            else -> {
                RGCarUiFrame(uiContext as ProNaviCarComponent, container)
            }
        }).apply {
            // Default frames call initDefaultState, while the small-screen frame calls
            // initStateMachine and the dashboard frame calls startStateMachine.
            this.initDefaultState()
        }
    }

    open fun updateWithBundle(bundle: Bundle?) {
        getCurrentUiFrame()?.navPageToTop(bundle)
    }

    protected fun findApi(apiUri: String): ApiResult? {
        // Returns null when there is no UI controller or it is not a RouteGuideUiContext.
        return getUiFrameBase()?.execApi(apiUri)
    }

    fun showFlipOuterScreenUiFrame(bundle: Bundle? = null) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e("RGDefaultPage", "showFlipOuterScreenUiFrame: $bundle")
        }
        switchUiFrame(0, createSmallScreenUi(bundle))
    }

    fun showFlipOuterScreenUiWithoutBundle() {
        val bundle: Bundle? = null
        showFlipOuterScreenUiFrame(bundle)
    }

    /**
     * 创建LogicFrame
     */
    override fun createLogicFrame(): RGBaseLogicFrame {
        val isNewEnergy = navParams?.isNewEnergy ?: false
        // Reads the shared flip flag, which showDashboardUi sets to true and showDefaultScreenUi
        // sets to false.
        val isFlip = DeviceUtils.ProNavHelperConfig.isFlipEnabled()
        val vehicleType = navParams?.vehicleType ?: 1
        val logicFrameContext = createLogicBase(isFlip)
        return when {
            isNewEnergy -> {
                RGNewEnergyLogicFrame(logicFrameContext)
            }
            vehicleType == 3 -> {
                RGTruckLogicFrame(logicFrameContext)
            }
            vehicleType == 2 -> {
                RGMotorLogicFrame(logicFrameContext)
            }
            else -> {
                RGCarLogicFrame(logicFrameContext)
            }
        }
    }

    open fun getLogicFrameBase(): BaseLogicContext? {
        return getLogicFunc() as? BaseLogicContext
    }

    open fun getUiFrameBase(): RouteGuideUiContext? {
        return getUiController() as? RouteGuideUiContext
    }

    override fun onBackground() {
        getCurrentUiFrame()?.enterBackground()
        TipTool.setIsForeground(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the "com_page_api" handler that onStart registered.
        DynamicUiManager.getInstance().unregister("com_page_api")
        // Clears the screen toggle that onStart installed.
        RouteGuideManager.getInstance().setViewController(null)
    }

    override fun onForeground() {
        getCurrentUiFrame()?.enterForeground()
        TipTool.setIsForeground(true)
    }

    override fun onStart() {
        super.onStart()
        // Each dynamic UI action's actionData key is treated as an API uri and run on the current
        // UI controller through findApi.
        DynamicUiManager.getInstance().register("com_page_api") {
            val api = it.actionData.key
            findApi(api)
        }
        // Toggles between screens: from the small-screen frame it goes back to the default UI, and
        // from any other frame it shows the flip outer-screen UI.
        RouteGuideManager.getInstance().setViewController {
            if (getCurrentUiFrame() is RGSmallScreenCarUiFrame) showDefaultScreenUi() else showFlipOuterScreenUiFrame()
        }
    }

    protected fun getCurrentUiFrame(): RGUiFrame<*>? {
        // 取不到就返回默认的uiFrame
        val uiFrame = frameStack.firstOrNull()
        // Falls back to the default UI frame when frameStack is empty.
        return uiFrame ?: getUiFrame()
    }

    open fun suspendUi() {
        getCurrentUiFrame()?.navPageToBackground()
    }

    fun showDashboardUi() {
        val uiContext = RGDashBoardContext(getActivity()!!, DataCenter.create(), navParams, subView, container, getLogicFrame())
        val isFlip = CloudConfigManager.getInstance().pageConfig.isEnabled("flip")
        val context = AppContext2.create(getActivity()!!)
        context.delegate = uiContext
        uiContext.initControllers(context,
            RouteGuideFSM.getInstance(), BNMapController.getInstance().mapController, FlipNaviViewAngle(), DisplaySizeTracker())
        uiContext.registerService("ui_adapter_service", UiStyleManager::class.java, DashboardServiceProvider(uiContext, isFlip))

        // The flag is set before the frame switch; createLogicFrame reads the same flag.
        DeviceUtils.ProNavHelperConfig.setFlipEnabled(true)
        val uiFrame = RGDashBoardUiFrame(uiContext, container)
        // The state machine is started before switchUiFrame puts the frame at index 0.
        uiFrame.startStateMachine()
        switchUiFrame(0, uiFrame)
    }

    fun showDefaultScreenUi() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e("RGDefaultPage", "showDefaultScreenUi: ")
        }
        // Clears the flag that showDashboardUi set before returning to the main UI frame.
        DeviceUtils.ProNavHelperConfig.setFlipEnabled(false)
        switchMainUiFrame()
    }

    override fun update(mapEventSource: MapEventSource?, arg1: Int, arg2: Int, bizObj: Any?) {
        getCurrentUiFrame()?.update(mapEventSource, arg1, arg2, bizObj)
    }
}
