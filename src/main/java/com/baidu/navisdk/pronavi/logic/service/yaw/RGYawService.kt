/*
 * Follows yaw events and publishes yaw-panel data to an ExplainInfoViewModel. onCreate fetches the
 * model and registers the yaw listener, and onDestroy unregisters it. The listener asks the
 * route-plan function to replan when yaw starts, and posts status values through WorkerCenter when
 * yaw succeeds or fails. When a reroute completes, the handler clears the explain info for offline
 * plans. Otherwise it reads cloud block 1200, decodes it as NaviRpCloudData, finds the entry with
 * dataId 1200 in each route's list, decodes that entry's detail as TransCloudExplainInfo and
 * publishes it.
 */
package com.baidu.navisdk.pronavi.logic.service.yaw

import android.os.Message
import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.TransCloudExplainInfo
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.yaw.interfaces.YawStateListener
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.pronavi.data.model.ExplainInfoViewModel
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.platform.comjni.tools.ProtobufUtils
import com.google.protobuf.micro.MessageMicro

class RGYawService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Null until onCreate; every use goes through ?., so callbacks that arrive earlier change
     * nothing.
     */
    private var yawDataModel: ExplainInfoViewModel? = null

    /**
     * 偏航监听器
     */
    private val yawListener = object : YawStateListener {
        /** The car left the route: a new route is planned from where it is to the same end. */
        override fun onYawStart() {
            // If no function is found under that name, nothing is replanned.
            findLogicFunc<RGRoutePlanFunc>("RGRoutePlanFunc")?.let { it.reRoutePlan(it.getEndNode(), 2, null) }
        }

        override fun onYawChange(isYawing: Boolean) {
            // True means yaw is still in progress, so no status is posted; only the change to
            // false posts 65.
            if (isYawing) {
                return
            }
            //偏航成功
            WorkerCenter.submit(object : LiteWorkerTask("BNWorkerCenter-YAWING_SUCCESS") {
                override fun run() {
                    yawDataModel?.statusLiveData?.setValue(65)
                }
            })
        }

        override fun onYawStop() {
            //偏航失败
            WorkerCenter.submit(object : LiteWorkerTask("BNWorkerCenter-YAWING_FAILED") {
                override fun run() {
                    yawDataModel?.statusLiveData?.setValue(66)
                }
            })
        }
    }

    /**
     * Lazy, so one handler instance is shared by every createLogicFunc call.
     */
    private val handlerLazy: Lazy<BaseRouteGuideLogic> = lazy {
        object : BaseRouteGuideLogic() {
            override fun onReRouteComplete(message: Message?) {
                super.onReRouteComplete(message)
                // Offline plans get an empty explain message, which replaces whatever an earlier
                // online reroute published.
                if(BNRoutePlaner.getInstance().isOfflineRoutePlan()){
                    clearExplainInfo()
                }else{
                    parseCloudData()
                }
            }
        }
    }

    private fun createHandler(): BaseRouteGuideLogic {
        return handlerLazy.value
    }

    private fun clearExplainInfo() {
        // A new message with no fields set, used as the cleared value.
        val info = TransCloudExplainInfo()
        yawDataModel?.explainInfoLiveData?.setValue(info)
    }

    private fun parseCloudData() {
        // 1200 为偏航面板云控数据的 id
        val cloudDataPB = DefaultJniNavControl.sInstance.cloudDataInterface?.getCloudDataPB(1200L)
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(tag, "onRoutePlan: YAWING_SUCCESS-> pb size = ${cloudDataPB?.size}")
        }
        val rpISdk = LogModule.ROUTE_RESULT
        val rpCloudData: NaviRpCloudData? = parseNaviRpCloudData(cloudDataPB)
        // On a failed decode the previous explain info stays in the model.
        rpCloudData?.let {
            //出路线所有数据
            if (rpISdk.isDebugEnabled()) {
                rpISdk.debug(
                    tag,
                    "requestData --> rpCloudData = $rpCloudData, " +
                            "outRouteData = ${rpCloudData.outRouteData}," +
                            " onRouteDataListSize = ${rpCloudData.onRouteDataCount}"
                )
            }

            rpCloudData.onRouteDataList?.forEachIndexed { index, onRouteData ->
                if (rpISdk.isDebugEnabled()) {
                    rpISdk.debug(
                        tag, "requestData --> onRouteData 第${index}条路线" +
                                ", routeMd5 = ${onRouteData.md5}" +
                                ", dataCount = ${onRouteData.dataCount}"
                    )
                }
                // The label makes return@dataLoop leave only this route's inner loop at its first
                // 1200 match; the outer loop goes on, so a match in a later route overwrites the
                // published value.
                run dataLoop@{
                    onRouteData.dataList?.forEachIndexed { paramId, dataPb ->
                        if (rpISdk.isDebugEnabled()) {
                            rpISdk.debug(
                                tag,
                                "requestData --> onRouteData 第${index}条路线" +
                                        ", 第${paramId}个数据" +
                                        ", dataId = ${dataPb?.base?.dataId}" +
                                        ", detail pb size ${dataPb.detail?.size()}"
                            )
                        }
                        if (dataPb?.base?.dataId == 1200L) {
                            // The stored block is cleared only when the detail decodes; on a
                            // failed decode the loop still stops for this route.
                            parseYawPanelData(dataPb.detail?.toByteArray())?.let{
                                yawDataModel?.explainInfoLiveData?.setValue(it)
                                DefaultJniNavControl.sInstance.cloudDataInterface?.clearCloudDataById(1200L)
                            }
                            return@dataLoop
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for null input, a thrown decode error or a message of another type; errors are
     * logged only when debug logging is on.
     */
    private fun parseNaviRpCloudData(cloudBlockData: ByteArray?): NaviRpCloudData? {
        var naviRpCloudData: NaviRpCloudData? = null
        if (null == cloudBlockData) {
            return null
        }
        try {
            // ProtobufUtils is asked for the message type by the class's simple name.
            val messageNano: MessageMicro =
                ProtobufUtils.getMessageLite(
                    NaviRpCloudData::class.java.simpleName,
                    cloudBlockData
                )
            if (messageNano is NaviRpCloudData) {
                naviRpCloudData = messageNano
            }
        } catch (e: Exception) {
            if (LogModule.B4NAV.isDebugEnabled()) {
                LogModule.B4NAV.error(
                    tag,
                    "parseNaviRpCloudData --> e = ${e.message}"
                )
            }
        }
        return naviRpCloudData
    }

    /**
     * Same decode pattern as parseNaviRpCloudData, for TransCloudExplainInfo.
     */
    private fun parseYawPanelData(cloudBlockData: ByteArray?): TransCloudExplainInfo? {
        var yawRpCloudData: TransCloudExplainInfo? = null
        if (null == cloudBlockData) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.info(
                    tag,
                    "RouteResult core log, parseYawPanelRpCloudData --> pb is null, create default card data!!!"
                )
            }
            return null
        }
        try {
            val messageNano: MessageMicro =
                ProtobufUtils.getMessageLite(
                    TransCloudExplainInfo::class.java.simpleName,
                    cloudBlockData
                )
            if (messageNano is TransCloudExplainInfo) {
                yawRpCloudData = messageNano
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.error(
                    tag,
                    "parseYawPanelRpCloudData --> e = ${e.message}"
                )
            }
        }
        return yawRpCloudData
    }

    override fun createLogicFunc(): BaseRouteGuideLogic {
        return createHandler()
    }

    override fun onCreate() {
        super.onCreate()
        // The model is fetched before the listener is registered, so yaw callbacks can reach it
        // from the first event on.
        yawDataModel = context.getLogicModel(ExplainInfoViewModel::class.java)
        RouteGuideApi.getApi().addYawStateListener(yawListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the listener from receiving events after destroy; yawDataModel keeps
        // its reference.
        RouteGuideApi.getApi().removeYawStateListener(yawListener)
    }

    override fun getServiceName(): String {
        return "RGYawService"
    }
}
