/*
 * Routes each route plan response to the parties that want it. Interceptors run first, in priority
 * order; unless one claims the response, the response listeners picked by the response state are
 * called either synchronously or on worker tasks. The response's data is written into a
 * per-request store. Typed data listeners, keyed by the class read from their generic argument,
 * then receive the store's values, and a cached copy is kept for sticky replay. Planner and view
 * callbacks are hooked up as response listeners or interceptors are added, and are dropped once
 * both lists are empty.
 */
package com.baidu.navisdk.impl.routeplan

import android.os.Bundle
import com.baidu.navisdk.api.routeplan.RoutePlanService
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor
import com.baidu.navisdk.api.routeplan.interfaces.RoutePlanCalcMode
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.RoutePlanCallbacks
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.impl.routeplan.listners.PersistentRoutePlanListener
import com.baidu.navisdk.impl.routeplan.listners.RoutePlanMsgHandler
import com.baidu.navisdk.impl.routeplan.response.RoutePlanResponseImpl
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.util.common.GenericTypeUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.navisdk.impl.routeplan.utils.RoutePlanUtils
import com.baidu.navisdk.vi.ViewListenerRegistry
import java.util.ArrayList
import java.util.LinkedList
import java.util.PriorityQueue

@Instance
class RoutePlanManager : RoutePlanService {

    /**
     * listenerLock guards routeListeners, careAboutListeners and interceptors, and
     * dataListenerLock guards dataListenerMap; the two locks are taken independently of each
     * other.
     */
    private val listenerLock = Any()
    private val dataListenerLock = Any()
    private val routeListeners = ArrayList<RoutePlanDataListener>()
    /**
     * Maps a response state to the listeners whose careAbout() contains it, in the order they were
     * added; a listener that cares about several states appears in several lists.
     */
    private val careAboutListeners =
        HashMap<Int, ArrayList<RoutePlanDataListener>>()
    /**
     * Keyed by the data class a typed listener resolved to; the DataEntry holds the last value
     * sent for that class, and the entry stays after its last listener leaves so a sticky
     * registration can still replay it.
     */
    private val dataListenerMap =
        HashMap<Class<*>, Pair<DataEntry, ArrayList<RoutePlanListener<*>>>>()
    private val planerListener = PersistentRoutePlanListener(this)
    private val viListener = RoutePlanMsgHandler(this)

    /**
     * Replaced by a fresh store on each calcRoute, so reads after that see only data from the new
     * request.
     */
    private var store = RoutePlanStore()

    /**
     * Copy-on-write, so car-rule callbacks can be iterated while other threads register or
     * unregister; addIfAbsent keeps each callback only once.
     */
    private val resultCallbacks = java.util.concurrent.CopyOnWriteArrayList<RoutePlanService.DataListener>()

    fun getStore(): RoutePlanStore = store

    /**
     * Lower priority values come first, and a null interceptor sorts as Int.MAX_VALUE; for
     * example, priorities 5, 1 and 3 make the chain run 1, 3, 5.
     */
    private val interceptors = PriorityQueue(11) { o1: RoutePlanInterceptor?,
                                                   o2: RoutePlanInterceptor? ->
        ((o1?.priority ?: Int.MAX_VALUE) - (o2?.priority ?: Int.MAX_VALUE))
    }
    /**
     * Intercepted responses wait here until cancelRoutePlan clears them; this list's monitor also
     * guards workerTasks.
     */
    private val pendingResponses = LinkedList<RoutePlanResponse>()
    /**
     * Async response tasks stay listed until cancelRoutePlan cancels and clears them.
     */
    private val workerTasks = ArrayList<LiteWorkerTask>()

    /**
     * Volatile, so a write on one thread is seen by readers on others; the flags take no lock, and
     * the getIs/setIs methods below read and write the same fields.
     */
    @Volatile
    var rerouting = false
        set
    @Volatile
    var navigating = false
        set

    @Volatile
    var offlineMode = false
        set

    private enum class LoadState {
        INVALID,
        UPDATE,
    }

    /**
     * Cached state for one data class: state stays INVALID until the first dispatch for the class,
     * and only UPDATE entries are replayed to sticky listeners, so a listener added before any
     * data arrives gets nothing until the next dispatch.
     */
    private class DataEntry {
        var data: Any? = null
        var responseState = 1000
        var state: LoadState = LoadState.INVALID
    }

    /**
     * The response is given a copy of the store's map taken now, so data put into the store later
     * does not show in it; data defaults to null and the reroute code to 0.
     */
    fun createResponse(
        responseState: Int,
        responseClasses: Array<Class<*>>,
        source: Int,
        data: Bundle? = null, reroutCode: Int = 0
    ): RoutePlanResponse {
        return RoutePlanResponseImpl(responseState, source, data, reroutCode, responseClasses, store.getAllData())
    }

    /**
     * Copies each search field into new engine params and clears tag.
     */
    private fun toParams(param: BNRouteSearchParam): RoutePlanParams {
        val params = RoutePlanParams()
        params.extraData = param.extraData
        params.startNode = param.startNode
        params.endNode = param.endNode
        params.approachNodes = param.approachNodeList
        params.driveRefTimeInterval = param.driveRefTimeInterval
        params.driveRefTimeDuration = param.driveRefTimeDuration
        params.entry = param.entry
        params.intent = param.intent
        params.source = param.source
        params.setPrefer(param.prefer)
        params.networkMode = param.networkMode
        params.subPrefer = param.subPrefer
        params.carPlate = param.carPlate
        params.mrsl = param.mrsl
        params.tag = null
        // extraData is replaced by a new Bundle holding the caller's entries, so adding or
        // removing entries in the caller's Bundle afterwards does not change the params' Bundle;
        // values inside are shared, not duplicated.
        val data = Bundle()
        val extraData = param.extraData

        if(extraData != null) {
            data.putAll(extraData)
        }
        params.extraData = data
        return params
    }

    /**
     * Runs one async response listener's callback as a WorkerCenter task; cancelRoutePlan passes
     * each such task to WorkerCenter.cancelTask.
     */
    private class RouteResponseTask(
        private val listener: RoutePlanDataListener,
        private val response: RoutePlanResponse,
        name: String
    ) : LiteWorkerTask(name) {
        override fun run() {
            listener.onRoutePlanResponse(this.response)
        }
    }

    /**
     * The value is recorded even when no listener exists, so a later sticky addRoutePlanDataListener can
     * replay it. Listeners are copied under the lock and called outside it, so a callback can add
     * or remove listeners.
     */
    private fun dispatchDataChanged(
        responseState: Int, dataClass: Class<*>,
        data: Any?, intercepted: Boolean
    ) {
        val listeners = ArrayList<RoutePlanListener<*>>()
        synchronized(dataListenerLock) {
            val pair = dataListenerMap.getOrPut(dataClass) { Pair(DataEntry(), ArrayList()) }
            val entry = pair.first
            entry.data = data
            entry.responseState = responseState
            entry.state = LoadState.UPDATE
            listeners.addAll(pair.second)
        }
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.log("BNRoutePlan",
                "dispatchDataChanged --> data = $data, responseState = $responseState, listeners = $listeners")
        }
        if (listeners.isEmpty()) {
            return
        }
        for (listener in listeners) {
            // When the response was intercepted, only listeners that opt in through
            // receiveWhenIntercepted() are called.
            if (intercepted) {
                if (!listener.receiveWhenIntercepted()) {
                    continue
                }
            }
            // The listener was filed under the class read from its type argument, so data is of that
            // class or null.
            val dataListener = listener as RoutePlanListener<Any?>
            dataListener.onDataChanged(data, responseState)
        }
    }

    /**
     * Refreshes every data class that already has an entry, whether or not it has listeners, using
     * the store's current value, which may be null; classes never registered or dispatched are not
     * created here. Listener lists are copied under the lock and called after it, grouped by
     * class.
     */
    private fun dispatchAllDataChanged(responseState: Int, intercepted: Boolean) {
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.log("BNRoutePlan", "dispatchAllDataChanged --> responseState = $responseState")
        }
        val listeners = ArrayList<Pair<Any?, ArrayList<RoutePlanListener<*>>>>()
        synchronized(dataListenerLock) {
            for ((key, pair) in dataListenerMap) {
                val data: Any? = store.getByClass(key)
                val entry = pair.first
                entry.data = data
                entry.responseState = responseState
                entry.state = LoadState.UPDATE
                if (!pair.second.isEmpty()) {
                    listeners.add(Pair(data, ArrayList(pair.second)))
                }
            }
        }
        for ((data, value) in listeners) {
            for (listener in value) {
                if (intercepted) {
                    if (!listener.receiveWhenIntercepted()) {
                        continue
                    }
                }
                val dataListener = listener as RoutePlanListener<Any?>
                dataListener.onDataChanged(data, responseState)
            }
        }
    }

    override fun registerCallback(callback: RoutePlanService.DataListener) {
        resultCallbacks.addIfAbsent(callback)
    }

    override fun unregisterCallback(callback: RoutePlanService.DataListener) {
        resultCallbacks.remove(callback)
    }

    /**
     * Registers the callback and, when the current store already holds a RouteLimitInfo, sends it
     * at once; after calcRoute has replaced the store, nothing is replayed until new rules arrive.
     */
    override fun addResultListenerSticky(callback: RoutePlanService.DataListener) {
        registerCallback(callback)
        store.getByClass(RouteLimitInfo::class.java)?.let { notifyCarRules(callback, it) }
    }

    /** Hands the plan's car rules on as one RouteLimitInfo per route, in route order. */
    private fun notifyCarRules(callback: RoutePlanService.DataListener, info: RouteLimitInfo) {
        // For example, three entries in limitRules give a list of three RouteLimitInfo objects,
        // each holding one entry; the route id is read from the planner at call time, and the
        // second argument is null.
        val perRoute = ArrayList(info.limitRules.map { rules -> RouteLimitInfo().also { it.limitRules.add(rules) } })
        callback.onGetCarRulesByCarNum(BNRoutePlaner.getInstance().getRouteId(), null, perRoute)
    }

    /**
     * Only RoutePlanResponseImpl carries a data map, so other response types leave the store
     * unchanged; putAllData overwrites the classes present in the map and keeps the rest.
     */
    private fun updateStoreFromResponse(response: RoutePlanResponse) {
        if (response is RoutePlanResponseImpl) {
            store.putAllData(response.getDataMap())
        }
    }

    /**
     * State 1000 first drops queued intercepted responses and cancels worker tasks. When skipInterceptors is
     * true, interceptors are skipped and the response is treated as not intercepted. The store is
     * updated before any listener runs, so listeners read the new data.
     */
    fun dispatchRoutePlanResponse(response: RoutePlanResponse, skipInterceptors: Boolean = false) {
        if (response.state == 1000) {
            cancelRoutePlan()
        }
        // With no interceptors the chain returns false, so the response counts as not intercepted.
        val intercepted = if (skipInterceptors) {
            false
        } else {
            runInterceptors(response)
        }
        updateStoreFromResponse(response)
        if (intercepted) {
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.log("BNRoutePlan",
                    "dispatchRoutePlanResponse --> response intercepted = $response")
            }
        }
        // Listeners are picked by exact response state and copied under listenerLock. They are
        // then split so that all synchronous ones run on the calling thread, in the order added,
        // before any async task is submitted.
        if (!intercepted) {
            val rawList: ArrayList<RoutePlanDataListener>?
            synchronized(listenerLock) {
                rawList =
                    careAboutListeners[Integer.valueOf(response.state)]?.let { ArrayList(it) }
            }
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.log("BNRoutePlan",
                    "dispatchRoutePlanResponse --> response = $response, listeners = $rawList")
            }
            // When no response listener cares about this state, the data listeners below are
            // still told.
            val listeners = ArrayList<RoutePlanDataListener>()
            val asyncListeners = ArrayList<RoutePlanDataListener>()
            for (elem in rawList.orEmpty()) {
                if (elem.isAsync()) {
                    asyncListeners.add(elem)
                } else {
                    listeners.add(elem)
                }
            }
            for (listener in listeners) {
                listener.onRoutePlanResponse(response)
            }
            for (listener in asyncListeners) {
                val task = RouteResponseTask(
                    listener,
                    response,
                    "BNRoutePlan::" + listener + "::asyncResponse"
                )
                // Recorded under the pendingResponses monitor, the same one cancelRoutePlan holds
                // while it cancels and clears the list.
                synchronized(pendingResponses) {
                    workerTasks.add(task)
                }
                WorkerCenter.submitTask(task, 10002)
            }
        } else {
            // An intercepted response is held here instead of reaching response listeners; the
            // next state-1000 response or cancelRoutePlan call drops it.
            synchronized(pendingResponses) {
                pendingResponses.offer(response)
            }
        }
        // The steps from here run whether or not the response was intercepted; car rules go to
        // every result callback only when the response names RouteLimitInfo and the store holds
        // one.
        val responseClasses = response.getResponseClasses()
        if (responseClasses?.contains(RouteLimitInfo::class.java) == true) {
            store.getByClass(RouteLimitInfo::class.java)?.let { info -> resultCallbacks.forEach { notifyCarRules(it, info) } }
        }
        // A lone Any::class.java, as in objectTypes, means every class, so all known entries are
        // refreshed from the store. Otherwise each named class gets its store value, or null if
        // absent; an array such as [Any, X] is handled class by class, and a null or empty array
        // sends nothing.
        if (responseClasses != null && responseClasses.size == 1 && responseClasses[0] == Any::class.java) {
            dispatchAllDataChanged(response.state, intercepted)
        } else if (responseClasses != null && !responseClasses.isEmpty()) {
            for (clazz in responseClasses) {
                dispatchDataChanged(response.state, clazz, store.getByClass(clazz), intercepted)
            }
        }
    }

    /**
     * The callbacks are dropped only when, after the removal, no response listener and no
     * interceptor remains.
     */
    override fun removeInterceptor(interceptor: RoutePlanInterceptor) {
        synchronized(listenerLock) {
            if (interceptors.contains(interceptor)) {
                interceptors.remove(interceptor)
            }
            if (!(routeListeners.isNotEmpty() || interceptors.isNotEmpty())) {
                unregisterCallbacks()
            }
        }
    }

    /**
     * A listener already present is ignored. When both response listeners and interceptors exist,
     * only the planner listener is added again; otherwise, including for the first listener, both
     * planner and view callbacks are registered.
     */
    override fun addDataListener(listener: RoutePlanDataListener) {
        synchronized(listenerLock) {
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.log("BNRoutePlan",
                    "addRoutePlanListener --> listener = $listener, careAbout = ${listener.careAbout()}, listeners = $routeListeners")
            }
            if (!routeListeners.contains(listener)) {
                if (routeListeners.isNotEmpty() && interceptors.isNotEmpty()) {
                    BNRoutePlaner.getInstance().addRouteResultListener(planerListener)
                } else {
                    registerCallbacks()
                }
                // removeDataListener reads careAbout() again to find the lists, so a listener
                // whose states change stays in the lists it was first added to.
                listener.careAbout().forEach {
                    careAboutListeners.getOrPut(it) {
                        ArrayList()
                    }.add(listener)
                }
                routeListeners.add(listener)
            }
        }
    }

    /**
     * Climbs the superclass chain to the class that directly extends RoutePlanListener and reads
     * its first type argument; for example, A extends B and B extends RoutePlanListener<Foo> gives
     * Foo. Only errors from reading the type argument are caught, and they give null.
     */
    private fun resolveDataClass(listener: RoutePlanListener<*>): Class<*>? {
        // 获取泛型里面的数据类型
        var currentClass: Class<*> = listener.javaClass
        while (currentClass.superclass != RoutePlanListener::class.java) {
            currentClass = currentClass.superclass
        }
        return try {
            GenericTypeUtils.getTypeArgument(currentClass, 0)
        } catch (e: Exception) {
            LogModule.ROUTE_PLAN.logError("Can not get $listener data type!", e)
            null
        }
    }

    /**
     * A listener whose data class cannot be resolved is dropped silently, and adding the same
     * listener twice keeps one copy. With isSticky, the cached value and state are replayed right
     * after registration, outside the lock, but only if the class has been dispatched at least
     * once.
     */
    override fun addRoutePlanDataListener(
        listener: RoutePlanListener<*>,
        isSticky: Boolean
    ) {
        val dataClass: Class<*> = resolveDataClass(listener) ?: return
        var entry: DataEntry
        synchronized(dataListenerLock) {
            val pair:
                Pair<DataEntry, ArrayList<RoutePlanListener<*>>> =
                dataListenerMap.getOrPut(dataClass) {
                    Pair(DataEntry(), ArrayList())
                }
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.log(
                    "BNRoutePlan",
                    "addRoutePlanDataListener --> listener = $listener, sticky = $isSticky, listeners = ${pair.second}"
                )
            }
            entry = pair.first
            if (!pair.second.contains(listener)) {
                pair.second.add(listener)
            }
        }
        if (isSticky) {
            // sticky
            when (entry.state) {
                LoadState.UPDATE -> {
                    val dataListener = listener as RoutePlanListener<Any?>
                    dataListener.onDataChanged(entry.data, entry.responseState)
                }
                else -> {

                }
            }
        }
    }

    /**
     * The class entry and its cached value stay after removal, so a later sticky listener still
     * receives them.
     */
    override fun removeRoutePlanDataListener(listener: RoutePlanListener<*>) {
        val dataClass: Class<*> = resolveDataClass(listener) ?: return
        synchronized(dataListenerLock) {
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.log(
                    "BNRoutePlan",
                    "removeRoutePlanDataListener --> listener = $listener, listeners = ${dataListenerMap[dataClass]?.second}"
                )
            }
            dataListenerMap[dataClass]?.second?.remove(listener)
        }
    }

    /**
     * Hooks the manager into the planner's route results and into view messages;
     * unregisterCallbacks undoes both.
     */
    private fun registerCallbacks() {
        BNRoutePlaner.getInstance().addRouteResultListener(planerListener)
        ViewListenerRegistry.register(viListener)
    }

    private fun unregisterCallbacks() {
        BNRoutePlaner.getInstance().removeRouteResultListener(planerListener)
        ViewListenerRegistry.unregister(viListener)
    }

    /**
     * A new chain is built per call from a copy taken under listenerLock, so interceptors added or
     * removed during the pass do not affect it, and the lock is not held while interceptors run.
     * Iterating a PriorityQueue does not follow priority order, hence the explicit sort with the
     * queue's own comparator.
     */
    private fun runInterceptors(response: RoutePlanResponse): Boolean {
        val chain = InterceptorChain(this)
        val responses: PriorityQueue<RoutePlanInterceptor>
        synchronized(listenerLock) {
            responses = PriorityQueue(interceptors)
        }
        chain.addInterceptors(responses.sortedWith(responses.comparator()))
        return chain.proceed(response).also {
            updateStoreFromResponse(response)
        }
    }

    override fun initialize() {
        super.initialize()
    }

    override fun release() {
        super.release()
    }

    /**
     * Drops every queued intercepted response, asks WorkerCenter to cancel each async response
     * task, then forgets the tasks.
     */
    override fun cancelRoutePlan() {
        synchronized(pendingResponses) {
            pendingResponses.clear()
            val iterator = this.workerTasks.iterator()
            while (iterator.hasNext()) {
                WorkerCenter.cancelTask(iterator.next())
            }
            this.workerTasks.clear()
        }
    }

    override fun getRouteCount(): Int {
        return BNRoutePlaner.getInstance().getRouteCount()
    }

    /**
     * Returns whether the request was started: true for the car-rules and engine-data modes and
     * for the offline path, the planner's own answer for a normal online request, and false when
     * initialization has not finished.
     */
    override fun calcRoute(param: BNRouteSearchParam,  type: RoutePlanCalcMode): Boolean {
        var result = false
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.log("BNRoutePlan", "calcRoute --> param = " + param + ", type = " + type + ", typeValue = " + type.typeValue)
            LogModule.ROUTE_PLAN.printCallStack()
        }
        var noRouteListeners: Boolean
        synchronized(listenerLock) {
            noRouteListeners = routeListeners.isEmpty()
        }
        // The planner listener is re-added only when response listeners exist; with none, this
        // method registers nothing.
        if (!noRouteListeners) {
            BNRoutePlaner.getInstance().addRouteResultListener(planerListener)
        }
        val params = toParams(param)
        // toParams has already read param, and the store keeps a copy taken before the reset.
        store = RoutePlanStore()
        store.setRouteData(param)
        param.reset()
        if (InitChecker.isInitialized()) {
            // These two modes start no calculation here and report success at once.
            if (type == RoutePlanCalcMode.WITH_CARS) {
                BNRoutePlaner.getInstance().notifyRouteResult(null, 4097, 18)
                result = true
            } else if (type == RoutePlanCalcMode.WITH_ENGINE_PB) {
                RoutePlanCallbacks.sendMessage(BNRoutePlaner.getInstance().getHandler(), 2)
                result = true
            } else {
                val extraData = params.extraData
                // Goes online unless extraData sets check_international_offline_rp and
                // RoutePlanUtils accepts the route as international offline. For example, the flag
                // true plus an accepting check sends the request to AccountManager and returns
                // true, while the flag false calls the planner.
                if ((extraData == null || !extraData.getBoolean("check_international_offline_rp") || !RoutePlanUtils.isInternationalOfflineRoute(params))) {
                    result = BNRoutePlaner.getInstance().calcRoute(params, true)
                    if (LogModule.ROUTE_PLAN.isEnabled()) {
                        LogModule.ROUTE_PLAN.log("BNRoutePlan", "calcRoute --> ret = $result")
                    }
                    return result
                }
                AccountManager.handleOfflineRoutePlan(params)
                result = true
            }

        } else {
            // Before initialization no request is made: the planner is told two results built from
            // the params, and the method returns false.
            val result = RoutePlanResult(params)
            BNRoutePlaner.getInstance().notifyRouteResult(result, 1, 0)
            BNRoutePlaner.getInstance().notifyRouteResult(result, 3, 5701)

        }
        return result
    }

    /**
     * A duplicate is ignored, but the registration below runs either way: with response listeners
     * present only the planner listener is added again, otherwise both planner and view callbacks
     * are registered.
     */
    override fun addInterceptor(interceptor: RoutePlanInterceptor) {
        synchronized(listenerLock) {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
            if (routeListeners.isNotEmpty() && interceptors.isNotEmpty()) {
                BNRoutePlaner.getInstance().addRouteResultListener(planerListener)
            } else {
                registerCallbacks()
            }
        }
    }

    /**
     * This listener is removed from the list of each state in careAbout(), and lists left empty
     * stay in the map. Once no response listener and no interceptor remain, the planner and view
     * callbacks are removed.
     */
    override fun removeDataListener(listener: RoutePlanDataListener) {
        synchronized(listenerLock) {
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.log("BNRoutePlan",
                    "removeRoutePlanListener --> listener = $listener, listeners = $routeListeners")
            }
            routeListeners.remove(listener)
            for (i in listener.careAbout()) {
                careAboutListeners[i]?.remove(listener)
            }
            if (routeListeners.isEmpty() && interceptors.isEmpty()) {
                unregisterCallbacks()
            }
        }
    }

    /**
     * Returns what the current store's getRouteData gives, which is null until calcRoute has
     * stored a request.
     */
    override fun getRequest(): BNRouteSearchParam? {
        return store.getRouteData()
    }

    fun setDeferred(b: Boolean) {

    }

    fun setShowLoadingDialog(show: Boolean) {

    }

    fun getIsOfflineMode(): Boolean = offlineMode

    fun setIsOfflineMode(value: Boolean) {
        offlineMode = value
    }

    fun getIsRerouting(): Boolean = rerouting

    fun setIsRerouting(value: Boolean) {
        rerouting = value
    }

    fun getIsNavigating(): Boolean = navigating

    fun setIsNavigating(value: Boolean) {
        navigating = value
    }

    /**
     * Both wrappers run the full dispatch with interceptors enabled; this one takes a whole
     * response, unlike the private per-class dispatchDataChanged.
     */
    fun dispatchDataChanged(response: RoutePlanResponse) = dispatchRoutePlanResponse(response)

    fun dispatchResponse(response: RoutePlanResponse) = dispatchRoutePlanResponse(response)

    companion object {
        // The single-element Any::class.java array that dispatchRoutePlanResponse treats as every
        // data class; getAllDataTypes returns this same array instance.
        val objectTypes: Array<Class<*>> = arrayOf(Any::class.java)

        @JvmStatic
        fun getAllDataTypes(): Array<Class<*>> = objectTypes
    }
}
