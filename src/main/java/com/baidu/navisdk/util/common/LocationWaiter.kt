/*
 * Waits for a usable location fix on behalf of a callback and reports onSuccess or onFailed.
 * waitForLocation answers at once when a valid fix already exists or the activity or permission
 * check fails. Otherwise it stores a WaitLocationListener in the shared registry keyed by the
 * callback, subscribes it to location changes and schedules its timeout task. A valid update or
 * the timeout then goes through cancelWait, which removes the entry, cancels the task and
 * unsubscribes. Membership in the registry is what marks a wait as still pending.
 */
package com.baidu.navisdk.util.common

import android.Manifest
import android.content.pm.PackageManager
import com.baidu.mapframework.location.LocationChangeListener
import com.baidu.mapframework.location.LocationManager
import com.baidu.navisdk.api.location.interfaces.callback.LocationCallback
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.CallbackRegistry
import com.baidu.navisdk.model.CallbackRemovalListener
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import java.lang.ref.WeakReference

/**
 * 定位结果等待类
 */
object LocationWaiter {
    private val listeners = CallbackRegistry<LocationCallback, WaitLocationListener>()

    init {
        // Entries the registry reports as removed get the same cleanup as cancelWait, so no task
        // or subscription stays behind for them.
        listeners.setRemovalListener(object :
            CallbackRemovalListener<LocationCallback, WaitLocationListener> {
            override fun onRemoved(callback: LocationCallback?, listener: WaitLocationListener?) {
                if (listener != null) {
                    WorkerCenter.cancel(listener.runnable)
                    LocationManager.getInstance().removeLocationChangeLister(listener)
                }
            }
        })
    }

    // 无数据或经纬度均接近0时视为无效定位
    private fun isInvalidLocation(locData: LocationManager.LocData?): Boolean {
        if (locData == null) {
            return true
        }
        // Raw coordinates are scaled down by 100000, and a fix is rejected only when both scaled
        // values lie within ±1; e.g. longitude 50000 and latitude -80000 give 0.5 and -0.8, which
        // counts as invalid.
        val lon = locData.longitude / 100000.0
        val lat = locData.latitude / 100000.0
        return lon <= 1.0 && lon >= -1.0 && lat <= 1.0 && lat >= -1.0
    }

    fun cancelWait(callback: LocationCallback?) {
        if (callback == null) {
            return
        }
        // remove yields the listener only while the callback is still waiting, so a second call
        // does nothing.
        listeners.remove(callback)?.run {
            WorkerCenter.cancel(runnable)
            LocationManager.getInstance().removeLocationChangeLister(this)
        }
    }

    /**
     * seconds等待定位的时长，单位是秒
     */
    fun waitForLocation(callback: LocationCallback, seconds: Int) {
        if (LocationManager.getInstance().isLocationValid && !isInvalidLocation(
                LocationManager.getInstance().getCurLocation(null)
            )
        ) {
            callback.onSuccess()
            return
        }
        // Without a current activity the permission cannot be checked, so the wait fails at once.
        val currentActivity = AppContextHolder.getInstance().getCurrentActivity() ?: run {
            callback.onFailed()
            return
        }
        if (currentActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            callback.onFailed()
            return
        }
        val listener = WaitLocationListener(callback)
        // The entry is added before subscribing so the first location update already sees the
        // callback as pending.
        listeners.put(callback, listener)
        LocationManager.getInstance().addLocationChangeLister(listener)
        // The delay is computed as a Long so large second counts do not overflow Int; 5 seconds
        // gives 5000 ms.
        WorkerCenter.submitDelayed(listener.runnable, 10002, (seconds.toLong()) * 1000)
    }

    private class WaitLocationListener(callback: LocationCallback) : LocationChangeListener {
        /**
         * Held weakly so a pending wait does not keep the callback alive; once it is collected,
         * updates and the timeout do nothing.
         */
        private val callbackRef = WeakReference(callback)

        override fun onLocationChange(locData: LocationManager.LocData?) {
            val obj = callbackRef.get() ?: return
            // The registry check makes a late update after timeout or cancel do nothing, and
            // cancelWait runs before onSuccess so the wait is already closed when the callback
            // runs.
            if (!isInvalidLocation(locData) && listeners.contains(obj)) {
                cancelWait(obj)
                obj.onSuccess()
            }
        }
        val runnable: LiteWorkerTask = object : LiteWorkerTask("WaitLocationRunnable") {
            override fun run() {
                val obj = callbackRef.get()
                if (obj != null) {
                    // Read before cancelWait removes the entry: true means no valid location
                    // arrived first, so the timeout reports failure.
                    val timeout = listeners.contains(obj)
                    cancelWait(obj)
                    if (timeout) {
                        obj.onFailed()
                    }
                }
            }
        }
    }
}
