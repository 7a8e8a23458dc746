/*
 * Holds the state behind the highway service-area panel: the full list of route board entries, the
 * subset currently shown, a distance value, a parking lot id and assorted flags. Writers replace
 * whole lists through the synchronized update methods, which then post CHANGE_FLAG to panelData or
 * showData so observers reload. getValidServiceAreaList filters the full list with isBadData
 * against curAddDist. updateServiceAreaList decides servicePanelCanShow from the last value given
 * to setDistanceValue, so that value should be set before the list is pushed.
 */
package com.baidu.navisdk.pronavi.data.model

import android.text.TextUtils
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.common.data.servicearea.ServiceAreaStats
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.pronavi.model.PanelModelItem
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils

/**
 * 高速服务区面板的数据模型 model
 */
class HighServicePanelModel : DataModel<PageLogicContext>() {

    companion object {
        /**
         * Value 1, posted by both list update methods, so observers learn only that something
         * changed, not what.
         */
        private val CHANGE_FLAG = 1

        fun getChangeFlag(): Int {
            return CHANGE_FLAG
        }

        /** The flag posted when a service area's parking data changed. */
        private const val PARKING_UPDATE = 2

        /**
         * Exposes PARKING_UPDATE (2) for use with updatePanelData, so observers can tell it apart
         * from CHANGE_FLAG (1).
         */
        fun parkingUpdateType(): Int = PARKING_UPDATE
    }

    /**
     * Last value from setDistanceValue; only canShowServicePanel reads it, where exactly 0 forces
     * the panel visible and null or any other value defers to the 2000 check.
     */
    private val distanceLiveData by lazy { SafeLiveData<Int>() }

    var servicePanelList: ArrayList<RouteBoardInfo> = arrayListOf()
        private set
    private val showLiveData by lazy { SafeLiveData<Int>() }

    // 根据时候应该展示出服务区
    var servicePanelCanShow: Boolean = false
        private set


    private val panelLiveData by lazy { SafeLiveData<Int>() }
    var allServiceAreaList: ArrayList<RouteBoardInfo> = arrayListOf()
        private set

    private val parkLotIdLiveData by lazy { SafeLiveData<String>() }
    val parkLotId: String?
        get() = parkLotIdLiveData.value

    /**
     * A val, so updateServiceAreaModel copies fields into it instead of swapping the instance,
     * which keeps references held elsewhere current.
     */
    val serviceAreaModel = ServiceAreaStats()
    val cachedServiceAreas = arrayListOf<RouteBoardInfo>()
    val panelModelMap = hashMapOf<String, PanelModelItem>()
    @Volatile var exitServiceArea: RouteBoardInfo? = null
    @Volatile var entranceServiceArea: RouteBoardInfo? = null
    var canShowPanel: Boolean = false
    var curAddDist: Int = 0
    @Volatile var updatePending: Boolean = false
    var displayed: Boolean = false
    /** The empty-parking-space poll of the service areas runs. */
    @Volatile var isLoopEmptyParkingSpaceInfo: Boolean = false
    @Volatile var selectedServiceArea: RouteBoardInfo? = null
    var passingServiceArea: RouteBoardInfo? = null

    val panelData: SafeLiveData<Int>
        get() = panelLiveData

    val showData: SafeLiveData<Int>
        get() = showLiveData

    fun updateServiceAreaModel(model: ServiceAreaStats) {
        serviceAreaModel.subscribedIds = model.subscribedIds
        serviceAreaModel.regularCount = model.regularCount
        serviceAreaModel.type1Count = model.type1Count
        serviceAreaModel.typeThreeFiveCount = model.typeThreeFiveCount
        serviceAreaModel.badDataCount = model.badDataCount
        serviceAreaModel.normalServiceAreaCount = model.normalServiceAreaCount
    }

    /** Posts [type] on [liveData] so the panel reloads what that type says changed. */
    fun updatePanelData(liveData: SafeLiveData<Int>, type: Int) {
        liveData.value = type
    }

    @Synchronized
    fun updateAllServiceAreaList(list: ArrayList<RouteBoardInfo>, from: String) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to it
        // show through allServiceAreaList.
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGHighServicePanelM", "from=$from, updateAllServiceAreaList: $list}")
        }
        allServiceAreaList = list
        panelLiveData.value = CHANGE_FLAG
    }

    /**
     * Returns true to drop an entry. Types 2 and 6 are always dropped, and types 3 and 5 are
     * dropped when both exit road and direction names are empty. Survivors must still lie ahead:
     * with curAddDist 5000, addDist 5200 is kept, while 4800 or 5000 is dropped, as is any addDist
     * of 0 or less.
     */
    private fun isBadData(data: RouteBoardInfo): Boolean {
        if (data.type == 2) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    "RGHighServicePanelM",
                    "pullAllServiceAreaDatas isBadData-> 入口直接跳过"
                )
            }
            return true
        }
        if (data.type == 3 || data.type == 5) {
            if (StringUtils.isEmpty(data.exitRoadName) && StringUtils.isEmpty(data.exitDirectionName)) {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(
                        "RGHighServicePanelM",
                        "pullAllServiceAreaDatas isBadData-> 出口没有道路名和方向名，直接过滤"
                    )
                }
                return true
            }
        } else if (data.type == 6) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    "RGHighServicePanelM",
                    "pullAllServiceAreaDatas isBadData-> 单独的充电站，直接过滤"
                )
            }
            return true
        } else if (data.type == 7) {
            // Cast to a nullable type, so a missing extra yields null rather than throwing; an
            // extra of another type would throw a ClassCastException, which
            // getValidServiceAreaList catches.
            val stationInfo = data.getExtra("charge_station_info") as ChargeStation?
            if (stationInfo == null) {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(
                        "RGHighServicePanelM",
                        "pullChargeServiceAreaDatas isBadData-> 没有获取到充电站数据，展示默认ui\n data = $data"
                    )
                }
                // 充电站数据不可用时改为默认展示类型
                data.type = 4
            } else if (stationInfo.dynamicInfo.fastTotal <= 0 && stationInfo.dynamicInfo.slowTotal <= 0 ||
                TextUtils.isEmpty(stationInfo.name)
            ) {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(
                        "RGHighServicePanelM",
                        "pullChargeServiceAreaDatas isBadData-> 充电站快慢充总数都为0或者充电站名称为空，展示默认ui\n data = $data"
                    )
                }
                // Reached when both totals are 0 or less, or when the name is empty whatever the
                // totals, since && binds tighter than ||; like the null case, this rewrites the
                // type on the shared list entry without dropping it.
                data.type = 4
            }
        }
        if (data.addDist > 0 && data.addDist - curAddDist > 0) {
            return false
        }
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                "RGHighServicePanelM",
                "pullAllServiceAreaDatas isBadData-> 积算距离为负数，抛弃该服务区!, data.getAddDist()= ${data.addDist}, mCurAddDist= $curAddDist"
            )
        }
        return true
    }

    /**
     * Not synchronized; takes one snapshot of the list reference and returns the first entry whose
     * parkingLotUid equals the argument, or null for an empty uid or no match.
     */
    fun findServiceAreaByParkLotUid(parkLotUid: String): RouteBoardInfo? {
        val snapshot = allServiceAreaList
        if (!TextUtils.isEmpty(parkLotUid)) {
            for (i in 0 until snapshot.size) {
                val data = snapshot[i]
                if (parkLotUid == data.parkingLotUid) {
                    return data
                }
            }
        }
        return null
    }

    @Synchronized
    fun getValidServiceAreaList(isFilter: Boolean): ArrayList<RouteBoardInfo> {
        // With isFilter false the stored list itself is returned, so callers share it with this
        // model. With true a new list is built, and any exception during filtering yields an empty
        // list rather than a partial one.
        val snapshot = allServiceAreaList
        if (isFilter) {
            try {
                val temp = arrayListOf<RouteBoardInfo>()
                for (i in 0 until snapshot.size) {
                    val data = snapshot[i]
                    if (!isBadData(data)) {
                        temp.add(data)
                    }
                }
                return temp
            } catch (e: Exception) {
                if (LogModule.PRO_NAV.isErrorEnabled()) {
                    LogModule.PRO_NAV.logException("getAllServiceAreaListData", e)
                }
            }
            return arrayListOf()
        }
        return snapshot
    }

    fun setDistanceValue(value: Int) {
        this.distanceLiveData.value = value
    }

    @Synchronized
    fun updateServiceAreaList(list: ArrayList<RouteBoardInfo>, from: String) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                "RGHighServicePanelM",
                "from=$from, updateServiceAreaList: $list}"
            )
        }
        // Evaluated on the new list before it is stored and before showData is notified, so
        // observers read servicePanelCanShow and servicePanelList already in step.
        servicePanelCanShow = canShowServicePanel(list)
        servicePanelList = list
        showLiveData.value = CHANGE_FLAG
    }

    /**
     * An empty list gives false. Otherwise a distance value of exactly 0 gives true; failing that,
     * the first entry decides, so remainDist 1500 shows the panel and 2500 does not.
     */
    private fun canShowServicePanel(list: ArrayList<RouteBoardInfo>): Boolean {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGHighServicePanelM", "isNull-> ${!list.isEmpty()}")
        }
        if (!list.isEmpty()) {
            val isHighWay = distanceLiveData.value
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    "RGHighServicePanelM",
                    "isHighWay-> ${isHighWay != null && isHighWay == 0}"
                )
            }
            if (isHighWay != null && isHighWay == 0) {
                return true
            }
            // Guards the list[0] read; a failure there is logged and falls through to false.
            try {
                val nextStationData = list[0]
                if (nextStationData.remainDist <= 2 * 1000) {
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(
                            "RGHighServicePanelM",
                            "isServicePanelCanShow-> true,nextStationData <= 2000"
                        )
                    }
                    return true
                }
            } catch (e: Exception) {
                if (LogModule.PRO_NAV.isErrorEnabled()) {
                    LogModule.PRO_NAV.error("isServicePanelCanShow Exception: ", e.message)
                }
            }
        }
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGHighServicePanelM", "isServicePanelCanShow-> false")
        }
        return false
    }

    fun setParkLotId(id: String) {
        this.parkLotIdLiveData.value = id
    }
}
