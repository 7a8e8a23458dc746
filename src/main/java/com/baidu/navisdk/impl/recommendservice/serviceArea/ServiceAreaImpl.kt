/*
 * Pulls the highway route-board items from the native guidance layer, turns each one into a
 * RouteBoardInfo and hands the whole list to a listener on the main thread. A request goes through
 * requestAllServiceAreas to pullAllServiceAreas, which holds the instance lock while it calls JNI.
 * That method reads the vehicle's reference distance once, builds one item per non-null Bundle,
 * and then calls deliverResult to wrap the list in a ResultCallbackTask for the main thread. A
 * failed or empty pull still delivers an empty list, so each request reaches the listener once.
 * Subscription changes go the other way and are pushed to JNI by item id, and charge-station
 * details come from the RecommendService given to the constructor.
 */
package com.baidu.navisdk.impl.recommendservice.serviceArea

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.servicearea.GasStationInfo
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.recommendservice.RecommendService
import com.baidu.navisdk.api.recommendservice.servicearea.ServiceAreaApi
import com.baidu.navisdk.api.recommendservice.servicearea.interfaces.ServiceAreaListener
import com.baidu.navisdk.impl.recommendservice.serviceArea.utils.ServiceAreaJsonParser
import com.baidu.navisdk.impl.recommendservice.serviceArea.utils.ServiceAreaUtils
import com.baidu.navisdk.impl.recommendservice.serviceArea.utils.TipParser
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage

class ServiceAreaImpl(private val recommendService: RecommendService) : ServiceAreaApi {
    /**
     * Always returns an empty array.
     */
    fun getSupportedIds(): IntArray {
        return intArrayOf()
    }

    /**
     *   订阅状态
     */
    override fun setSubscribedInfo(serviceSubscribedInfo: RouteBoardInfo) {
        // Only the id and the subscribed flag go to the native side; the other fields of the info
        // are not sent.
        JNIGuidanceControl.getInstance().setServiceSubscribedInfo(
            serviceSubscribedInfo.getId(), serviceSubscribedInfo.isSubscribed()
        )
    }

    /**
     * 获取服务最新数据
     *
     */
    override fun requestAllServiceAreas(listener: ServiceAreaListener) {
        pullAllServiceAreas(listener)
    }

    /**
     * 获取所有高速服务区的信息。会触发JNI接口调用，比较耗时。
     */
    @Synchronized
    fun pullAllServiceAreas(listener: ServiceAreaListener) {
        // The JNI call fills this list in place; each non-null entry must be a Bundle for the cast
        // in the loop below.
        val subscribeList = ArrayList<Any?>()
        val t = System.currentTimeMillis()
        val success = JNIGuidanceControl.getInstance().getSubscribeListData(subscribeList)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG, "pullAllServiceAreaDatas-> getSubscribeListData from JNI 耗时： " +
                        (System.currentTimeMillis() - t) + ", 共拉取数据(条)： " + subscribeList.size
            )
        }
        if (!success) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "pullAllServiceAreaDatas-> getSubscribeListData return false!")
            }
            //数据拉去失败情况
            deliverResult(listener, ArrayList<RouteBoardInfo>())
            return
        }
        if (subscribeList.isEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "pullAllServiceAreaDatas-> subscribeList.isEmpty, return false!")
            }
            //数据为空情况
            deliverResult(listener, ArrayList<RouteBoardInfo>())
            return
        }
        //准备数据
        val allServiceAreaList = ArrayList<RouteBoardInfo>()
        // Read once per pull so that every item's remaining distance is measured against the same
        // vehicle position.
        val addDist = getAddDist()
        val len = subscribeList.size
        for (i in 0 until len) {
            if (LogModule.PRO_NAV.isEnabled() && null != subscribeList[i]) {
                LogModule.PRO_NAV.e(TAG, "高速详情面板Item: " + subscribeList[i])
            }
            // Null entries are skipped, so the delivered list can be shorter than subscribeList.
            if (null != subscribeList[i]) {
                allServiceAreaList.add(buildServiceArea(subscribeList[i] as Bundle, addDist))
            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                TAG,
                "pullAllServiceAreaDatas-> 拉取数据总耗时：" + (System.currentTimeMillis() - t) + ", size of allServiceAreaList = " + allServiceAreaList.size
            )
        }
        // The list is copied into a new ArrayList before it leaves this method.
        deliverResult(listener, ArrayList(allServiceAreaList))
    }

    /**
     * 将解析得到的数据结果交付主线程
     */
    @Synchronized
    private fun deliverResult(
        listener: ServiceAreaListener, list: java.util.ArrayList<RouteBoardInfo>
    ) {
        // 交付主线程
        BNWorkerCenter2.getInstance().submitMainThreadTask(ResultCallbackTask(listener, list), TaskMessage(2, 0))
    }

    /**
     * 创建回调给UI的结果的Task
     */
    class ResultCallbackTask(
        private val listener: ServiceAreaListener, private val list: java.util.ArrayList<RouteBoardInfo>
    ) : BNWorkerTask<String, String>("handleResultOnMainThread-callback", null) {
        /**
         * Runs on the main thread. The lock is taken on this task object, which is new for each
         * delivery, not on the ServiceAreaImpl instance.
         */
        override fun execute(): String? {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "handlePullDatasDone")
            }
            synchronized(this) {
                listener.onResult(list)
            }
            return null
        }
    }

    /**
     * 获取JNI中记录的routeBoardInfo与当前车位置的addDist，用于距离计算
     */
    private fun getAddDist(): Int {
        val result = android.os.Bundle()
        JNIGuidanceControl.getInstance().getVehicleInfo(result)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "getAddDist: $result")
        }
        // Bundle.getInt returns 0 when JNI did not write this key, so every remaining distance
        // then equals the item's own addDist.
        return result.getInt("vehicle_angle_add_dist")
    }

    /**
     * JNI直接读到的的数据解析解析到RouteBoardInfo
     */
    private fun buildServiceArea(bundle: Bundle, addDist: Int): RouteBoardInfo {
        val serviceAreaInfo = RouteBoardInfo()
        serviceAreaInfo.setId(bundle.getString("strUniqueId"))
        val enType = bundle.getInt("enType")
        serviceAreaInfo.setType(enType)
        val enSubType = bundle.getInt("enSubType")
        serviceAreaInfo.setSubType(enSubType)
        serviceAreaInfo.setUid(bundle.getString("uid"))

        //服务数据
        val dynaInfo = bundle.getString("dynaInfo")
        // Type 1 items carry tip JSON and get a parsed tip; every other type carries service-area
        // JSON and gets a ServiceAreaGeo, which may be null if that JSON is malformed.
        if (enType == 1) {
            serviceAreaInfo.setTipDynaInfo(dynaInfo)
            serviceAreaInfo.setTip(TipParser.parseTip(serviceAreaInfo.getTipDynaInfo()))
        } else {
            serviceAreaInfo.setServiceDynaInfo(dynaInfo)
            serviceAreaInfo.setServiceAreaGeo(ServiceAreaJsonParser.parseServiceAreaInfo(serviceAreaInfo.getServiceDynaInfo()))
        }

        //服务类型
        serviceAreaInfo.setServiceTypes(splitTypeFlags(enSubType))

        //base
        serviceAreaInfo.setName(bundle.getString("strName"))
        serviceAreaInfo.setExitIdName(bundle.getString("strExitIDName"))
        var drName = bundle.getString("strExitDrName")
        // The `!!` throws if the bundle has no direction name, which aborts the whole pull; the
        // same applies to the road name below.
        drName = normalizeExitName(drName!!)
        serviceAreaInfo.setExitDirectionName(drName)
        var exitRoadName = bundle.getString("strExitRoadName")
        exitRoadName = normalizeExitName(exitRoadName!!)
        serviceAreaInfo.setExitRoadName(exitRoadName)
        serviceAreaInfo.setAddDist(bundle.getInt("unAddDist"))

        //point
        val x = bundle.getDouble("x", 0.0)
        val y = bundle.getDouble("y", 0.0)

        // Degrees are scaled by 100000 and truncated, for example x = 116.123456 gives 11612345.
        serviceAreaInfo.setGeoPoint(
            GeoPoint((x * 100000).toInt(), (y * 100000).toInt())
        )

        // This must come after setAddDist, because the remaining distance is the item's addDist
        // minus the vehicle's addDist.
        ServiceAreaUtils.applyAddDist(serviceAreaInfo, addDist)

        // For types 2, 3 and 5 the name is replaced by the normalized direction name, or by the
        // road name when the direction is empty.
        if (enType == 2 || enType == 3 || enType == 5) {
            serviceAreaInfo.setName(
                if (StringUtils.isEmpty(drName)) exitRoadName else drName
            )
        }
        if (enType == 6 || enType == 7) {
            // Types 6 and 7 get charge-station data attached; only type 6 also gets a button type.
            attachChargeStation(serviceAreaInfo)
        }
        if (enType == 4) {
            val isParkingAvailable = bundle.getBoolean("parkingAvailable")
            val strUID = bundle.getString("strUID")
            serviceAreaInfo.setParkingAvailable(isParkingAvailable)
            serviceAreaInfo.setParkingLotUid(strUID)
        }
        //加油站添加
        val stationStatus = bundle.getInt("stationStatus")
        val brand = bundle.getInt("brand")
        val label = bundle.getInt("label")
        val gasType = bundle.getInt("gasType")
        serviceAreaInfo.setGasStationInfo(
            GasStationInfo(
                stationStatus, brand, label, gasType
            )
        )

        return serviceAreaInfo
    }

    /**
     * Cuts at the first "方向" and turns commas into spaces. For example, "A,B方向C" becomes "A,B" and
     * then "A B". An empty string is returned unchanged.
     */
    private fun normalizeExitName(name: String): String {
        var result = name
        if (!StringUtils.isEmpty(result)) {
            if (result.contains("方向")) {
                result = result.substring(0, result.indexOf("方向"))
            }
            if (result.contains(",")) {
                result = result.replace(",", " ")
            }
        }
        return result
    }

    private fun attachChargeStation(serviceAreaInfo: RouteBoardInfo) {
        // If the service has no info for this id, the item gets neither the extra nor a button
        // type.
        val chargeStationInfo = recommendService.getChargeStationInfo(serviceAreaInfo.getId()) ?: return
        serviceAreaInfo.putExtra(
            "charge_station_info", chargeStationInfo
        )
        // Charge status 3 maps to button type 1, status 5 maps to 2, and any other status maps to
        // 0.
        if (serviceAreaInfo.getType() == 6) {
            val catalog: Int =
                if (chargeStationInfo.getStatus() == 3) {
                    1
                } else if (chargeStationInfo.getStatus() == 5) {
                    2
                } else {
                    0
                }
            serviceAreaInfo.setButtonType(catalog)
        }
    }

    fun handleMessage(msg: Message) {
        // No message codes are handled.
        when (msg.what) {
            else -> {}
        }
    }

    /**
     * 将服务类型位标志拆分为列表
     */
    private fun splitTypeFlags(flags: Int): List<Int> {
        // Bits are tested in a fixed order: 2, 32, 16, 4, 8, 1, 256, 128, 64. For example, flags
        // 35 (32+2+1) gives [2, 32, 1]. Bits outside this set are ignored.
        val types = ArrayList<Int>()
        if (flags and 2 != 0) {
            types.add(2)
        }
        if (flags and 32 != 0) {
            types.add(32)
        }
        if (flags and 16 != 0) {
            types.add(16)
        }
        if (flags and 4 != 0) {
            types.add(4)
        }
        if (flags and 8 != 0) {
            types.add(8)
        }
        if (flags and 1 != 0) {
            types.add(1)
        }
        if (flags and 256 != 0) {
            types.add(256)
        }
        if (flags and 128 != 0) {
            types.add(128)
        }
        if (flags and 64 != 0) {
            types.add(64)
        }
        return types
    }

    fun release() {}

    companion object {
        private const val TAG = "BNServiceAreaImpl"
    }
}
