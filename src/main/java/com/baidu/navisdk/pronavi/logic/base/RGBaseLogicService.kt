/*
 * Base for a guidance page's logic services. onCreate registers the service's api handler under
 * its func name and subscribes to the engine message types the subclass lists. It adds the
 * subclass's route plan listener and, when the subclass supplies a logic func, wraps it in a
 * RouteGuideListenerProxy and subscribes to the sub-status messages. Listed route guide messages
 * go to handleRouteGuideMsg, while sub-status messages are fanned out by arg1 to the proxy's
 * callbacks. Whether each handler is a ServiceMessageObserver or a LoopMessageObserver follows
 * isMainLooperEnabled, and onDestroy undoes each registration and drops pending messages, so the
 * two calls must come in pairs.
 */
package com.baidu.navisdk.pronavi.logic.base

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.apicenter.ApiHandler
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.MessageTarget
import com.baidu.navisdk.comapi.routeguide.RouteGuideComponent
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.pageframe.logic.BNLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.servicehandler.ServiceMessageObserver
import com.baidu.navisdk.util.worker.loop.LoopMessageObserver
import com.baidu.navisdk.vi.ViewListenerRegistry

abstract class RGBaseLogicService<C : BaseLogicContext>(context: C) : BNLogicService<C>(context) {

    /**
     * Observer for the subclass's own message types, built once in registerRouteGuideHandler; it
     * stays null when the subclass lists no types.
     */
    private var routeGuideHandler: MessageTarget? = null

    /**
     * Observer for the two sub-status types; it is only created when createLogicFunc returns a
     * func.
     */
    private var subStatusHandler: MessageTarget? = null

    /**
     * Built on first use by runOnMainThread; it observes no types and only carries posted
     * runnables, and it is never registered with ViewListenerRegistry.
     */
    private var mainHandler: MessageTarget? = null

    private var routePlanListener: RoutePlanListener? = null

    /**
     * Proxy around logicFunc that receives the sub-status callbacks; while it is null, those
     * messages reach no callback.
     */
    private var routeGuideListener: RouteGuideComponent? = null

    private var logicFunc: BaseRouteGuideLogic? = null

    val isBaseReady: Boolean
        get() = getLogicContext().isHeadless()

    /**
     * Picks the observer kind for both registered handlers and decides whether runOnMainThread
     * posts or runs at once; false makes every task run on the calling thread.
     */
    open val isMainLooperEnabled: Boolean
        get() = true

    /** The page's logic context under the names the services use. */
    val mContext: C get() = context
    val baseContext: C get() = context
    val bizContext: C get() = context
    val frameworkContext: C get() = context

    /** The log tag under the name some services log with. */
    val activeLogTag: String
        get() = logTag

    /**
     * Posts run to mainHandler and creates the handler on first call; when isMainLooperEnabled is
     * false the task has already finished when this returns, so callers can't count on it being
     * deferred.
     */
    protected fun runOnMainThread(run: Runnable) {
        if (isMainLooperEnabled) {
            if (mainHandler == null) {
                mainHandler = object : ServiceMessageObserver() {
                    override fun careAbout() {
                    }

                    override fun onMessage(message: Message?) {
                    }
                }
            }
            mainHandler?.post(run)
        } else {
            run.run()
        }
    }

    private fun registerSubStatusHandler() {
        // The sub-status types observed: 4098 goes to dispatchRouteGuideMsg and 4474 to
        // onYawLoading.
        val types = listOf<Int>(
            4098, 4474
        )
        // The observer is built once, but it is registered on every call; onCreate makes that call
        // at most once.
        if (subStatusHandler == null) {
            subStatusHandler = if (isMainLooperEnabled) {
                object : ServiceMessageObserver() {
                    override fun careAbout() {
                        observe(types)
                    }

                    override fun onMessage(message: Message?) {
                        message?.run {
                            handleSubStatusMsg(this)
                        }
                    }
                }
            } else {
                object : LoopMessageObserver(tag) {
                    override fun careAbout() {
                        observe(types)
                    }

                    override fun onMessage(message: Message?) {
                        message?.run {
                            handleSubStatusMsg(this)
                        }
                    }
                }
            }
        }
        ViewListenerRegistry.registerMessageHandler(subStatusHandler)
    }

    private fun handleSubStatusMsg(message: Message) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                tag,
                "handleSubStatusMsg:${message.what},${message.arg1},${message.arg2},${message.obj}"
            )
        }
        // Any other what value is ignored here.
        when (message.what) {
            4098 -> {
                dispatchRouteGuideMsg(message)
            }

            4474 -> {
                routeGuideListener?.onYawLoading(message)
            }
        }

    }

    /**
     * Returns message.obj only when it is a Bundle; a null message, a null obj or any other type
     * gives null.
     */
    fun getBundle(message: Message?): Bundle? {
        return message?.obj?.run {
            this.takeIf { it is Bundle } as? Bundle
        }
    }

    /**
     * A null or empty list leaves routeGuideHandler null and registers nothing, so onDestroy has
     * nothing to undo for it.
     */
    private fun registerRouteGuideHandler(types: IntArray?) {
        if (types == null || types.isEmpty()) {
            return
        }
        if (routeGuideHandler == null) {
            routeGuideHandler = if (isMainLooperEnabled) {
                object : ServiceMessageObserver() {
                    override fun careAbout() {
                        observe(types)
                    }

                    override fun onMessage(message: Message?) {
                        message?.run {
                            handleRouteGuideMsg(this)
                        }
                    }

                }
            } else {
                object : LoopMessageObserver(tag) {
                    override fun careAbout() {
                        observe(types)
                    }

                    override fun onMessage(message: Message?) {
                        message?.run {
                            handleRouteGuideMsg(this)
                        }
                    }
                }
            }
        }
        ViewListenerRegistry.registerMessageHandler(routeGuideHandler)
    }

    /**
     * Override point for the types from getRouteGuideMsgTypes; the base only logs them.
     */
    open fun handleRouteGuideMsg(msg: Message) {
        if (LogModule.F_BASE.isDebugEnabled()) {
            LogModule.F_BASE.debug(
                tag,
                "handleRouteGuideMsg:" + msg.what + "," + msg.arg1 + "," + msg.arg2 + "," + msg.obj
            )
        }
    }

    /**
     * Picks one proxy callback by arg1 (1 to 6 and 12), then always reports onNaviSightChanged.
     * For example, arg1 3 calls onReRouteComplete and then onNaviSightChanged, while arg1 7 calls
     * only onNaviSightChanged. Without a proxy, every call is skipped.
     */
    private fun dispatchRouteGuideMsg(msg: Message) {
        when (msg.arg1) {
            1 -> {
                routeGuideListener?.onRoutePlanBegin(msg)
            }

            2 -> {
                routeGuideListener?.onRoutePlanYawing(msg)
            }

            3 -> {
                routeGuideListener?.onReRouteComplete(msg)
            }

            4 -> {
                routeGuideListener?.onReRouteCarFree(msg)
            }

            5 -> {
                routeGuideListener?.onArriveDestNear(msg)
            }

            6 -> {
                if (LogModule.ROUTE_GUIDE.isInfoEnabled()) {
                    LogModule.ROUTE_GUIDE.info("From enginee: receive end guide command:msg.what = " + msg.what + ", nMsgType=" + msg.arg1)
                }
                routeGuideListener?.onArriveDest(msg)
            }

            12 -> {
                routeGuideListener?.onRoutePlanFakeYawing(msg)
            }
        }
        routeGuideListener?.onNaviSightChanged(msg)
    }

    /**
     * Answers the requests that sendApi addresses to this service's func name; the base has none.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        return null
    }

    /**
     * Null or empty means the service gets no route guide handler.
     */
    open fun getRouteGuideMsgTypes(): IntArray? {
        return null
    }

    /**
     * Null means no proxy and no sub-status subscription.
     */
    open fun createLogicFunc(): BaseRouteGuideLogic? {
        return null
    }

    /**
     * Null means no listener is added to BNRoutePlaner.
     */
    open fun createRoutePlanListener(): RoutePlanListener? {
        return null
    }

    /**
     * Order matters: the proxy must exist before registerSubStatusHandler, because that handler
     * forwards to routeGuideListener; a null createLogicFunc skips both steps.
     */
    override fun onCreate() {
        if (LogModule.F_BASE.isDebugEnabled()) {
            LogModule.F_BASE.debug(tag, "onCreate")
        }
        // Requests sent to this func name through the context's api center reach handleApi.
        getLogicContext().registerApi(getFuncName(), ApiHandler { handleApi(it) })
        registerRouteGuideHandler(getRouteGuideMsgTypes())
        routePlanListener = createRoutePlanListener()
        routePlanListener?.let {
            BNRoutePlaner.getInstance().addRouteResultListener(it, true)
        }
        logicFunc = createLogicFunc()
        logicFunc?.let {
            routeGuideListener = RouteGuideListenerProxy(it, getFuncName())
            registerSubStatusHandler()
        }
    }

    /**
     * Undoes onCreate: unregisters the api and each observer that was made, removes the route plan
     * listener, and clears messages and runnables still queued, including those on mainHandler.
     */
    override fun onDestroy() {
        if (LogModule.F_BASE.isDebugEnabled()) {
            LogModule.F_BASE.debug(tag, "onDestroy")
        }
        getLogicContext().unregisterApi(getFuncName())
        routeGuideHandler?.apply {
            ViewListenerRegistry.unregisterMessageHandler(this)
            removeCallbacksAndMessages(null)
        }
        routePlanListener?.let {
            BNRoutePlaner.getInstance().removeRouteResultListener(it)
        }
        subStatusHandler?.apply {
            ViewListenerRegistry.unregisterMessageHandler(this)
            removeCallbacksAndMessages(null)
        }
        routeGuideHandler?.removeCallbacksAndMessages(null)
        mainHandler?.removeCallbacksAndMessages(null)
    }

}
