/*
 * Keeps the route guide panel model in step with navigation guidance. It registers guidance and
 * road-change listeners on RouteGuideApi, observes the VDR and service-area models, and reacts to
 * route-plan and yaw messages through a BaseRouteGuideLogic. Every path writes into
 * guidePanelModel, either its guideData (normal, cross, highway, extra and fuzzy data plus the
 * queue of guide modes) or its yaw and highway flags, and then usually asks it to refresh.
 * onCreate does the registration, and onDestroy removes the same listener instances and clears the
 * model. Numeric codes reaching handleApi are dispatched to resets, refreshes or first-guide
 * updates.
 */
package com.baidu.navisdk.pronavi.logic.service.guidepanel

import android.graphics.drawable.Drawable
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.api.commonresource.CommonResourceApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.FirstGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.api.routeguide.guidance.interfaces.GuidanceListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.pronavi.data.model.ProNaviVdrViewModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.subview.util.SubviewUtil
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class RGRouteGuideService(
    context: BaseLogicContext
) : RGBaseLogicService<BaseLogicContext>(context) {

    /**
     * Single model instance fetched once from the context; every listener, message handler and API
     * code below writes into it.
     */
    private val guidePanelModel = context.getLogicModel(RouteGuideModel::class.java)

    /**
     * By lazy holds one listener object, so the instance added in onCreate is the same one removed
     * in onDestroy.
     */
    private val roadChangeListener by lazy {
        object : RoadChangeListener {
            override fun onRoadChange(mainLink: Int) {
                if (LogModule.PRO_NAV.isInfoEnabled()) {
                    LogModule.PRO_NAV.info(logTag, "onDrivingRoadChanged type=$mainLink")
                }
                // Only a mainLink the context accepts as a valid state resets the fast-way exit
                // data, the highway state and the exit main road; any other value is just logged.
                if (context.isValidState(mainLink)) {
                    guidePanelModel.resetFastWayExitModel(false)
                    guidePanelModel.onHighwayChanged(true)
                    guidePanelModel.updateExitMainRoad(0)
                }
            }
        }
    }

    /**
     * Each overload stores its payload in guideData and refreshes the model; updates whose type
     * equals MSG_TYPE_VDR are not stored.
     */
    private val guideInfoListener by lazy {
        object : GuidanceListener {
            override fun onGuideDataUpdate(type: Int, data: ExtraGuideData?) {
                // VDR-type updates and null payloads are ignored, so the previously stored extra
                // data stays in place.
                if (type != MSG_TYPE_VDR && data != null) {
                    guidePanelModel.guideData.extraGuideData = data
                    guidePanelModel.refreshGuideData()
                }
            }

            override fun onGuideDataUpdate(type: Int, data: CrossGuideData?) {
                if (type != MSG_TYPE_VDR && data != null) {
                    guidePanelModel.guideData.crossGuideData = data
                    if (LogModule.PRO_NAV.isInfoEnabled()) {
                        LogModule.PRO_NAV.info(logTag,"onFollowInfoUpdate followInfo=$data")
                    }
                    // With nextTurnKind of -1 no icon is looked up and the new data keeps the icon
                    // it came with; otherwise the turn kind is mapped to a resource id and loaded
                    // through getGuideDrawable.
                    if (data.nextTurnKind != -1) {
                        guidePanelModel.guideData.crossGuideData.icon = getGuideDrawable(CommonResourceApi.getApi().getTurnIconResId(data.nextTurnKind))
                    }
                    guidePanelModel.refreshGuideData()
                }
            }

            override fun onGuideDataUpdate(type: Int, data: HighwayGuideData?) {
                // Unlike the other overloads, a VDR-type or null highway update is not skipped: it
                // resets the stored highway data and drops HIGHWAY from the mode queue.
                if (type == MSG_TYPE_VDR || data == null) {
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(logTag, "onHighwayInfoUpdated hide exitGuideModel")
                    }
                    guidePanelModel.guideData.highwayGuideData.reset()
                    guidePanelModel.guideData.removeGuideMode(GuidanceType.HIGHWAY)
                } else {
                    // isValid only decides whether HIGHWAY is queued or removed; in both cases the
                    // payload is stored below, so an invalid one still replaces the old highway
                    // data.
                    val enterGuide = data.isValid
                    if (enterGuide) {
                        if (LogModule.PRO_NAV.isDebugEnabled()) {
                            LogModule.PRO_NAV.debug(logTag, "onHighwayInfoUpdated enterGuideModel")
                        }
                        guidePanelModel.guideData.enqueueGuideMode(GuidanceType.HIGHWAY)
                        guidePanelModel.updateExitMainRoad(0)
                    } else {
                        if (LogModule.PRO_NAV.isDebugEnabled()) {
                            LogModule.PRO_NAV.debug(logTag, "onHighwayInfoUpdated exitGuideModel")
                        }
                        guidePanelModel.guideData.removeGuideMode(GuidanceType.HIGHWAY)
                    }
                    guidePanelModel.guideData.highwayGuideData = data
                }
                // Runs after either branch, so the auto flag is cleared before every refresh this
                // overload triggers.
                guidePanelModel.apply{
                    setAutoFlag(false, false)
                    refreshGuideData()
                }
            }


            override fun onGuideDataUpdate(type: Int, data: NormalGuideData?) {
                if (type != MSG_TYPE_VDR && data != null) {
                    guidePanelModel.guideData.normalGuideData = data
                    if (LogModule.PRO_NAV.isInfoEnabled()) {
                        LogModule.PRO_NAV.info(logTag, "oxnGuideInfoUpdate guideInfo=$data")
                        LogModule.PRO_NAV.info(logTag, "oxnGuideInfoUpdate guideInfo=${data.broadType}")
                    }
                    // An empty icon name skips the resource lookup, leaving turnToResId as the
                    // payload carried it.
                    if (!TextUtils.isEmpty(data.iconName)) {
                        guidePanelModel.guideData.normalGuideData.iconName = data.iconName
                        guidePanelModel.guideData.normalGuideData.turnToResId = CommonResourceApi.getApi().getGuideTurnIconRes(data.iconName)
                    }
                    guidePanelModel.apply{
                        setAutoFlag(false, false)
                        // broadType from the payload feeds updateExitMainRoad, while the highway,
                        // road-change and yaw paths pass 0.
                        updateExitMainRoad(data.broadType)
                        refreshGuideData()
                    }
                }
            }
        }
    }

    /**
     * Returns the lazily built logic object, so the base class gets the same instance on every
     * call.
     */
    override fun createLogicFunc(): BaseRouteGuideLogic {
        return logicListener
    }

    private val logicListener by lazy {
        object : BaseRouteGuideLogic() {

            /**
             * A new route plan clears the yaw, fake-yaw and pre-yaw flags and the fast-way exit
             * data, then resets highway state with true.
             */
            override fun onRoutePlanBegin(msg: Message?) {
                super.onRoutePlanBegin(msg)
                guidePanelModel.setYawing(false, true)
                guidePanelModel.setFakeYawing(false, false)
                guidePanelModel.setPreYawing(false, false)
                guidePanelModel.resetFastWayExitModel(false)
                guidePanelModel.onHighwayChanged(true)
            }

            override fun onReRouteCarFree(msg: Message?) {
                super.onReRouteCarFree(msg)
                // Sets the auto flag and clears yawing before refreshing; the hasGuideStyle result
                // is not used here.
                guidePanelModel.setAutoFlag(true, false)
                guidePanelModel.setYawing(false, false)
                guidePanelModel.hasGuideStyle(GuidanceType.HIDE_GUIDE)
                guidePanelModel.refresh()
            }


            /**
             * Fake yaw, real yaw and reroute completion all go through startYawing; only this
             * handler passes true.
             */
            override fun onRoutePlanFakeYawing(msg: Message?) {
                super.onRoutePlanFakeYawing(msg)
                startYawing(msg, true)
            }

            override fun onReRouteComplete(msg: Message?) {
                super.onReRouteComplete(msg)
                // Reroute completion clears the pre-yaw flag before the shared yaw handling.
                guidePanelModel.setPreYawing(false)
                startYawing(msg, false)
            }


            override fun onRoutePlanYawing(msg: Message?) {
                super.onRoutePlanYawing(msg)
                startYawing(msg, false)
            }

            override fun onNaviSightChanged(msg: Message?) {
                super.onNaviSightChanged(msg)
                // True only when arg2 is 5 and arg1 is not 11; a null message makes it false.
                val isBelowGivenSpeed= (msg?.arg2 == 5 && msg.arg1 != 11)
                // No first-guide request is made when arg1 is 6; a null message passes this check
                // because null is not equal to 6.
                if(msg?.arg1 != 6) {
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(
                            logTag,
                            "getFirstGuideInfo --> getFirstRouteGuideInfo bundle = " + "start from onNaviSightChanged"
                        )
                    }
                    // Fetches first-guide info in place and hands it to updateFirstGuideData; a
                    // null result is only logged and existing data is kept.
                    val rgFirstGuideData = RouteGuideApi.getApi().getFirstRouteGuideInfo(1,
                        isBelowGivenSpeed
                    )
                    if (rgFirstGuideData != null) {
                        updateFirstGuideData(rgFirstGuideData)
                    } else {
                        if (LogModule.PRO_NAV.isDebugEnabled()) {
                            LogModule.PRO_NAV.debug(
                                logTag,
                                "getFirstGuideInfo --> getFirstRouteGuideInfo bundle rgFirstGuideData is null"
                            )
                        }
                    }
                }
            }

            /**
             * Both message callbacks set the pre-yaw flag; onRoutePlanBegin and onReRouteComplete
             * clear it again.
             */
            override fun onMessageReceived(msg: Message?) {
                super.onMessageReceived(msg)
                guidePanelModel.setPreYawing(true)
            }

            override fun onMessageDelivered(msg: Message?) {
                super.onMessageDelivered(msg)
                guidePanelModel.setPreYawing(true)
            }

        }
    }

    /**
     * Every call marks the model as yawing, records whether the yaw is fake and zeroes the exit
     * main road. Highway state and fast-way exit data are reset only when arg2 is not 7 and
     * IndoorParkMessenger.isStateOne is false, and in that branch only a real yaw refreshes.
     * Example: a fake yaw with arg2 of 3 outside that indoor state resets highway data but does
     * not refresh.
     */
    private fun startYawing(msg: Message?, isFake: Boolean) {
        val sight = msg?.arg2
        if (LogModule.PRO_NAV.isInfoEnabled()) {
            LogModule.PRO_NAV.info(logTag, "onStartYawing naviSight=$sight，isFake$isFake")
        }
        guidePanelModel.setFakeYawing(isFake)
        guidePanelModel.setYawing(true)
        guidePanelModel.updateExitMainRoad(0)
        // A null message gives a null sight, which falls through to the isStateOne check.
        if (sight!= null && sight == 7
            || IndoorParkMessenger.isStateOne(RouteGuideManager.getInstance().dataModel)
        ) {
            //Do Nothing
        } else {
            guidePanelModel.onHighwayChanged(false)
            guidePanelModel.resetFastWayExitModel(false)
            if (!isFake) {
                guidePanelModel.refresh()
            }
        }
    }

    /**
     * Fuzzy data queues FUZZY when it has a next road name and removes it otherwise; normal data
     * replaces the stored normal data and removes FUZZY. Because normal data is applied second, a
     * payload carrying both ends with FUZZY removed. A null payload changes nothing but still
     * triggers a refresh.
     */
    private fun updateFirstGuideData(data: FirstGuideData?) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "updateFirstGuideData: $data")
        }
        data?.fuzzyData?.let {
            guidePanelModel.guideData.fuzzyGuideData = it
            if (!TextUtils.isEmpty(it.fuzzyNextRoadName)) {
                // A non-empty fuzzy road name always gets the set-off drawable as its turn icon.
                guidePanelModel.guideData.fuzzyGuideData.turnIconId = R.drawable.bnav_drawable_set_off
                guidePanelModel.guideData.enqueueGuideMode(GuidanceType.FUZZY)
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(logTag, "updateFirstGuideData: ${data.fuzzyData}")
                }
            } else {
                guidePanelModel.guideData.removeGuideMode(GuidanceType.FUZZY)
            }
        }
        data?.normalData?.let {
            guidePanelModel.guideData.normalGuideData = it
            // The turn resource is resolved from the icon name with no empty check, unlike the
            // NormalGuideData listener overload.
            guidePanelModel.guideData.normalGuideData.turnToResId = CommonResourceApi.getApi().getGuideTurnIconRes(it.iconName)
            guidePanelModel.guideData.removeGuideMode(GuidanceType.FUZZY)
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag, "updateFirstGuideData: ${data.normalData}")
            }
        }
        guidePanelModel?.refreshGuideData()
    }


    /**
     * Returns null for -1; otherwise loads the drawable from jar resources or through SubviewUtil,
     * depending on useJarResources.
     */
    fun getGuideDrawable(resId: Int):Drawable? {
        var drawable: Drawable? = null
        if (resId != -1) {
            if (SubviewUtil.useJarResources()) {
                drawable = JarUtils.getResources().getDrawable(resId)
            } else {
                drawable = SubviewUtil.getDrawable(resId)
            }
        }
        return drawable
    }

    override fun getServiceName() = "RGRouteGuideService"

    override fun onCreate() {
        // InterfaceManager is cleared before super.onCreate and before any listener is registered.
        InterfaceManager.getInstance().clear()
        super.onCreate()
        RouteGuideApi.getApi().addGuidanceListener(guideInfoListener)
        RouteGuideApi.getApi().addRoadChangeListener(roadChangeListener)
        context.getLogicModel(ProNaviVdrViewModel::class.java).apply {
            // Observed with this service as lifecycle owner, so the observer follows the service's
            // lifecycle.
            vdrDataLiveData.observe(this@RGRouteGuideService) {
                // vdrStartMiddleLowData is read from the VDR model at each emission, next to the
                // state carried by the emitted value.
                guidePanelModel.onVdrStateChange(it.vdrState, vdrStartMiddleLowData.nextRoadName)
            }
        }
        val serviceAreaModel = context.getLogicModel(ServiceAreaModel::class.java)
        serviceAreaModel.getServiceAreaLive().observe(this) {
            guidePanelModel.onServiceAreaStateChange(it.state, it.stateText)
        }
        // Initial refresh draws the panel from whatever the model holds before any guidance update
        // arrives.
        guidePanelModel.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the exact lazy instances added in onCreate, then clears the model through
        // clearAll.
        RouteGuideApi.getApi().removeGuidanceListener(guideInfoListener)
        RouteGuideApi.getApi().removeRoadChangeListener(roadChangeListener)
        guidePanelModel.clearAll()
    }


    /**
     * Dispatches on api.code; codes not listed do nothing, and null is returned for every code.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "execute: $api")
        }
        when (api.code) {
            600001 -> {
                guidePanelModel.resetFastWayExitModel(false)
                guidePanelModel.onHighwayChanged(true)
            }
            // These three codes share one branch that refreshes only when
            // hasGuideStyle(HIDE_GUIDE) returns true.
            600006,
            600010,
            600012 -> {
                if (guidePanelModel.hasGuideStyle(GuidanceType.HIDE_GUIDE)) {
                    guidePanelModel.refresh()
                }
            }
            600015 -> {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(logTag, "updateFirstGuideData: isFirstDataOk")
                }
                // A missing paramA reaches updateFirstGuideData as null, which then only
                // refreshes.
                updateFirstGuideData(api.getParam("paramA") as FirstGuideData?)
            }
            600009 -> {
                guidePanelModel.apply {
                    // The hasGuideStyle result is not used; the calc-route failure flag is set and
                    // the model refreshed regardless.
                    hasGuideStyle(GuidanceType.HIDE_GUIDE)
                    setCalcRouteFail(true, false)
                    refresh()
                }
            }
            600016 -> {
                guidePanelModel.clearAllData()
            }
            600017 -> {
                guidePanelModel.apply {
                    // Marks first data as not ready on the currently stored normal guide object
                    // and clears the calc-route failure flag; no refresh is requested here.
                    guideData.normalGuideData.isFirstDataOk = false
                    setCalcRouteFail(false)
                }

            }
        }
        return null
    }

    companion object {
        /**
         * Type value of VDR updates: the extra, cross and normal overloads drop them, and the
         * highway overload clears its data on them.
         */
        private const val MSG_TYPE_VDR = 2
    }
}
