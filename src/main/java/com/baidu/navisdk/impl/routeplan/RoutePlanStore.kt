/*
 * Holds one request's search parameters and its result data keyed by class, each under its own
 * lock, so the two can be read and written independently. The parameters pass through copy() on
 * both set and get, while data enters through putData and putAllData and leaves as a new map from
 * getAllData.
 */
package com.baidu.navisdk.impl.routeplan

import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam

class  RoutePlanStore {
    private var routeData: BNRouteSearchParam? = null

    internal var dataLoaded = false
        get() = field
        set(value) {
            field = value
        }

    private val routeDataLock = Any()

    var loadStatus: LoadStatus = LoadStatus.LOADING

    private val dataByClass =
        HashMap<Class<*>, Any?>()

    fun getRouteData(): BNRouteSearchParam? {
        synchronized(routeDataLock) {
            return routeData?.copy()
        }
    }

    fun setRouteData(b: BNRouteSearchParam?) {
        synchronized(routeDataLock) {
            routeData = b?.copy()
        }
    }

    fun putData(clazz: Class<*>, o: Any?) {
        synchronized(dataByClass) {
            dataByClass.put(clazz, o)
        }
    }

    fun putAllData(map: Map<Class<*>, *>) {
        synchronized(dataByClass) {
            dataByClass.putAll(map)
        }
    }

    /**
     * A stored null and a missing class both give null. The cast is unchecked, so a value of the
     * wrong type fails only where the caller uses it.
     */
    fun <T> getByClass(clazz: Class<T>): T? {
        val o: Any?
        synchronized(dataByClass) {
            o = dataByClass.get(clazz)
        }
        return o as T?
    }

    fun getAllData(): Map<Class<*>, Any?> {
        val hashMap: HashMap<Class<*>, Any?>
        synchronized(dataByClass) {
            hashMap = HashMap<Class<*>, Any?>(dataByClass)
        }
        return hashMap
    }

    internal fun clearData() {
        synchronized(dataByClass) {
            dataByClass.clear()
        }
    }

    internal fun setRetryCount(i: Int) {

    }

    enum class LoadStatus {
        LOADING,
        SUCCESS,
        FAILED
    }
}
