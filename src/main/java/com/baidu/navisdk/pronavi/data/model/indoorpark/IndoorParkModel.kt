/*
 * Tracks indoor parking navigation state for observers. Two booleans live in one mutable
 * IndoorParkState, which is published only when either flag changes. Alongside it sit holders for
 * the navigation flag, bluetooth data, signal and counter. updateParkState is the only writer of
 * the state pair and the navigation flag, while the other holders are exposed through getters. The
 * model also owns one RouteGuideModel, created under a lock on first request and replaced by
 * resetRouteGuide.
 */
package com.baidu.navisdk.pronavi.data.model.indoorpark

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.HistoryLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule

/**
 * 停车场导航数据model类
 */
class IndoorParkModel : DataModel<PageLogicContext>() {

    private val bluetoothLive by lazy {
        SafeLiveData<BluetoothData>()
    }
    private val signalLiveData by lazy {
        SafeLiveData<Int>()
    }

    private val parkStateLiveData by lazy {
        SafeLiveData<IndoorParkState>()
    }

    /**
     * The same instance is changed in place and posted each time, so an observer holding it will
     * see later updates on that object.
     */
    private val parkState = IndoorParkState(false, false)

    private val naviLive by lazy {
        MutableLiveData<Boolean>()
    }

    private val counterLive by lazy {
        HistoryLiveData<Int>()
    }

    fun updateParkState(iParkState: Boolean, iParkNavi: Boolean) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnable) {
            logModule.e("BNIndoorParkM", "updateParkState: $iParkState, $iParkNavi, ${parkState.toString()}")
        }
        // Each flag is compared on its own. For example, if the current state is (false,false) and
        // the call passes (true,false), only iParkState is set and the state is posted. A repeated
        // (true,false) call then posts nothing.
        var isStateChanged = false
        if (parkState.isIParkNavi() != iParkNavi) {
            parkState.setIParkNavi(iParkNavi)
            isStateChanged = true
        }
        if (parkState.isIParkState() != iParkState) {
            parkState.setIParkState(iParkState)
            isStateChanged = true
        }
        if (isStateChanged) {
            //状态有改变再派发;
            parkStateLiveData.setValue(parkState)
        }
        //总是更新导航状态;
        naviLive.setValue(iParkState)
    }

    fun getBluetoothData(): SafeLiveData<BluetoothData> {
        return bluetoothLive
    }

    fun getCounter(): HistoryLiveData<Int> {
        return counterLive
    }

    fun getNaviState(): MutableLiveData<Boolean> {
        return naviLive
    }

    private var routeGuide: RouteGuideModel? = null

    /**
     * The unlocked null test skips locking once the instance exists. The second test inside the
     * lock keeps two threads from each creating a model.
     */
    fun getRouteGuide(): RouteGuideModel {
        if (routeGuide == null) {
            synchronized(this) {
                if (routeGuide == null) {
                    routeGuide = RouteGuideModel()
                }
            }
        }
        return routeGuide!!
    }

    /**
     * 状态
     */
    fun getParkStateLive(): SafeLiveData<IndoorParkState> {
        return parkStateLiveData
    }

    fun getParkState(): IndoorParkState = parkState

    /**
     * 获取信号
     */
    fun getSignalLive(): SafeLiveData<Int> {
        return signalLiveData
    }

    /**
     * 重置路线引导实例
     */
    fun resetRouteGuide() {
        // Replaces the instance every time, so a caller still holding the earlier model has a
        // different object from the one getRouteGuide returns afterwards.
        synchronized(this) {
            routeGuide = RouteGuideModel()
        }
    }

    data class BluetoothData(
        var bluetoothLocSignal: Int = 0,
        var isEnableBluetooth: Boolean = false
    ) {
        override fun toString(): String {
            return "BNBluetoothData(bluetoothLocSignal=$bluetoothLocSignal, isEnableBluetooth=$isEnableBluetooth)"
        }
    }

    /**
     * The flags are var properties of a data class, so equals and hashCode follow their current
     * values and change whenever a setter runs.
     */
    data class IndoorParkState(private var iParkState: Boolean, private var iParkNavi: Boolean) {
        fun isIParkNavi(): Boolean {
            return iParkNavi
        }

        fun setIParkNavi(iParkNavi: Boolean) {
            this.iParkNavi = iParkNavi
        }

        fun isIParkState(): Boolean {
            return iParkState
        }

        fun setIParkState(iParkState: Boolean) {
            this.iParkState = iParkState
        }

        override fun toString(): String {
            return "BNIndoorParkState(isIParkState=$iParkState, isIParkNavi=$iParkNavi)"
        }
    }
}
