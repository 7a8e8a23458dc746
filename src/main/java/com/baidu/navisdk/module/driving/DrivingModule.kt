package com.baidu.navisdk.module.driving

import android.os.Handler
import android.os.Looper
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.listeners.DrivingDataListener
import com.baidu.navisdk.model.datastruct.RouteSummaryData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps what is left of the route (distance and time, as the guidance's ETA updates tell it)
 * while started, and hands the latest to its listeners on a fixed schedule.
 */
class DrivingModule {

    private val listeners = CopyOnWriteArrayList<DrivingDataListener>()

    private val handler = Handler(Looper.getMainLooper())

    private var period = 0L

    @Volatile
    var latestData = RouteSummaryData()
        private set

    private val etaListener = object : EtaListener {
        override fun onRemainInfoUpdate(remainDistance: Int, remainTime: Int) {
            latestData = RouteSummaryData().apply {
                distance = remainDistance
                time = remainTime.toLong()
            }
        }
    }

    private val refresh = object : Runnable {
        override fun run() {
            val data = latestData
            listeners.forEach { it.onDataChanged(data) }
            if (period > 0) {
                handler.postDelayed(this, period)
            }
        }
    }

    fun addDataListener(listener: DrivingDataListener) {
        listeners.addIfAbsent(listener)
    }

    /** Removes the listener; null removes them all. */
    fun removeDataListener(listener: DrivingDataListener?) {
        if (listener == null) listeners.clear() else listeners.remove(listener)
    }

    fun start() {
        RouteGuideApi.getApi().addEtaListener(etaListener)
    }

    fun stop() {
        RouteGuideApi.getApi().removeEtaListener(etaListener)
        period = 0
        handler.removeCallbacks(refresh)
    }

    /** Hands the latest data to the listeners every period ms, the first time after one period. */
    fun schedule(period: Long) {
        this.period = period
        handler.removeCallbacks(refresh)
        handler.postDelayed(refresh, period)
    }
}
