/*
 * Fetches the service areas along the current route, filters and classifies them, and publishes
 * the result to the panel model and to map bubbles. A pull starts in pullServiceAreas, which hands
 * a PullAllCallback to AccidentRecommendService. Its onResult drops entries through isBadData,
 * counts the rest by area type, records the first entrance, exit and passing areas on the model,
 * picks the bubble entries and merges subscription ids. It then posts a PullDoneTask through
 * BNWorkerCenter2, which copies the counters into a ServiceAreaStats, updates the model, fires the
 * caller's callback and, on a full pull, redraws the bubbles. The callback writes the volatile
 * counters and subscribedIds and the task reads them, so resetState must run before each counting
 * pass.
 */
package com.baidu.navisdk.pronavi.logic.service.highway.servicearea

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.common.data.servicearea.ServiceAreaStats
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.servicearea.interfaces.ServiceAreaListener
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.module.routeresultbase.view.template.selector.SubscribeManager
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage

/**
 * Owns the per-pull counters and drives the pipeline; every result goes into mModel, and
 * logicContext is used only to reach the highway panel service through its api center.
 */
class ServiceAreaRepository(
    private val mModel: HighServicePanelModel,
    private val logicContext: BaseLogicContext
) {
    /**
     * Counts kept entries of type 4 and type 7 in the last pass; resetState sets it back to zero.
     */
    @Volatile
    private var regularCount: Int = 0

    /**
     * Counts kept entries of area type 1.
     */
    @Volatile
    private var type1Count: Int = 0

    /**
     * Counts exit entries of type 3 or 5 that passed isBadData.
     */
    @Volatile
    private var typeThreeFiveCount: Int = 0

    /**
     * Raised only for type 2 entries; the other ways isBadData rejects an entry leave it
     * unchanged.
     */
    @Volatile
    private var badDataCount: Int = 0

    /**
     * Counts type 4 entries that have facility 2, plus every kept type 7 entry.
     */
    @Volatile
    private var normalServiceAreaCount: Int = 0

    /**
     * Replaced from the model's serviceAreaModel at the start of each pass, then extended with the
     * ids matched on the route; PullDoneTask passes it into ServiceAreaStats.
     */
    @Volatile
    private var subscribedIds = ArrayList<String>()

    /**
     * Reads the vehicle's accumulated distance along the route, the reference point isBadData uses
     * to drop areas already passed; Bundle.getInt gives 0 if the key is absent.
     */
    private fun queryVehicleAddDist(): Int {
        val bundle = Bundle()
        BNRouteGuider.getInstance().getVehicleInfo(bundle)
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
            "RGHighServicePanelRepository",
            "getAddDist: $bundle"
        )
        //定位打的点Offset
        return bundle.getInt("vehicle_angle_add_dist")
    }

    /**
     * Called from PullDoneTask after the model is updated; the empty-list post passes null, so
     * only the final post of a pass reaches it.
     */
    interface PullCallback {
        fun onComplete()
    }

    /**
     * 拉取完成后更新面板数据并通知回调
     * */
    class PullDoneTask(
        private val serviceAreas: ArrayList<RouteBoardInfo>,
        private val repository: ServiceAreaRepository,
        private val callback: PullCallback?,
        private val pullAll: Boolean,
        private val bubbleList: ArrayList<RouteBoardInfo>
    ) : BNWorkerTask<String, String>("handleResultOnMainThread-callback", null) {
        /**
         * Runs the model update for one finished pass; its serviceAreas holds the bubble selection
         * and its bubbleList holds a copy of the full filtered list, as postHandleResult passes
         * them.
         */
        override fun execute(): String? {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "handlePullDatasDone"
            )

            // Locks this task instance, which is created fresh for every post.
            synchronized(this) {
                // An empty bubble selection zeroes the counters and clears the entrance, exit and
                // passing areas before they are copied out.
                if (serviceAreas.isEmpty()) {
                    repository.resetState()
                }
                // Snapshots the counters the callback has just written into one stats object for
                // the model.
                val stats = ServiceAreaStats().apply {
                    setSubscribedIds(repository.subscribedIds)
                    setRegularCount(repository.regularCount)
                    setNormalServiceAreaCount(repository.normalServiceAreaCount)
                    setBadDataCount(repository.badDataCount)
                    setTypeThreeFiveCount(repository.typeThreeFiveCount)
                    setType1Count(repository.type1Count)
                }


                repository.mModel.updateServiceAreaModel(stats)
                repository.mModel.updateServiceAreaList(serviceAreas, "repository-handlePullDatasDone")
                //终端通知回调
                callback?.onComplete()
                // On a full pull the bubbles are drawn from the full filtered list, not only the
                // selection; showServiceBubbles keeps only types 4 and 7.
                if (pullAll) {
                    repository.showServiceBubbles(bubbleList)
                }
            }

            return null
        }
    }

    /**
     * 释放回调到 ServiceAreaRepository 进行数据更新。
     * */
    class PullAllCallback(
        private val startTime: Long,
        private val repository: ServiceAreaRepository,
        private val pullAll: Boolean,
        private val callback: PullCallback?
    ) : ServiceAreaListener {
        /**
         * Receives the raw list from the service, rebuilds all counters and model fields from it,
         * then posts the result; startTime comes from pullServiceAreas and is used only for
         * logging.
         */
        override fun onResult(list: ArrayList<RouteBoardInfo>?) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "pullAllServiceAreaDatas-> getSubscribeListData from JNI 耗时： " + (System.currentTimeMillis() - startTime) + ", 共拉取数据(条)： " + (list?.size
                    ?: 0)
            )
            // Posts an empty result with no callback; the method then goes on, and with no entries
            // the loop below does nothing and a second, empty result is posted.
            if (list == null || list.isEmpty()) {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    "RGHighServicePanelRepository",
                    "pullAllServiceAreaDatas-> getSubscribeListData return null or empty!"
                )
                repository.postHandleResult(
                    arrayListOf(),
                    null,
                    pullAll,
                    arrayListOf()
                )
            }

            if (LogModule.PRO_NAV.isEnabled()) {
                // Only lists the subscribed ids in the log; nothing here changes state.
                val sSubscribedIds = SubscribeManager.getSubscribedIds()
                if (sSubscribedIds != null) {
                    val sb = StringBuilder()
                    sb.append("pullAllServiceAreaDatas-> sSubscribedIds:")

                    for (subscribedId in sSubscribedIds) {
                        sb.append(", $subscribedId")
                    }
                    LogModule.PRO_NAV.log("RGHighServicePanelRepository", sb.toString())
                }
            }

            // Holds every entry from the service, including ones isBadData later rejects; it is
            // what updateAllServiceAreaList receives.
            val finalAllServiceAreaList = arrayListOf<RouteBoardInfo>()
            // Collects ids found subscribed during this pass; they are appended to subscribedIds
            // after the loop.
            val tempSubscribedList: ArrayList<String> = arrayListOf()
            val bubbleList: ArrayList<RouteBoardInfo> = arrayListOf()
            // Clearing counters, cached areas and the recorded areas first means each pass counts
            // from zero and the first match below becomes the nearest area.
            repository.resetState()
            repository.mModel.cachedServiceAreas.clear()
            // Must be set before the loop, because isBadData compares every entry against
            // curAddDist.
            repository.mModel.curAddDist = repository.queryVehicleAddDist()
            repository.subscribedIds = repository.mModel.serviceAreaModel.subscribedIds
            var isEnough = false // 是否已取够需要展示的服务区

            list?.let {
                finalAllServiceAreaList.addAll(it)
            }
            for (data in finalAllServiceAreaList) {
                val curSubscribedIds = repository.mModel.serviceAreaModel.subscribedIds
                // Every entry needs a non-null id here, otherwise the non-null assertion throws
                // and the pass stops.
                val isSameID = curSubscribedIds.contains(data.getId()!!)
                data.setSubscribed(isSameID)

                // isBadData may turn a type 7 entry into type 4, so all type checks below see the
                // rewritten type.
                val isBadData = repository.isBadData(data)
                if (isBadData) {
                    continue
                }
                //停车场逻辑类型有效性判土
                if (data.getAreaType() == 4) { //仅针对服务区做处理(type=4)
                    if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                        "RGHighServicePanelRepository",
                        "pullAllServiceAreaDatas->第" + finalAllServiceAreaList.indexOf(data) + "个bean->isParkingAvailable=" + data.isParkingAvailable() + " parkingLotUid=" + data.getParkingLotUid()
                    )
                    // Only type 4 areas with parking available and a non-empty parking lot uid are
                    // cached; a non-empty cache is one of the two conditions for the panel call
                    // after the loop.
                    if (data.isParkingAvailable() && !TextUtils.isEmpty(data.getParkingLotUid())) {
                        repository.mModel.cachedServiceAreas.add(data)
                    }

                }
                // Area types are tested in list order, so the first kept type 4 or 7 becomes
                // entranceServiceArea and the first kept type 3 or 5 becomes exitServiceArea.
                if (data.getAreaType() == 1) {
                    repository.type1Count++
                } else if (data.getAreaType() == 4) {
                    repository.regularCount++
                    if (data.hasFacility(2)) {
                        repository.normalServiceAreaCount++
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                            "RGHighServicePanelRepository",
                            "pullAllServiceAreaDatas-> 第" + repository.normalServiceAreaCount + "个充电站(普通服务区)： " + data
                        )
                    }
                    //记录最近的服务区
                    if (repository.mModel.entranceServiceArea == null) {
                        repository.mModel.entranceServiceArea = data
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                            "RGHighServicePanelRepository",
                            "pullAllServiceAreaDatas-> 记录最近的服务区： " + repository.mModel.entranceServiceArea
                        )
                    }
                } else if (data.getAreaType() == 3 || data.getAreaType() == 5) {
                    // A type 3 or 5 entry reaches here only if it has a road name or a direction
                    // name and lies ahead of the vehicle.
                    repository.typeThreeFiveCount++
                    if (repository.mModel.exitServiceArea == null) {
                        repository.mModel.exitServiceArea = data
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                            "RGHighServicePanelRepository",
                            "pullAllServiceAreaDatas-> 记录最近的服务区： " + repository.mModel.exitServiceArea
                        )
                    }
                } else if (data.getAreaType() == 7) {
                    // Type 7 counts as both a regular and a normal service area without checking
                    // facility 2.
                    repository.regularCount++
                    repository.normalServiceAreaCount++
                    if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                        "RGHighServicePanelRepository",
                        "pullAllServiceAreaDatas-> 第" + repository.normalServiceAreaCount + "个充电站(充电站服务区融合)： " + data
                    )
                    //记录最近的服务区
                    val chargeStationInfo = data.getExtra("charge_station_info") as ChargeStation?
                    if (chargeStationInfo != null && chargeStationInfo.canShowPanel()) {
                        // Nothing in this class sets canShowPanel back to false; resetState leaves
                        // it untouched.
                        repository.mModel.canShowPanel = true
                    }
                    if (repository.mModel.entranceServiceArea == null) {
                        repository.mModel.entranceServiceArea = data
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                            "RGHighServicePanelRepository",
                            "pullAllServiceAreaDatas-> 记录最近的服务区： " + repository.mModel.entranceServiceArea
                        )
                    }
                    // Only type 7 entries fill passingServiceArea.
                    if (repository.mModel.passingServiceArea == null) {
                        repository.mModel.passingServiceArea = data
                        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                            "RGHighServicePanelRepository",
                            "pullAllServiceAreaDatas-> 记录最近的服务区： " + repository.mModel.passingServiceArea
                        )
                    }

                }

                // 展开版显示的服务区list
                if (!isEnough && data.getAreaType() != 3 && data.getAreaType() != 5) {
                    // isEnough is tested before the add and updated after it, so a partial pull
                    // keeps the first two entries that are not type 3 or 5; for types 4, 3, 7, 4
                    // it keeps the first 4 and the 7, then isEnough turns true. A full pull keeps
                    // all of them.
                    bubbleList.add(data)
                }

                // 当不是 PullALL 的时候，只需要拿到前两个服务区即可。
                isEnough = if (pullAll) {
                    false
                } else {
                    bubbleList.size >= 2
                }

                // 对 ID 进行二次处理，只要包含的都进行设置
                if (!repository.subscribedIds.isEmpty() && repository.subscribedIds.contains(
                        data.getId()
                    )
                ) {
                    // An id already in subscribedIds is added here and appended again at the end,
                    // so that list can hold the same id twice.
                    tempSubscribedList.add(data.getId().toString())
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(
                            "RGHighServicePanelRepository",
                            "当前路线仍存在已订阅的站点：$data"
                        )
                    }

                }
                // Second match path: an entry also counts as subscribed when its bubble position,
                // converted from BD09 Mercator to GCJ-02, forms a key that SubscribeManager knows.
                if (SubscribeManager.getSubscribedIds() != null) {
                    if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                        "RGHighServicePanelRepository",
                        "data: $data"
                    )
                    val geoPoint = data.getBubbleInfo()
                    if (geoPoint != null) {
                        val point2 = geoPoint.getPosition()
                        if (point2 != null) {
                            // The Mercator coordinates are truncated to Int before conversion.
                            val coordinate =
                                point2.getX().toInt()
                                    .let {
                                        CoordinateConverter.bd09mcToGcj02(
                                            it,
                                            point2.getY().toInt()
                                        )
                                    }
                            val x = coordinate.getDouble("LLx")
                            val y =
                                coordinate.getDouble("LLy")
                            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                                "RGHighServicePanelRepository",
                                """curServiceArea->: ${data.getName()} id=${
                                    String.format("%.0f_%.0f_%d", x * 10000, y * 10000, data.getRouteIndex())
                                }"""
                            )
                            // The key is longitude and latitude times 10000, rounded to whole
                            // numbers, plus the route index: x 120.5, y 30.25 on route 1 gives
                            // "1205000_302500_1".
                            if (SubscribeManager.isSubscribed(
                                    String.format(
                                        "%.0f_%.0f_%d",
                                        x * 10000,
                                        y * 10000,
                                        data.getRouteIndex()
                                    )
                                )
                            ) {
                                data.setSubscribed(true)
                                tempSubscribedList.add(data.getId().toString())
                                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                                    "RGHighServicePanelRepository",
                                    "当前路线存在已订阅的站点：$data"
                                )
                            }

                        }
                    }
                }

            }

            // Sends action 800003 to the highway panel service only when at least one
            // parking-capable area was cached and the model's panel map is not empty.
            if (repository.mModel.cachedServiceAreas.size > 0 && repository.mModel.panelModelMap.size > 0) {
                repository.logicContext.getApiCenter().target("RGHighwayPanelService").action(800003).call()
            }

            // Merges this pass's matches into the list that ServiceAreaStats receives in
            // PullDoneTask.
            repository.subscribedIds.addAll(tempSubscribedList)

            repository.mModel.updateAllServiceAreaList(
                finalAllServiceAreaList,
                "pullAllServiceAreaDatas"
            )

            // Marked displayed only for a full pull that selected at least one bubble entry.
            repository.mModel.displayed = (bubbleList.size > 0 && pullAll)

            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "pullAllServiceAreaDatas-> 拉取数据总耗时：" + (System.currentTimeMillis() - startTime) + ", size of allServiceAreaList = " + finalAllServiceAreaList.size
            )
            // The bubble selection goes in as serviceAreas and a copy of the full list as the
            // bubble data, so later changes to finalAllServiceAreaList do not reach the task.
            repository.postHandleResult(
                bubbleList,
                callback,
                pullAll,
                ArrayList(finalAllServiceAreaList)
            )
        }
    }

    /**
     * Returns true for entries to drop and may rewrite a type 7 entry to type 4 as a side effect.
     * Type 2 and type 6 are always dropped, and type 3 or 5 is dropped when both road and
     * direction names are empty. Every remaining entry must also lie strictly ahead of the
     * vehicle.
     */
    private fun isBadData(
        data: RouteBoardInfo
    ): Boolean {
        if (data.getAreaType() == 2) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "pullAllServiceAreaDatas isBadData-> 入口直接跳过"
            )
            // Only this branch raises badDataCount.
            badDataCount++
            return true
        } else if (data.getAreaType() == 3 || data.getAreaType() == 5) {
            if (StringUtils.isEmpty(data.getRoadName())
                && StringUtils.isEmpty(data.getDirectionName())
            ) {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    "RGHighServicePanelRepository",
                    "pullAllServiceAreaDatas isBadData-> 出口没有道路名和方向名，直接过滤"
                )
                return true
            }
        } else if (data.getAreaType() == 6) {
            // 单独的充电站
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "pullAllServiceAreaDatas isBadData-> 单独的充电站，直接过滤"
            )
            return true
        } else if (data.getAreaType() == 7) {
            val stationInfo = data.getExtra("charge_station_info") as ChargeStation?
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "pullAllServiceAreaDatas AREA_TYPE_CHARGE_SERVICE: $stationInfo"
            )
            if (stationInfo == null) {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                    "RGHighServicePanelRepository",
                    "pullAllServiceAreaDatas isBadData-> 没有获取到充电站数据，展示默认ui\n data = $data"
                )
                // A type 7 entry without charge station data is kept but shown as a plain service
                // area.
                data.setAreaType(4)
            } else {
                if (((stationInfo.dynamicInfo.fastTotal <= 0) && (stationInfo.dynamicInfo
                        .slowTotal <= 0)) || TextUtils.isEmpty(stationInfo.name)
                ) {
                    if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                        "RGHighServicePanelRepository",
                        "pullAllServiceAreaDatas isBadData-> 充电站快慢充总数都为0或者充电站名称为空，展示默认ui\n data = $data"
                    )
                    // A station with no fast or slow chargers, or with an empty name, is likewise
                    // downgraded to type 4 instead of being dropped.
                    data.setAreaType(4)
                }
            }
        }

        // Keeps an entry only if its distance is positive and greater than curAddDist: with
        // curAddDist 1000, addDist 1500 is kept, while 1000 or 800 is dropped, and so is any entry
        // when addDist is 0.
        return if (data.getAddDist() > 0 && data.getAddDist() - mModel.curAddDist > 0) {
            false
        } else {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "pullAllServiceAreaDatas isBadData-> 积算距离为负数，抛弃该服务区!, data.getAddDist()= " + data.getAddDist() + ", mCurAddDist= " + mModel.curAddDist
            )
            true
        }
    }

    /**
     * Clears the counters and the three recorded areas; subscribedIds, cachedServiceAreas and
     * canShowPanel are not touched here.
     */
    private fun resetState() {
        regularCount = 0
        type1Count = 0
        typeThreeFiveCount = 0
        badDataCount = 0
        normalServiceAreaCount = 0
        mModel.exitServiceArea = null
        mModel.entranceServiceArea = null
        mModel.passingServiceArea = null
    }

    /**
     * Redraws overlay layer 1005 from the given list; a null list leaves the layer with an empty
     * data set.
     */
    fun showServiceBubbles(list: ArrayList<RouteBoardInfo>?) {
        val dynamicOverlay =
            BNMapController.getDynamicOverlay()
        // The layer is hidden first, so when the highway panel setting is off the bubbles stay
        // hidden and nothing new is set.
        dynamicOverlay.hideAll(1005)
        if (!BNCommSettingManager.getInstance().isShowHighSpeedPanel()) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                "RGHighServicePanelRepository",
                "showServiceBubble: "
            )
            return
        }
        // 更新覆盖物
        val itemList = arrayListOf<OverlayItem2>()
        // Only type 4 and type 7 entries with a valid bubble position are drawn; each also needs
        // display info with an icon type, or the non-null assertion throws.
        list?.forEach { data ->
            if ((data.getAreaType() == 4 || data.getAreaType() == 7) && data.getBubbleInfo()?.getPosition()
                    ?.isValid() == true
            ) {
                val overlayItem = OverlayItem2()
                val x = data.getBubbleInfo()?.getPosition()?.getX()!!
                val y = data.getBubbleInfo()?.getPosition()?.getY()!!
                val z = data.getBubbleInfo()?.getPosition()?.getZ()!!
                val geoPoint = GeoPoint2(x, y, z)
                overlayItem.setPoint(geoPoint)
                overlayItem.setUid(data.getId())
                overlayItem.setType(
                    data.getBubbleInfo()?.getDisplayInfo()?.getIconType()!!
                )
                overlayItem.setTexts(
                    data.getBubbleInfo()?.getDisplayInfo()?.getTitle(),
                    data.getBubbleInfo()?.getDisplayInfo()?.getPrimaryNumber().toString(),
                    data.getBubbleInfo()?.getDisplayInfo()?.getSecondaryNumber().toString(),
                    data.getBubbleInfo()?.getDisplayInfo()?.getSubtitle(),
                    data.getBubbleInfo()?.getDisplayInfo()?.getExtraText()
                )
                itemList.add(overlayItem)
            }
        }
        // The whole data set is replaced, so earlier bubbles that are missing from the list
        // disappear.
        dynamicOverlay.setDataSet(1005, itemList)
        dynamicOverlay.showAll(1005)
    }


    /**
     * Starts a pull with no completion callback.
     */
    fun pullAllServiceAreas(isPullAll: Boolean) {
        pullServiceAreas(isPullAll, null)
    }

    /**
     * Only sends the request; all the work happens later in PullAllCallback.onResult, after this
     * lock has been released.
     */
    @Synchronized
    fun pullServiceAreas(isPullAll: Boolean, callback: PullCallback?) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
            "RGHighServicePanelRepository",
            "pullAllServiceAreaDatas-> isPullAll= $isPullAll"
        )
        val startTime = System.currentTimeMillis()
        AccidentRecommendService.getInstance().requestServiceAreas(PullAllCallback(startTime, this, isPullAll, callback))
    }

    /**
     * Hands the result to BNWorkerCenter2 as a PullDoneTask so the model update runs as a separate
     * task, not inside the service callback.
     */
    @Synchronized
    private fun postHandleResult(
        serviceAreas: ArrayList<RouteBoardInfo>,
        callback: PullCallback?,
        pullAll: Boolean,
        data: ArrayList<RouteBoardInfo>
    ) {
        BNWorkerCenter2.getInstance().submitTask(
            PullDoneTask(
                serviceAreas,
                this,
                callback,
                pullAll,
                data
            ),
            TaskMessage(2, 0)
        )
    }
}
