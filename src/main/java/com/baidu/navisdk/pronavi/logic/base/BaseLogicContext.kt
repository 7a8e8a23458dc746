package com.baidu.navisdk.pronavi.logic.base

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.interfaces.NavStatusInterface
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel
import com.baidu.navisdk.util.common.LogModule

/**
 * name must not be null, since name!! throws NullPointerException.
 */
open class BaseLogicContext(
    activity: Activity,
    name: String?,
    dataCenter: DataCenter,
    private val headless: Boolean,
) : PageLogicContext(activity, name!!, dataCenter) {

    open val currentState: String
        get() = ""

    open val routePlanNode: RoutePlanNode?
        get() = null

    open val stateCode: Int
        get() = 0

    open val subStateCode: Int
        get() = 0

    open val modeCode: Int
        get() = 0

    open val endNode: RoutePlanNode?
        get() = null

    private var mainPoiNoParkDestNode: RoutePlanNode? = null

    /**
     * The route's destination as the user chose it, before a parking lot took its place: the
     * current end node while it is not a parking lot (kept), else the one kept last.
     */
    fun getMainPoiNoParkDestNode(): RoutePlanNode? {
        val end = endNode
        if (end != null && end.getParkType() == 0) {
            mainPoiNoParkDestNode = end
        }
        return mainPoiNoParkDestNode
    }

    /**
     * Empty string when there is no route plan node or its UID is null.
     */
    open val nodeUid: String
        get() = routePlanNode?.getUID() ?: ""

    var logicCallback: NavStatusInterface? = null

    /** The page runs on a car head unit (navi mode 2). */
    val isCarMode: Boolean
        get() = ProNaviConfig.naviMode == 2

    /** The professional guidance page (not a light or headless one). */
    open val isProNaviMode: Boolean
        get() = !headless

    /** The vehicle the page guides; 1 is a car. */
    open val vehicleType: Int
        get() = 1

    /** How the engine starts the guidance; 0 is a normal start. */
    open val guideStartType: Int
        get() = 0

    /** The logic context's api center: a new request on the same center each call. */
    fun getLogicApiCenter(): ApiRequest = getApiCenter()

    /** The context the page's scene runs in, for the checks that depend on the screen. */
    fun currentScene(): Context = activity

    open val funcName: String?
        get() = null

    open fun allowFloatView(): Boolean = false

    open fun isShowDIYView(): Boolean = false

    open fun getPriority(): Int = 3

    fun isHeadless(): Boolean = headless

    open fun getLayerType(): Int = 1

    fun isRouteDataAvailable(): Boolean {
        return getLogicModel(RoutePlanResultModel::class.java).isAvailable()
    }

    open fun shouldKeepScreenOn(): Boolean = false

    /** The page hides the map under it (an opaque page), and it keeps the back press to itself. */
    open fun isNaviPageOpaque(): Boolean = false

    open fun isBackPressBlocked(): Boolean = false

    open fun isSoundEnabled(): Boolean = true

    open fun isMapVisible(): Boolean = true

    open fun isOverlayShown(): Boolean = false

    open fun isTouchEnabled(): Boolean = true

    open fun isRotationLocked(): Boolean = true

    open fun isPaused(): Boolean = false

    open fun canStart(context: Context?): Boolean = true

    /**
     * True for arg1 1 to 5, the values dispatchRouteGuideMsg maps to plan begin through
     * arrive-dest-near. 6 and 12 give false.
     */
    fun isGuideMsg(msg: Message): Boolean {
        return msg.arg1 in 1..5
    }

    open fun onRoutePlanNodeSet(routePlanNode: RoutePlanNode?) = Unit

    fun attachBase(base: BaseContext) {
        setBaseContext(base)
    }

    fun isValidState(state: Int): Boolean {
        return state >= 1 && state <= 5
    }

    /**
     * 判断当前的状态名是否在指定状态名数组中
     */
    fun isCurrentState(vararg states: String): Boolean {
        // Matching is exact and case-sensitive. The result is false when no states are given or
        // currentState is empty, and the base currentState is "".
        if (states.isEmpty()) return false
        val currentState = currentState
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(this.javaClass.name, "isCurrentState: $currentState, $states")
        }
        if (TextUtils.isEmpty(currentState)) return false
        for (it in states) {
            if (currentState == it) {
                return true
            }
        }
        return false
    }


    fun sendApi(apiName: String, method: Int): ApiResult? {
        return sendApi(apiName, method, null, null, null)
    }

    fun sendApi(apiName: String, method: Int, param: Any?): ApiResult? {
        return sendApi(apiName, method, param, null, null)
    }

    /**
     * The shorter overloads end here with the missing arguments passed as null. The log joins
     * method and param without a separator.
     */
    fun sendApi(apiName: String, method: Int, param: Any?, callback: Any?, extras: Any?): ApiResult? {
        val tag = LogModule.PRO_NAV
        if (tag.isDebugEnabled()) {
            tag.debug(getTag(), "sendApi:$apiName,$method$param")
        }
        return this.getApiCenter().newRequest(apiName).setMethod(method).setParam(param).setCallback(callback).setExtras(extras).send()
    }
}
