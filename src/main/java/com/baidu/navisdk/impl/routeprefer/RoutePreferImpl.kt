/*
 * Stores a route preference for each vehicle type in that type's preferences editor. Each of three
 * vehicle groups has its own PreferOrderedQueue, which turns a newly chosen value into the value
 * that gets stored. The setters clear bit 0x20, pass the value through getFinalPrefer on the
 * matching queue, store the result under route_prefer_settings and, when the remember switch is
 * on, also save it as the default; setCurrentPreferNotify then tells listeners about a change.
 * getCurRoutePrefer2 sets 0x20 again for limited vehicles. initPrefer must run before any code
 * reaches the lateinit queues.
 */
package com.baidu.navisdk.impl.routeprefer

import com.baidu.navisdk.api.plate.PlateApi
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.api.plate.data.PlateDetail
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.routeprefer.RoutePreferApi
import com.baidu.navisdk.api.routeprefer.data.ChargePreferData
import com.baidu.navisdk.api.routeprefer.data.RoutePreferData
import com.baidu.navisdk.api.routeprefer.interfaces.RoutePreferListener
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.impl.routeprefer.strategy.PreferOrderedQueue
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

@Instance
class RoutePreferImpl : RoutePreferApi {

    // 排序规则列表 label
    private var sortLabels: ArrayList<RoutePreferData>? = null

    // 卡车排序规则列表 label
    private var truckSortLabels: ArrayList<RoutePreferData>? = null

    // 充电偏好列表
    private var chargePrefers: ArrayList<ChargePreferData>? = null

    // 监听器列表
    private val listeners: MutableList<RoutePreferListener> = ArrayList()

    // 顺序偏好队列
    private lateinit var carOrderQueue: PreferOrderedQueue
    /**
     * getOrderQueue picks the motor queue for type 2 and the truck queue for type 3; every other
     * type uses the car queue.
     */
    private lateinit var motorOrderQueue: PreferOrderedQueue
    private lateinit var truckOrderQueue: PreferOrderedQueue

    /**
     * 获取最终的偏好值
     * @param queue 当前队列
     * @param curPreferValue 当前偏好值
     * @param isFromRecovery 为 true 且队列中已有该值时将其移除
     * @param isSinglePrefer 是否单选模式
     * @return 最终的偏好值
     */
    private fun getFinalPrefer(queue: PreferOrderedQueue, curPreferValue: Int,isFromRecovery: Boolean = false,isSinglePrefer: Boolean = false): Int {
        // In single-select mode the queue is given a one-element combination with just this value,
        // and the result is read back from it without any combination lookup.
        if (isSinglePrefer) {
            queue.setCombination(listOf(curPreferValue))
            if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getFinalPrefer: Single select mode, finalPrefer = ${queue.getLastValue()}")
            return queue.getLastValue()
        }
        // A null lookup returns 1 and leaves the queue untouched.
        val combination = queue.findCombination(curPreferValue)
        if (combination == null) {
            if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getFinalPrefer return !!! no combinations")
            return 1
        }
        // A combination with several elements is installed whole. A single-element one toggles
        // membership instead: a value already present is removed only on recovery and only while
        // the queue holds more than one element, so this path never empties it, and a new value is
        // appended.
        if (combination.size > 1) {
            queue.setCombination(combination)
        } else {
            if (queue.getQueue().contains(curPreferValue)) {
                if(isFromRecovery && queue.getQueue().size > 1){
                    queue.removeElement(curPreferValue)
                }
            } else {
                queue.addElement(curPreferValue)
            }
        }
        if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getFinalPrefer: getCurrentQueue = ${queue.getQueue()}, finalPrefer =  ${queue.getLastValue()}")
        // The result is read from the queue after the update, so it can differ from
        // curPreferValue.
        return  queue.getLastValue()
    }

    /**
     * 获取指定车型对应的顺序队列
     * @param carType 车型
     * @return 顺序队列
     */
    private fun getOrderQueue(carType: Int): PreferOrderedQueue {
        // Unknown vehicle types fall back to the car queue rather than failing.
        return when (carType) {
            2 -> motorOrderQueue
            3 -> truckOrderQueue
            else -> carOrderQueue
        }
    }

    /**
     * 通知偏好变更
     * @param carType 车型
     * @param curPreferValue 当前偏好值
     * @param lastCurPreferValue 上一次偏好值
     */
    private fun notifyPreferChanged(carType: Int, curPreferValue: Int, lastCurPreferValue: Int) {
        // Looping over a copy means a listener that adds or removes listeners during its callback
        // does not disturb the iteration; equal values send nothing.
        val snapshot = ArrayList(listeners)
        if (curPreferValue != lastCurPreferValue) {
            for (l in snapshot) {
                l.onPreferChanged(carType, curPreferValue, lastCurPreferValue)
            }
        }
    }

    /**
     * If either JSON level is missing, the method returns early and keeps the previous list;
     * otherwise the list is rebuilt from scratch.
     */
    private fun parseChargePrefers(configJson: JSONObject) {
        val newEnergyConfig = configJson.optJSONObject("new_energy_charge_route_prefer_config") ?: return
        val preferArray = newEnergyConfig.optJSONArray("charge_route_prefer_list") ?: return
        
        chargePrefers = ArrayList()
        val length = preferArray.length()
        for (i in 0 until length) {
            val item = preferArray.optJSONObject(i) ?: continue
            // Missing fields default to -1 or empty strings. Entries whose prefer is below 0, such
            // as one without a prefer key, are dropped, as are array items that are not objects.
            val prefer = item.optInt("prefer", -1)
            val preferName = item.optString("prefer_name", "")
            val preferAbbrName = item.optString("prefer_abbr_name", "")
            val iconSelected = item.optString("icon_selected", "")
            val iconUnselected = item.optString("icon_unselected", "")

            val preferData = ChargePreferData(prefer, preferName, preferAbbrName, iconSelected, iconUnselected)
            if (preferData.prefer >= 0) {
                chargePrefers?.add(preferData)
            }
        }
    }

    /**
     * With no configured labels, this falls back to the built-in car labels; the !! holds because
     * initSortLabels assigns the field whenever it is null.
     */
    private fun getSortLabels(): ArrayList<RoutePreferData> {
        if (sortLabels == null) {
            initSortLabels()
        }
        return sortLabels!!
    }

    /**
     * Each array replaces its list only when it is present and non-empty. Any exception, for
     * example an entry lacking label or tag, clears both lists, so the next getter call rebuilds
     * the built-in defaults.
     */
    private fun parseRoadSort(configJson: JSONObject) {
        try {
            val roadSort = configJson.optJSONObject("road_sort") ?: return
            
            // 解析普通车辆排序规则
            val labels = roadSort.optJSONArray("labels")
            if (labels != null && labels.length() > 0) {
                sortLabels = ArrayList()
                for (i in 0 until labels.length()) {
                    val label = labels.getJSONObject(i)
                    sortLabels?.add(RoutePreferData(label.getString("label"), label.getInt("tag")))
                }
            }

            // 解析卡车排序规则
            val trucks = roadSort.optJSONArray("truck_labels")
            if (trucks != null && trucks.length() > 0) {
                truckSortLabels = ArrayList()
                for (i in 0 until trucks.length()) {
                    val label = trucks.getJSONObject(i)
                    truckSortLabels?.add(RoutePreferData(label.getString("label"), label.getInt("tag")))
                }
            }
        } catch (e: Exception) {
            sortLabels = null
            truckSortLabels = null
        }
    }

    /**
     * Types 1 and 2 check a plate number and type 3 checks a name, each read from PlateApi with a
     * different data class; any other type counts as having no plate.
     */
    private fun hasVehicleNumbers(vehicleType: Int): Boolean {
        return when (vehicleType) {
            1 -> PlateApi.INSTANCE.getApi().getPlateInfo(PlateInfo2::class.java).plateNumber.isNotEmpty()
            2 -> PlateApi.INSTANCE.getApi().getPlateInfo(PlateCode::class.java).plateNumber.isNotEmpty()
            3 -> PlateApi.INSTANCE.getApi().getPlateInfo(PlateDetail::class.java).name.isNotEmpty()
            else -> false
        }
    }

    // 获取卡车排序规则列表
    private fun getTruckSortLabels(): ArrayList<RoutePreferData> {
        // The same lazy fallback as getSortLabels, using the truck defaults.
        if (truckSortLabels == null) {
            initTruckSortLabels()
        }
        return truckSortLabels!!
    }

    /**
     * The built-in car labels; every tag is a distinct single bit, which getCurrentPreferName
     * relies on when it tests tags against the stored value.
     */
    private fun initSortLabels() {
        if (sortLabels == null) {
            sortLabels = arrayListOf<RoutePreferData>().apply {
                add(RoutePreferData("智能推荐", 1))
                add(RoutePreferData("躲避拥堵", 16))
                add(RoutePreferData("时间优先", 256))
                add(RoutePreferData("少收费", 8))
                add(RoutePreferData("不走高速", 4))
                add(RoutePreferData("高速优先", 512))
            }
        }
    }

    private fun initTruckSortLabels() {
        // 卡车独有的排序规则
        truckSortLabels = arrayListOf<RoutePreferData>().apply {
            add(RoutePreferData("智能推荐", 1))
            add(RoutePreferData("躲避拥堵", 16))
            add(RoutePreferData("时间优先", 256))
            add(RoutePreferData("省钱路线", 1024))
            add(RoutePreferData("不走高速", 4))
            add(RoutePreferData("高速优先", 512))
        }
    }

    // 检查是否需要考虑车牌限行
    private fun isRouteLimited(carType : Int): Boolean {
        val limited = SettingManager.NaviSettingsInstance.getInstance().isCarLimitOpen(carType)
        val hasNumbers = hasVehicleNumbers(carType)
        if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "needAndCarNum vehicleType = $carType, isCarLimitOpen =${limited}, hasCarNum = $hasNumbers")
        // Types 2 and 3 count as limited whenever a plate is bound, whatever the limit switch
        // says; other types need both. For example, type 1 with the switch off and a plate bound
        // gives false.
        return if (carType == 2 || carType == 3) {
            // 摩托车和卡车如果绑定了车牌则算限行
            hasNumbers
        } else {
            // 其他车类型同时开启了限行和车牌才算限行
            limited && hasNumbers
        }
    }

    /**
     * 获取当前路线偏好值
     */
    override fun getCurRoutePrefer2(vehicleType: Int): Int {
        // The stored value already has 0x20 cleared, so here the bit depends only on
        // isRouteLimited: a stored 16 becomes 48 for a limited vehicle and stays 16 otherwise.
        val curPreferValue = getCurrentPreferValue(vehicleType)
        val isRouteLimited = isRouteLimited(vehicleType)
        var curRoutePrefer = curPreferValue
        if (isRouteLimited) {
            curRoutePrefer = curPreferValue or 0x20
        }
        if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getCurRoutePrefer(), curRoutePrefer = $curRoutePrefer")
        return curRoutePrefer
    }

    /**
     * 根据车型获取对应的排序规则列表
     * @param carType 车型
     * @return 对应车型的排序规则列表
     */
    override fun getSortLabelsByType(carType: Int): ArrayList<RoutePreferData> {
        // Only type 3 gets the truck labels; motor type 2 shares the car list.
        return if (carType == 3) {
            getTruckSortLabels()
        } else {
            getSortLabels()
        }
    }

    override fun getCurrentPreferName(vehicleType: Int): String {
        // Reads the raw stored value, defaulting to 1, without the 0x20 mask that
        // getCurrentPreferValue applies.
        val curPreferValue =  PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).getInt("route_prefer_settings",1)
        if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getCurrentPreferValue vehicleType = $vehicleType, curPreferValue = $curPreferValue")
        try {
            // Each label whose tag bits are all set in the value contributes its name; the others
            // give empty strings, which the split and filter drop. For example, 17 (16|1) on the
            // car list yields the names for tags 1 and 16, joined by + in list order. Any
            // exception returns the name the default lists pair with tag 1.
            return getSortLabelsByType(vehicleType).joinToString("+") { preferData ->
                if ((preferData.routePreferValue and curPreferValue) == preferData.routePreferValue) preferData.routePreferName else ""
            }.split("+").filter { it.isNotEmpty() }.joinToString("+").apply {
                if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getCurrentPreferName = $this")
            }
        } catch (e: Exception) {
            if (LogModule.ROUTE_PLAN.isErrorEnabled) LogModule.ROUTE_PLAN.error("BNRoutePreferImpl", "getCurrentPreferValue vehicleType = $vehicleType, curPreferValue = $curPreferValue, e = ${e.message}")
            return "智能推荐"
        }
    }

    /**
     * Each queue is built with argument 3 and then seeded with the type's starting value. That
     * value is the remembered default when the remember switch is on; otherwise it is 1, which is
     * also written as the default.
     */
    override fun initPrefer() {
        super.onAttach()
        carOrderQueue = PreferOrderedQueue(3)
        motorOrderQueue = PreferOrderedQueue(3)
        truckOrderQueue = PreferOrderedQueue(3)
        var curPreferValue = 1
        // If the value differs from the stored one, setCurrentPrefer already feeds it to the
        // queue. When they are equal it returns early, so the explicit getFinalPrefer call
        // afterwards is what seeds the queue in that case.
        if (isRememberPreferOpen(1)) {
            curPreferValue = getDefaultPrefer(1)
            setCurrentPrefer(1, curPreferValue)
        } else {
            curPreferValue = 1
            setDefaultPrefer(1, curPreferValue)
            setCurrentPrefer(1, curPreferValue)
        }
        getFinalPrefer(carOrderQueue, curPreferValue,false, false)

        if (isRememberPreferOpen(2)) {
            curPreferValue = getDefaultPrefer(2)
        } else {
            curPreferValue = 1
            setDefaultPrefer(2, curPreferValue)
        }
        setCurrentPrefer(2, curPreferValue)
        getFinalPrefer(motorOrderQueue, curPreferValue,false, false)

        // 初始化卡车偏好值
        if (isRememberPreferOpen(3)) {
            curPreferValue = getDefaultPrefer(3)
            setCurrentPrefer(3, curPreferValue)
        } else {
            curPreferValue = 1
            setDefaultPrefer(3, curPreferValue)
            setCurrentPrefer(3, curPreferValue)
        }
        getFinalPrefer(truckOrderQueue, curPreferValue,false, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Values below 1 are ignored, and 0x20 is cleared so a stored default never carries it.
     */
    override fun setDefaultPrefer(vehicleType: Int, defaultPrefer: Int) {
        if (defaultPrefer >= 1) {
            val prefer = defaultPrefer and 0x20.inv()
            if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "setDefaultPrefer, vehicleType = $vehicleType,defaultPrefer = $prefer")
            PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).putInt("NAVI_DEFAULT_SORT_VALUE", prefer)
        }
    }

    override fun setCurrentPrefer(vehicleType: Int, curPreferValue: Int, isSinglePrefer: Boolean) {
        if (curPreferValue >= 1) {
            val lastCurPreferValue = getCurrentPreferValue(vehicleType)
            val singleCurPreferValue =
                curPreferValue and 0x20.inv()
            if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "setCurrentPreferValue, vehicleType = $vehicleType, curPreferValue = $singleCurPreferValue, lastCurPreferValue = $lastCurPreferValue")
            // An unchanged value outside single-select mode skips the queue and only refreshes the
            // default. Single-select always goes through getFinalPrefer, so choosing the same
            // value again still resets the queue to it.
            if (singleCurPreferValue == lastCurPreferValue && !isSinglePrefer) {
                if (isRememberPreferOpen(vehicleType)) {
                    setDefaultPrefer(vehicleType, singleCurPreferValue)
                }
                return
            } else {
                val finalPrefer = getFinalPrefer(getOrderQueue(vehicleType), singleCurPreferValue,isSinglePrefer = isSinglePrefer)
                // Stores the queue's result, not the requested value.
                PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).putInt("route_prefer_settings", finalPrefer)
                if (isRememberPreferOpen(vehicleType)) {
                    setDefaultPrefer(vehicleType, finalPrefer)
                }
            }
        }
    }

    /**
     * Follows the same flow as setCurrentPrefer but without single-select. The isFromRecovery
     * removal can only happen when the requested value differs from the stored one, because equal
     * values skip getFinalPrefer.
     */
    override fun setCurrentPreferNotify(vehicleType: Int, curPreferValue: Int, isNeedNotify: Boolean, isFromRecovery: Boolean) {
        if (curPreferValue >= 1) {
            val lastCurPreferValue = getCurrentPreferValue(vehicleType)
            val singleCurPreferValue =
                curPreferValue and 0x20.inv()
            if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl","setCurrentPreferValueNotify, vehicleType = $vehicleType, curPreferValue = $singleCurPreferValue, lastCurPreferValue = $lastCurPreferValue")
            if (singleCurPreferValue != lastCurPreferValue) {
                val finalPrefer = getFinalPrefer(getOrderQueue(vehicleType), singleCurPreferValue,isFromRecovery = isFromRecovery)
                PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).putInt("route_prefer_settings", finalPrefer)
                if (isRememberPreferOpen(vehicleType)) {
                    setDefaultPrefer(vehicleType, finalPrefer)
                }
            } else {
                if (isRememberPreferOpen(vehicleType)) {
                    setDefaultPrefer(vehicleType, singleCurPreferValue)
                }
            }
            // Listeners receive the stored value read back after the update, masked like
            // lastCurPreferValue. A value differing only by 0x20 therefore does not notify.
            notifyPreferChanged(vehicleType, getCurrentPreferValue(vehicleType), lastCurPreferValue)
        }
    }

    /**
     * Counts the queue's current elements, which getFinalPrefer changes; before initPrefer the
     * lateinit queue makes this throw.
     */
    override fun getPreferCount(vehicleType: Int): Int {
        return getOrderQueue(vehicleType).getQueue().size
    }

    /**
     * 添加监听器
     * @param listener 偏好变更监听器
     */
    override fun addListener(listener: RoutePreferListener) {
        // Duplicates are ignored, so each listener is called once per notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 移除监听器
     * @param listener 要移除的监听器
     */
    override fun removeListener(listener: RoutePreferListener) {
        listeners.remove(listener)
    }

    /**
     * Read per vehicle type and treated as off when never set.
     */
    override fun isRememberPreferOpen(vehicleType: Int) : Boolean {
        return PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).getBoolean("navi_remember_route_prefer_is_open",false)
    }

    override fun getChargePrefer(): Int {
        // Read from the shared editor rather than a per-type one, defaulting to 1; the parsed
        // chargePrefers list is not consulted.
        return PreferencesApi.INSTANCE.getApi().getEditor().getInt(
            "charge_prefer",
            1
        )
    }

    override fun getCurrentPreferValue(vehicleType: Int): Int {
        // Clears 0x20 and defaults to 1; both setters compare new values against this masked
        // reading.
        val curPreferValue =  PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).getInt("route_prefer_settings",1) and 0x20.inv()
        if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getCurrentPreferValue vehicleType = $vehicleType, curPreferValue = $curPreferValue")
        return curPreferValue
    }

    override fun getDefaultPrefer(vehicleType: Int): Int {
        // Masked like the current value, so a default stored before masking still reads without
        // 0x20.
        val defaultRoutePrefer = PreferencesApi.INSTANCE.getApi().getEditorFor(vehicleType).getInt("NAVI_DEFAULT_SORT_VALUE",1)
        val prefer = defaultRoutePrefer and 0x20.inv()
        if(LogModule.ROUTE_PLAN.isDebugEnabled) LogModule.ROUTE_PLAN.debug("BNRoutePreferImpl", "getDefaultPrefer: vehicleType = $vehicleType, prefer = $prefer")
        return prefer
    }

    /**
     * Requires initPrefer first because it touches the lateinit queues. The queues reload their
     * rules before the JSON is parsed, and the label and charge lists change only when their
     * sections are present.
     */
    fun updateConfig(config: JSONObject) {
        carOrderQueue.loadRulesFromConfig()
        motorOrderQueue.loadRulesFromConfig()
        truckOrderQueue.loadRulesFromConfig()
        parseRoadSort(config)
        parseChargePrefers(config)
    }

}
