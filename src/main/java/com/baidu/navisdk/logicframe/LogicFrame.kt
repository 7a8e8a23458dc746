/*
 * Runs a page-level logic lifecycle that owns two registries, one for funcs and one for services,
 * and drives them through start, a three-stage really-start chain, early stop and stop. start()
 * announces the page with a PageMessage and dispatches ON_START. Once the engine reports it is
 * initialized, start() runs pre-really-start, then really-start, then post-really-start; each
 * stage calls the frame's own hook first, then every registered LogicService, then every
 * registered LogicFunc. The shared earlyStopped flag is reset on start and checked again before
 * each stage, so an early stop cuts the chain wherever it has got to. An early stop comes either
 * from stop() or from a PageMessage sent by another page, and it runs at most once per start.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.framework.interfaces.InitListener
import com.baidu.navisdk.framework.interfaces.LifecycleListener
import com.baidu.navisdk.framework.interfaces.StopListener
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.PageMessage
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * Subclasses shape the chain through the open on... hooks, and can veto a stage by returning true
 * from the matching isIntercept... method.
 */
open class LogicFrame<C : DataCenterBizContext>(context: C) : Func<C>(context) {

    /**
     * Holds funcs keyed by getFuncName(). Each service registered through registerService is
     * handed this registry through setFuncManager.
     */
    protected val funcRegistry = FuncMap<C>()
    /**
     * Holds services keyed by getFuncName(); every dispatch visits these before funcRegistry.
     */
    protected val serviceRegistry = FuncMap<C>()
    /**
     * Both listener lists are guarded by synchronizing on the list itself, and they are only
     * iterated through snapshots.
     */
    private val lifecycleListeners = mutableListOf<LifecycleListener>()
    private val stopListeners = mutableListOf<StopListener>()

    /**
     * Volatile because it is set under synchronized(this) in ensureStopped but read without a lock
     * along the start chain, which can run from reallyStartTask or from the engine init callback.
     */
    @Volatile
    private var earlyStopped = false

    private fun checkInterceptPreReallyStart(): Boolean {
        val result = isInterceptPreReallyStart()
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(logTag, "interceptPreReallyStart --> isInterceptPreReallyStart = $result")
        }
        return result
    }

    private fun checkInterceptReallyStart(): Boolean {
        val result = isInterceptReallyStart()
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(logTag, "interceptReallyStart --> isInterceptReallyStart = $result")
        }
        return result
    }

    /**
     * Returning true stops the chain before pre-really-start, so no later stage runs either.
     */
    protected open fun isInterceptPreReallyStart(): Boolean {
        return false
    }

    /**
     * Returning true lets pre-really-start finish but skips really-start and post-really-start.
     */
    protected open fun isInterceptReallyStart(): Boolean {
        return false
    }

    /**
     * Returning true skips only post-really-start, and with it the lifecycle listener
     * notification.
     */
    protected open fun isInterceptPostReallyStart(): Boolean {
        return false
    }

    override fun onStartHook() {}

    override fun onResumeHook() {}

    override fun onPauseHook() {}

    override fun onStopHook() {}

    /**
     * Runs after services and funcs have received their early stop and before the stop listeners.
     * isEarly is true when another page's message caused the stop, and false when stop() caused
     * it.
     */
    protected open fun onEarlyStop(isEarly: Boolean) {}

    protected open fun onReallyStart() {}

    protected open fun onPreReallyStart() {}

    protected open fun onPostReallyStart() {}

    protected open fun addInitListener(listener: InitListener) {
        AccountManager.addInitListener(context.dataCenter, listener)
    }

    /**
     * The list is copied under the lock and the listeners are called outside it. A listener can
     * therefore change the list without breaking the iteration, and the lock is not held during
     * callbacks.
     */
    private fun notifyLifecycleListeners() {
        val snapshot = synchronized(lifecycleListeners) {
            ArrayList(lifecycleListeners)
        }
        snapshot.forEach { it.onLifecycleChanged() }
    }

    private fun dispatchPostReallyStart() {
        serviceRegistry.all().forEach { (_, action) ->
            if (action is LogicService<*>) {
                action.postReallyStart()
            }
        }
        funcRegistry.all().forEach { (_, action) ->
            if (action is LogicFunc<*>) {
                action.dispatchPostReallyStart()
            }
        }
    }

    /**
     * Services go first, then funcs. Entries of other types in either registry are skipped, and
     * each LogicFunc still checks its own started state.
     */
    private fun dispatchPreReallyStart() {
        serviceRegistry.all().forEach { (_, action) ->
            if (action is LogicService<*>) {
                action.preReallyStart()
            }
        }
        funcRegistry.all().forEach { (_, action) ->
            if (action is LogicFunc<*>) {
                action.dispatchPreReallyStart()
            }
        }
    }

    private fun dispatchReallyStart() {
        serviceRegistry.all().forEach { (_, action) ->
            if (action is LogicService<*>) {
                action.reallyStart()
            }
        }
        funcRegistry.all().forEach { (_, action) ->
            if (action is LogicFunc<*>) {
                action.dispatchReallyStart()
            }
        }
    }

    /** A func written for a wider context (a base type of C) also serves this frame. */
    @Suppress("UNCHECKED_CAST")
    fun registerFunc(func: LogicFunc<in C>?) {
        if (func == null) return
        val name = func.getFuncName()
        // The unchecked cast is what lets a LogicFunc<in C> be stored here; the key is the func's
        // own name.
        funcRegistry.put(name, func as LogicFunc<C>)
    }

    @Suppress("UNCHECKED_CAST")
    fun registerService(logicService: LogicService<in C>?) {
        // A null service is ignored; the cast works as it does in registerFunc.
        val service = logicService as LogicService<C>? ?: return
        service.setFuncManager(funcRegistry)
        val name = service.getFuncName()
        serviceRegistry.put(name, service)
    }

    /**
     * The cast to T is unchecked, so asking for the wrong type under a tag fails as a
     * ClassCastException only where the result is used as T.
     */
    fun <T : LogicFunc<*>?> getFunc(tag: String): T? {
        return funcRegistry[tag] as T?
    }

    fun <T : LogicService<*>?> getService(tag: String): T? {
        return serviceRegistry[tag] as T?
    }

    override fun getFuncName(): String {
        return "LogicFrame"
    }

    override fun attachChildren() {
        serviceRegistry.all().forEach { (_, action) ->
            lifecycle.addObserver(action)
        }
        funcRegistry.all().forEach { (_, action) ->
            lifecycle.addObserver(action)
        }
    }

    /**
     * Undoes attachChildren. Observers are removed while the registries still hold them; only
     * after that are the registries cleared and the context cleaned.
     */
    override fun detachChildren() {
        synchronized(lifecycleListeners) {
            lifecycleListeners.clear()
        }
        synchronized(stopListeners) {
            stopListeners.clear()
        }
        serviceRegistry.all().forEach { (_, action) ->
            lifecycle.removeObserver(action)
        }
        funcRegistry.all().forEach { (_, action) ->
            lifecycle.removeObserver(action)
        }
        funcRegistry.clear()
        serviceRegistry.clear()
        context.clean()
    }

    override fun create() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onCreate")
        }
        super.create()
    }

    override fun start() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onStart")
        }
        // A caller may skip create(), because start() creates the frame first if needed.
        if (!isCreated) {
            create()
        }
        // Sent on every start call, even a repeated one. Other started frames that receive it
        // early-stop, while this frame ignores a message carrying itself in handleEvent.
        MessageCenter.getInstance().send(PageMessage(this))
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: start --> isStart = $isStarted"
            )
        }
        if (!isStarted) {
            if (LogModule.COMMON.isTraceEnabled()) {
                beginTrace("Lifecycle", "onStart")
            }
            // Reset here so a frame stopped earlier can run the really-start chain again.
            earlyStopped = false
            registerEventListener()
            onStartHook()
            dispatchLifecycleEvent(Lifecycle.Event.ON_START)
            // Must be true before startEngine, because every stage of the chain checks isStarted.
            isStarted = true
            if (LogModule.COMMON.isTraceEnabled()) {
                endTrace("Lifecycle", "onStart")
            }

            // Only the first start call of a cycle reaches the engine; repeated calls while
            // started skip this whole block.
            startEngine()
        }
    }

    /**
     * Used only when the engine was not initialized at start. Its initSuccess begins the same
     * guarded chain that reallyStartTask begins.
     */
    private val engineInitListener = object : InitListener {

        override fun initSuccess(isSuccess: Boolean) {
            if (LogModule.COMMON.isDebugEnabled()) {
                LogModule.COMMON.info(logTag, "engineInitSuccess!")
                context.showDebugToast("导航初始化成功！")
            }
            // The frame may have been stopped or taken over while the engine was initializing,
            // hence the check.
            if (isStarted && !earlyStopped && !checkInterceptPreReallyStart()) {
                notifyPreReallyStart()
            }
        }

        override fun initStart() {
            if (LogModule.COMMON.isDebugEnabled()) {
                LogModule.COMMON.info(logTag, "engineInitStart!")
                context.showDebugToast("导航开始初始化！")
            }
        }

        override fun initFailed(type: Int) {
            if (LogModule.COMMON.isDebugEnabled()) {
                LogModule.COMMON.info(logTag, "engineInitFail!")
            }
            // This toast is shown at any log level, unlike the debug-only output of the other two
            // callbacks.
            context.showToast("导航正在初始化，请稍后重试！")
        }

    }

    // Runs the really-start chain now if the engine is ready, otherwise once it has initialized.
    private fun startEngine() {
        // When the engine is ready, the chain runs as a worker task rather than inline in start().
        // notifyEarlyStop can still cancel that task by removing reallyStartTask.
        if (InitChecker.isInitialized()) {
            WorkerCenter.submit(reallyStartTask, 10002)
        } else {
            addInitListener(engineInitListener)
        }
    }

    /**
     * Kept as a single field so that WorkerCenter.remove in notifyEarlyStop receives the same
     * instance that was submitted.
     */
    private val reallyStartTask: LiteWorkerTask =
        object : LiteWorkerTask("BNWorkerCenter-onReallyStart") {
            override fun run() {
                if (isStarted && !earlyStopped && !checkInterceptPreReallyStart()) {
                    notifyPreReallyStart()
                }
            }
        }

    /**
     * Stage one calls the frame hook, then services, then funcs. It goes on to stage two only if
     * the frame is still started, not early-stopped and not intercepted.
     */
    private fun notifyPreReallyStart() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onPreReallyStart")
        }
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(logTag, logTag + "::Lifecycle: preReallyStart!")
        }
        if (LogModule.COMMON.isTraceEnabled()) {
            beginTrace("Lifecycle", "onPreReallyStart")
        }
        onPreReallyStart()
        dispatchPreReallyStart()
        if (LogModule.COMMON.isTraceEnabled()) {
            context.finishTrace(logTag, "Lifecycle", "onPreReallyStart")
        }

        // Checked again because an early stop can land while stage one is running.
        if (isStarted && !earlyStopped && !checkInterceptReallyStart()) {
            notifyReallyStart()
        }
    }

    private fun notifyReallyStart() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onReallyStart")
        }
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(logTag, logTag + "::Lifecycle: reallyStart!")
        }
        if (LogModule.COMMON.isTraceEnabled()) {
            beginTrace("Lifecycle", "onReallyStart")
        }
        onReallyStart()
        dispatchReallyStart()
        if (LogModule.COMMON.isTraceEnabled()) {
            context.finishTrace(logTag, "Lifecycle", "onReallyStart")
        }

        // The same check guards the last stage.
        if (isStarted && !earlyStopped && !checkInterceptPostReallyStart()) {
            notifyPostReallyStart()
        }
    }

    private fun checkInterceptPostReallyStart(): Boolean {
        val result = isInterceptPostReallyStart()
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(logTag, "interceptPostReallyStart --> isInterceptPostReallyStart = $result")
        }
        return result
    }

    private fun notifyPostReallyStart() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onPostReallyStart")
        }
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: postReallyStart!"
            )
        }
        if (LogModule.COMMON.isTraceEnabled()) {
            beginTrace("Lifecycle", "onPostReallyStart")
        }
        onPostReallyStart()
        dispatchPostReallyStart()
        // Lifecycle listeners hear only once the whole chain has completed. An intercept or early
        // stop at any stage means they are not notified.
        notifyLifecycleListeners()
        if (LogModule.COMMON.isTraceEnabled()) {
            context.finishTrace(logTag, "Lifecycle", "onPostReallyStart")
        }
    }

    private fun registerEventListener() {
        // Registered in start and unregistered in stop, so only started frames react to other
        // pages' messages.
        MessageCenter.getInstance().register(eventListener, PageMessage::class.java)
    }

    private fun unregisterEventListener() {
        MessageCenter.getInstance().unregister(eventListener)
    }

    private val eventListener = MessageCenter.MessageListener { event: Any? ->
        handleEvent(event)
    }

    override fun resume() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onResume")
        }
        super.resume()
    }

    override fun pause() {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onPause")
        }
        super.pause()
    }

    /**
     * Final so every stop follows the same order: pause if resumed, then early stop (once),
     * ON_STOP, onStopHook and unregistering.
     */
    final override fun stop() {
        if (LogModule.COMMON.isTraceEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onStop")
        }
        // Pausing first means a resumed frame never stops without pausing.
        if (isResumed) {
            pause()
        }
        if (isStarted) {
            // Does nothing if a PageMessage already early-stopped this frame; otherwise it runs
            // the early stop with isEarly false. Either way, registered LogicFuncs already have
            // earlyStopped set when ON_STOP reaches their stop().
            ensureStopped(false)
            if (LogModule.COMMON.isVerboseEnabled()) {
                LogModule.COMMON.verbose(
                    logTag,
                    logTag + "::Lifecycle: stopFunc!"
                )
            }
            if (LogModule.COMMON.isTraceEnabled()) {
                beginTrace("Lifecycle", "onStop")
            }
            dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
            onStopHook()
            unregisterEventListener()
            isStarted = false
            if (LogModule.COMMON.isTraceEnabled()) {
                context.finishTrace(logTag, "Lifecycle", "onStop")
            }
        }
    }

    private fun handleEvent(event: Any?) {
        if (event is PageMessage) {
            if (LogModule.COMMON.isDebugEnabled()) {
                LogModule.COMMON.info(logTag, "handleEvent::SwitchToOtherPageBean --> " + "page = " + event.page + "}")
            }
            // Identity check: the message this frame sent from its own start() must not stop it.
            if (event.page !== this) {
                ensureStopped(true)
            }
        }
    }

    /**
     * Checked twice, the second time under synchronized(this), so that concurrent callers such as
     * a page message and stop() run notifyEarlyStop at most once. The flag is set only after
     * notifyEarlyStop returns.
     */
    private fun ensureStopped(isEarly: Boolean) {
        if (!earlyStopped) {
            synchronized(this) {
                if (!earlyStopped) {
                    notifyEarlyStop(isEarly)
                    earlyStopped = true
                }
            }
        }
    }

    private fun notifyEarlyStop(isEarly: Boolean) {
        if (LogModule.COMMON.isDebugEnabled()) {
            LogModule.COMMON.debug(logTag + "::Lifecycle::onEarlyStop")
        }
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: earlyStop!"
            )
        }
        if (LogModule.COMMON.isTraceEnabled()) {
            beginTrace("Lifecycle", "onEarlyStop")
        }
        // Drops a reallyStartTask that was submitted but has not yet run. A task that is already
        // running is halted only by the earlyStopped checks between stages.
        WorkerCenter.remove(reallyStartTask)
        dispatchEarlyStop(isEarly)
        onEarlyStop(isEarly)
        notifyStopListeners(isEarly)
        if (LogModule.COMMON.isTraceEnabled()) {
            context.finishTrace(logTag, "Lifecycle", "onEarlyStop")
        }
    }

    /**
     * Services get stopEarly and funcs get earlyStop, in the same services-then-funcs order as the
     * start stages.
     */
    private fun dispatchEarlyStop(isEarly: Boolean) {
        serviceRegistry.all().forEach { (_, action) ->
            if (action is LogicService<*>) {
                action.stopEarly(isEarly)
            }
        }
        funcRegistry.all().forEach { (_, action) ->
            if (action is LogicFunc<*>) {
                action.earlyStop(isEarly)
            }
        }
    }

    /**
     * Uses the same snapshot pattern as notifyLifecycleListeners. onStop takes no argument, so
     * listeners are not told whether the stop was early.
     */
    private fun notifyStopListeners(isEarly: Boolean) {
        val snapshot = synchronized(stopListeners) {
            ArrayList(stopListeners)
        }
        snapshot.forEach { it.onStop() }
    }
}
