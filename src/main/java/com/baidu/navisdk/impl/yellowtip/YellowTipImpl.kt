/*
 * Builds per-route yellow tip lists and card data from the native cloud protobuf blob and pushes
 * change notices to registered listeners. Adding the first listener hooks into RoutePlanApi, and
 * removing the last one unhooks it. Route plan state 1003 runs requestData, which decodes the blob
 * and takes the dataId 1000 entry for off-route data and for each route. It then builds a
 * YellowTipData per route md5 through YellowDataParseHelper and replaces mainTips, secondaryTips
 * and cardData, notifying listeners after each step. States 1000 and 3002 clear everything through
 * reset.
 */
package com.baidu.navisdk.impl.yellowtip

import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.cloud_yellow_tips_t
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.brief.RoutePlanBriefData
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanListener
import com.baidu.navisdk.api.yellowtip.YellowTipClient
import com.baidu.navisdk.api.yellowtip.data.CardData
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.api.yellowtip.interfaces.YellowTipListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.impl.yellowtip.data.YellowTipData
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.module.cloudconfig.CloudConfigLoader
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.yellowtipdata.model.YellowTipDataModel
import com.baidu.platform.comjni.tools.ProtobufUtils

import java.util.concurrent.CopyOnWriteArrayList

@Instance
class YellowTipImpl : YellowTipClient {

    /**
     * Parsed data keyed by route md5. requestData fills it, reset replaces it, and getOrCreateData
     * reads it.
     */
    private var dataMap: HashMap<String, YellowTipData> = HashMap()

    /**
     * One inner list per route, in the order of routeMd5Array. It is swapped as a whole by
     * requestData and reset rather than changed in place.
     */
    private var mainTips: ArrayList<ArrayList<YellowTip>> = ArrayList()

    private var secondaryTips: ArrayList<ArrayList<YellowTip>> = ArrayList()

    private var cardData: ArrayList<ArrayList<CardData>> = ArrayList()

    /**
     * A copy-on-write list lets notifyListeners iterate while listeners are added or removed from
     * other calls.
     */
    private val listeners: CopyOnWriteArrayList<YellowTipListener> = CopyOnWriteArrayList()

    /**
     * Holds the latest brief data delivered by briefListener. It may be null when a result carries
     * none.
     */
    private var routeBrief: RoutePlanBriefData? = null

    /**
     * A response with state 1000 or 3002 clears all tips. A response with state 1003 rebuilds
     * them. A missing basic section gives a count of 0, so requestData then stores no routes.
     */
    private val routeListener = object : RoutePlanDataListener {
        override fun onResponse(response: RoutePlanResponse) {
            when (response.state) {
                1000, 3002 -> {
                    reset()
                }

                1003 -> {
                    requestData(
                        response.briefData?.routeMd5Array, response.basic?.routeCount ?: 0
                    )
                }
            }
        }

        // These are the only states routeListener is subscribed to, and they must match the
        // branches in onResponse.
        override fun codes(): IntArray {
            return intArrayOf(
                1000,
                1003,
                3002
            )
        }

    }

    private val briefListener = object : RoutePlanListener<RoutePlanBriefData>() {
        override fun onResult(data: RoutePlanBriefData?, code: Int) {
            routeBrief = data
        }
    }

    /**
     * Decodes by the message's simple class name. It returns null for null input, for a parse
     * exception (logged at debug level) or for a decoded message of another type.
     */
    private fun parseCloudYellowTip(pb: ByteArray?): cloud_yellow_tips_t? {
        if (pb == null) return null
        try {
            val msg = ProtobufUtils.getMessageLite(
                cloud_yellow_tips_t::class.java.simpleName, pb
            )
            if (msg is cloud_yellow_tips_t) {
                return msg
            }
        } catch (e: Exception) {
            if (LogModule.B4NAV.isDebugEnabled()) {
                LogModule.B4NAV.warn("YellowTipDataRepository", "parseToCloudYellowTip --> e = ${e.message}")
            }
        }
        return null
    }

    /**
     * Works the same way as parseCloudYellowTip but for the route-plan cloud wrapper. Null input
     * is logged and yields null, so requestData then builds routes without cloud tips.
     */
    private fun parseNaviRpCloudData(pb: ByteArray?): NaviRpCloudData? {
        if (pb == null) {
            if (LogModule.ROUTE_RESULT.isInfoEnabled()) {
                LogModule.ROUTE_RESULT.info(
                    "BNYellowTipImpl",
                    "RouteResult core log, parseToNaviRpCloudData --> pb is null, create default card data!!!"
                )
            }
            return null
        }
        try {
            val msg = ProtobufUtils.getMessageLite(
                NaviRpCloudData::class.java.simpleName, pb
            )
            if (msg is NaviRpCloudData) {
                return msg
            }
        } catch (e: Exception) {
            if (LogModule.B4NAV.isDebugEnabled()) {
                LogModule.B4NAV.warn(TAG, "parseToNaviRpCloudData --> e = ${e.message}")
            }
        }
        return null
    }

    /**
     * This is called only from addListener when the listener list is empty, so the route listeners
     * are added once per active period.
     */
    private fun registerRouteListener() {
        RoutePlanApi.getInstance().addDataListener(routeListener)
        RoutePlanApi.getInstance().addRoutePlanDataListener(briefListener, true)
    }

    private fun unregisterRouteListener() {
        RoutePlanApi.getInstance().removeDataListener(routeListener)
        RoutePlanApi.getInstance().removeRoutePlanDataListener(briefListener)
    }

    override fun register() {
        super.register()
    }

    /**
     * A null or unknown md5 yields fresh empty data built from an empty md5 and no cloud tips.
     * That data is not stored in dataMap, so the route getters always get a non-null value.
     */
    private fun getOrCreateData(routeMd5: String?): YellowTipData {
        val data = routeMd5?.let { dataMap[it] }
        return if (data != null) {
            data
        } else {
            // 返回一个空的data
            YellowDataParseHelper.parseYellowRouteData("", null, null)
        }
    }

    /**
     * Copies only the outer list. The inner per-route lists are shared with this instance.
     */
    override fun getMainTips(): ArrayList<ArrayList<YellowTip>> {
        return ArrayList(mainTips)
    }

    override fun getSecondaryTips(): ArrayList<ArrayList<YellowTip>> {
        return ArrayList(secondaryTips)
    }

    override fun getCardData(): ArrayList<ArrayList<CardData>> {
        return ArrayList(cardData)
    }

    /**
     * The size is checked before adding, so only the call that adds the first listener registers
     * the route hooks. A duplicate listener is ignored.
     */
    override fun addListener(listener: YellowTipListener) {
        if (listeners.size == 0) {
            registerRouteListener()
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * The route hooks are removed whenever the list ends up empty. This includes the case where
     * the listener was never present.
     */
    override fun removeListener(listener: YellowTipListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
        if (listeners.size == 0) {
            unregisterRouteListener()
        }
    }

    /**
     * Only a type code is passed, so listeners must pull the new data through the getters.
     */
    private fun notifyListeners(
        type: Int
    ) {
        for (listener in listeners) {
            listener.onChanged(type)
        }
    }

    /**
     * reset runs first, so a route count of 0, a null md5 array or a missing blob all leave empty
     * tip lists. If the shared model is empty, it is filled from the cloud config JSON "data"
     * object. A load or parse failure is logged and the rest of the method still runs.
     */
    override fun requestData(routeMd5Array: Array<String>?, count: Int) {
        reset()
        if (YellowTipDataModel.getInstance().isEmpty) {
            val cloudConfigLoader = CloudConfigLoader()
            try {
                val json = cloudConfigLoader.loadJsonObject()
                if (json != null) {
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        if (LogModule.ROUTE_RESULT.isWarnEnabled()) {
                            LogModule.ROUTE_RESULT.warn(TAG, "Parse cloud yellow tip json from file.")
                        }
                        YellowTipDataModel.getInstance().parse(data)
                    }
                }
            } catch (e: Exception) {
                if (LogModule.ROUTE_RESULT.isWarnEnabled()) {
                    LogModule.ROUTE_RESULT.warn(TAG, "Fail to parse cloud yellow tip json from file!")
                }
            }
        }
        // The blob is fetched for id 1000. It is null when the native cloud interface is absent.
        val pb = DefaultJniNavControl.sInstance.cloudDataInterface
            ?.getCloudDataPB(1000L)
        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
            LogModule.ROUTE_RESULT.debug(TAG,
                "requestData --> routeMd5Array = ${routeMd5Array.contentToString()}, pb.size = ${pb?.size}"
            )
        }
        // The off-route tips are shared by every route. The on-route tips are keyed by each
        // route's md5.
        var outRouteCloudYellow: cloud_yellow_tips_t? = null
        val onRouteCloudYellowMap = HashMap<String, cloud_yellow_tips_t>()
        val rpCloudData = parseNaviRpCloudData(pb)
        if (rpCloudData != null) {
            if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                LogModule.ROUTE_RESULT.debug(TAG,
                    "requestData --> rpCloudData = $rpCloudData, outRouteData = ${rpCloudData.outRouteData}, onRouteDataListSize = ${rpCloudData.onRouteDataCount}"
                )
            }
            // 解析偏航云控下发黄条数据（cloud_yellow_tips_t）
            rpCloudData.outRouteData?.let { cloudData ->
                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.debug(TAG,
                        "requestData --> outRouteData dataCount = ${cloudData.dataCount}"
                    )
                }
                val dataList = cloudData.dataList
                if (dataList != null) {
                    for ((index, it) in dataList.withIndex()) {
                        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                            LogModule.ROUTE_RESULT.debug(TAG,
                                "requestData --> outRouteData 第${index}个数据, dataId = ${it?.base?.dataId}, detail pb size ${it.detail?.size()}"
                            )
                        }
                        // Only the first entry with dataId 1000 is used. If its detail fails to
                        // parse, outRouteCloudYellow stays null.
                        if (it?.base?.dataId == 1000L) {
                            outRouteCloudYellow = parseCloudYellowTip(it.detail?.toByteArray())
                            break
                        }
                    }
                }
            }
            // 解析各路线云控下发黄条数据（cloud_yellow_tips_t）
            rpCloudData.onRouteDataList?.forEachIndexed { index, it ->
                if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                    LogModule.ROUTE_RESULT.debug(TAG,
                        "requestData --> onRouteData 第${index}条路线, routeMd5 = ${it.md5}, dataCount = ${it.dataCount}"
                    )
                }
                val dataList = it.dataList
                if (dataList != null) {
                    for ((dataIndex, data) in dataList.withIndex()) {
                        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
                            LogModule.ROUTE_RESULT.debug(TAG,
                                "requestData --> onRouteData 第${index}条路线, 第${dataIndex}个数据, dataId = ${data?.base?.dataId}, detail pb size ${data.detail?.size()}"
                            )
                        }
                        // The loop breaks on the first dataId 1000 entry even when parsing fails,
                        // so a later matching entry for the same route is never tried.
                        if (data?.base?.dataId == 1000L) {
                            val onRouteYellowTip = parseCloudYellowTip(data.detail?.toByteArray())
                            if (onRouteYellowTip != null) {
                                onRouteCloudYellowMap[it.md5] = onRouteYellowTip
                            }
                            break
                        }
                    }
                }
            }
        }
        if (LogModule.ROUTE_RESULT.isDebugEnabled()) {
            LogModule.ROUTE_RESULT.debug(TAG,
                "requestData --> outRouteCloudYellow = $outRouteCloudYellow, onRouteCloudYellowMap = $onRouteCloudYellowMap"
            )

        }
        val mainTips = ArrayList<ArrayList<YellowTip>>()
        val secondaryTips = ArrayList<ArrayList<YellowTip>>()
        val routeSecondaryTips = ArrayList<ArrayList<YellowTip>>()
        val cardData = ArrayList<ArrayList<CardData>>()
        // Only the first count md5s are built. For example, three md5s with count 2 give two
        // routes, with index 0 and 1 matching the route order. A duplicate md5 overwrites its
        // dataMap entry but still adds a list entry.
        routeMd5Array?.forEachIndexed { index, md5 ->
            if (index < count) {
                dataMap[md5] = YellowDataParseHelper
                    .parseYellowRouteData(md5, onRouteCloudYellowMap[md5], outRouteCloudYellow)
                mainTips.add(getRouteMainTips(md5))
                secondaryTips.add(getRouteTips(md5))
                routeSecondaryTips.add(getRouteSecondaryTips(md5))
                cardData.add(getRouteCards(md5))
            }
        }
        // Each field is assigned just before its notice. Listeners reacting to type 0 still see
        // the empty secondary and card lists left by reset. Types 11 and 10 follow the
        // secondaryTips swap, and type 13 follows the cardData swap.
        this.mainTips = mainTips
        notifyListeners(0)
        this.secondaryTips = secondaryTips
        notifyListeners(11)
        notifyListeners(10)
        this.cardData = cardData
        notifyListeners(13)
    }

    /**
     * Tab 0 tips for one route, taken from the stored data or from empty fallback data.
     */
    fun getRouteMainTips(routeMd5: String?): ArrayList<YellowTip> {
        return YellowDataParseHelper
            .getTab0Tips(getOrCreateData(routeMd5))
    }

    fun getRouteTips(routeMd5: String?): ArrayList<YellowTip> {
        return YellowDataParseHelper
            .getTab11Tips(getOrCreateData(routeMd5))
    }

    fun getRouteSecondaryTips(routeMd5: String?): ArrayList<YellowTip> {
        return YellowDataParseHelper
            .getTab10Tips(getOrCreateData(routeMd5))
    }

    /**
     * Off-route card tabs for one route. An unknown md5 gives whatever the helper builds from
     * empty data.
     */
    fun getRouteCards(routeMd5: String?): ArrayList<CardData> {
        return YellowDataParseHelper
            .getOffRouteTabs(getOrCreateData(routeMd5))
    }

    override fun unregister() {
        super.unregister()
    }

    /**
     * Swaps in new empty containers without notifying anyone. Listeners learn of a state 1000 or
     * 3002 clear only through the next requestData notices.
     */
    fun reset() {
        dataMap = HashMap()
        mainTips = ArrayList()
        secondaryTips = ArrayList()
        cardData = ArrayList()
    }

    companion object {
        private const val TAG = "BNYellowTipImpl"
    }
}
