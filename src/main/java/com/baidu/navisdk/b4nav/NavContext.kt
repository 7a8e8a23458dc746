package com.baidu.navisdk.b4nav

import android.app.Activity
import com.baidu.baidumaps.common.util.ScreenUtils
import com.baidu.mapframework.widget.MToast
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.b4nav.func.bindroute.BindRouteModel
import com.baidu.navisdk.b4nav.service.NavStateService
import com.baidu.navisdk.b4nav.service.load.NavLoadState
import com.baidu.navisdk.b4nav.service.plate.PlateStateModel
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.service.routeplan.RoutePlanModel
import com.baidu.navisdk.service.routeplan.RoutePlanState
import com.baidu.navisdk.util.common.ScreenUtil

/**
 * 自定义的页面Context
 * <P>
 * 记录日志时，若描述未以当前Context名称开头，则自动补上Context名称
 */
open class NavContext
protected constructor(activity: Activity, bizName: String, dataCenter: DataCenter) : PageLogicContext(activity, bizName, dataCenter) {

    override fun recordStart(vararg describes: String) {
        // The context name is prepended as a separate first entry unless describes[0] already
        // starts with "name::". A null first entry counts as unprefixed. For example, with name
        // "Route", ("load") becomes ("Route", "load"), and ("Route::load") passes through as is.
        if (describes.isNotEmpty() && describes[0]?.startsWith("$bizName::") != true) {
            super.recordStart(bizName, *describes)
        } else {
            super.recordStart(*describes)
        }
    }

    override fun recordEnd(vararg describes: String) {
        // Same prefix rule as recordStart, so start and end records carry matching names.
        if (describes.isNotEmpty() && describes[0]?.startsWith("$bizName::") != true) {
            super.recordEnd(bizName, *describes)
        } else {
            super.recordEnd(*describes)
        }

    }

    /** The page's logic models: its load state, navigation state, bound route and plate state. */
    val loadState: NavLoadState
        get() = getLogicModel(NavLoadState::class.java)

    val navState: NavStateService
        get() = getLogicModel(NavStateService::class.java)

    val bindRoute: BindRouteModel
        get() = getLogicModel(BindRouteModel::class.java)

    val plateState: PlateStateModel
        get() = getLogicModel(PlateStateModel::class.java)

    /** The city the page was opened for. */
    val cityName: String?
        get() = loadState.getCityName()

    /** The vehicle the page plans for, and its sub type. */
    open fun getVehicleType(): Int = VehicleManager.getInstance().getVehicleType()

    open fun getSubVehicleType(): Int = VehicleManager.getInstance().getVehicleSubType()

    /** The kind of trip the page plans: the vehicle's. */
    open fun getTripMode(): Int = getVehicleType()

    /** The plate the page plans with; 0 is the vehicle's default plate. */
    open fun getPlateId(): Int = 0

    /** The page the user came from. */
    open fun getPageSource(): String? = loadState.getPageFrom()

    /** Whether the page has a planned route, and the requests it was planned from. */
    fun isRouteReady(): Boolean = getLogicModel(RoutePlanModel::class.java).getRoutePlanState() == RoutePlanState.SUCCESS

    fun getStartParam(): BNRouteSearchParam? = loadState.getFromNode()

    fun getEndParam(): BNRouteSearchParam? = loadState.getToNode()

    fun getDestParam(): BNRouteSearchParam? = getLogicModel(RoutePlanModel::class.java).getDestinationRequest()

    /** The poi type of the destination, 0 without one. */
    fun getDestPoiType(): Int = getDestParam()?.endNode?.poiType ?: 0

    /** The edges of the map area the page leaves free: the whole screen. */
    fun getMarginLeft(): Int = 0

    fun getMarginTop(): Int = 0

    fun getMarginRight(): Int = getScreenWidth()

    fun getMarginBottom(): Int = getScreenHeight()

    // These offsets are fixed at zero and not open, so subclasses cannot change them.
    fun getTopOffset(): Int {
        return 0
    }

    fun getBottomOffset(): Int {
        return 0
    }

    fun getLeftOffset(): Int {
        return 0
    }

    override fun showToast(msg: String?) {
        // The same FeatureSwitch check picks the toast path here and the screen size source below,
        // so both follow one branch.
        if (FeatureSwitch.isEnabled()) {
            MToast.show(msg)
        } else {
            super.showToast(msg)
        }
    }

    // Debug toasts are dropped in this context.
    override fun showDebugToast(msg: String?) {
    }

    /**
     * 获取屏幕高度（像素）
     */
    fun getScreenHeight(): Int {
        return if (FeatureSwitch.isEnabled()) {
            ScreenUtils.getPageHeight()
        } else ScreenUtil.getInstance().getHeightPixels()
    }

    /**
     * 获取屏幕宽度（像素）
     */
    fun getScreenWidth(): Int {
        return if (FeatureSwitch.isEnabled()) {
            ScreenUtils.getScreenWidth()
        } else ScreenUtil.getInstance().getWidthPixels()
    }

    open fun isNavReady(): Boolean {
        val proNavInterface = InterfaceManager.getInstance().getProNaviInterface()
        // A missing pro-navi interface counts as not ready.
        return proNavInterface != null && proNavInterface.isReady()
    }
}
