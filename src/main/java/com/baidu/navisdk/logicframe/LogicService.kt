/*
 * Runs business logic for a set of child funcs held in a FuncMap and registers each of them as an
 * observer of this service's own lifecycle. The lifecycle methods are final and delegate to the
 * base class. start() clears the early-stop flag, and stop() runs the early-stop hook once if it
 * has not run yet. preReallyStart, reallyStart and postReallyStart each run their hook only while
 * isStart holds, checked once outside and once inside lock. All hooks default to empty bodies for
 * subclasses to override.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.util.common.LogModule

/**
 * 业务逻辑服务基类，通过 FuncMap 管理相关的 LogicFunc 功能。
 *
 * 所有针对LogicFunc的通信方法都定义了一个默认的空实现，子类按需覆盖。
 */
abstract class LogicService<C : DataCenterBizContext>(context: C) : Func<C>(context) {
    /**
     * 是否被提前停止的功能
     */
    @Volatile
    private var earlyStop = false

    /**
     * attachChildren and detachChildren each walk whichever map is set at the moment they run, so
     * the map in use is decided by when setFuncManager is called relative to them.
     */
    private var funcManager: FuncMap<C> = FuncMap()

    /**
     * 设置 自定义的 功能管理类
     */
    fun setFuncManager(funcManager: FuncMap<C>){
        this.funcManager = funcManager
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findLogicFunc(tag: String): T? {
        // The cast to T is unchecked because of erasure, so a mismatched T only fails later, where
        // the caller uses the result. A null from getFunc comes back as null.
        return funcManager.getFunc(tag) as T?
    }

    /** The funcs of the map observe this service's lifecycle. */
    override fun attachChildren() = funcManager.all().values.forEach { lifecycle.addObserver(it) }

    /**
     * Mirrors attachChildren by removing every func in the current map from this lifecycle's
     * observers.
     */
    override fun detachChildren() = funcManager.all().values.forEach { lifecycle.removeObserver(it) }

    /**
     * ------- 生命周期节点 -------
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final override fun create() {
        super.create()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    final override fun start() {
        super.start()
        // Clearing the flag on each start lets the next stop cycle run onEarlyStop again.
        earlyStop = false
    }

    /**
     * Uses double-checked locking on the volatile flag. The unlocked read skips the lock once
     * stopped, and the re-check under lock makes onEarlyStop run once even when callers race. The
     * flag is set only after the hook returns, so a throwing hook leaves it false and a later call
     * retries.
     */
    fun stopEarly(force: Boolean) {
        val logModuleCommon = LogModule.COMMON
        if (logModuleCommon.isInfoEnabled()) {
            logModuleCommon.info(tag, tag + "::Lifecycle: earlyStopFunc --> isEarlyStop = " + earlyStop)
        }
        if (!earlyStop) {
            synchronized(lock) {
                if (earlyStop) {
                    return
                }
                if (logModuleCommon.isDebugEnabled()) {
                    logBegin("onEarlyStop")
                }
                onEarlyStop(force)
                earlyStop = true
                if (logModuleCommon.isDebugEnabled()) {
                    logEnd("onEarlyStop")
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    final override fun stop() {
        // When stopEarly was not called beforehand, the hook still runs here, with force false,
        // before super.stop().
        if (!earlyStop) {
            stopEarly(false)
        }
        super.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    final override fun resume() {
        super.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    final override fun pause() {
        super.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    final override fun destroy() {
        super.destroy()
    }

    /**
     * 针对LogicFunc提供的生命周期节点与交互节点
     */
    /**
     * 任务提前结束时回调
     */
    protected open fun onEarlyStop(force: Boolean) {}

    /**
     * onReallyStart：做实质业务逻辑；
     * onPreReallyStart：onReallyStart 前需要提前进行的逻辑；
     * onPostReallyStart：onReallyStart 调用后需要进行的逻辑；
     */
    fun preReallyStart() {
        val logModuleCommon = LogModule.COMMON
        if (logModuleCommon.isInfoEnabled()) {
            logModuleCommon.info(tag, tag + "::Lifecycle: preReallyStartFunc --> isStart = " + isStart)
        }
        // isStart is read without the lock first and read again inside it, so the hook runs only
        // if the service is still started once the lock is held.
        if (isStart) {
            synchronized(lock) {
                if (!isStart) {
                    return
                }
                if (logModuleCommon.isDebugEnabled()) {
                    logBegin("onPreReallyStart")
                }
                onPreReallyStart()
                if (logModuleCommon.isDebugEnabled()) {
                    logEnd("onPreReallyStart")
                }
            }
        }
    }

    //子类可以覆盖该方法，实现 PreReallyStart 处理
    protected open fun onPreReallyStart() {}

    /**
     * Same guard as preReallyStart: onReallyStart runs under lock and only while isStart is true.
     */
    fun reallyStart() {
        val logModuleCommon = LogModule.COMMON
        if (logModuleCommon.isInfoEnabled()) {
            logModuleCommon.info(tag, tag + "::Lifecycle: reallyStartFunc --> isStart = " + isStart)
        }
        if (isStart) {
            synchronized(lock) {
                if (!isStart) {
                    return
                }
                if (logModuleCommon.isDebugEnabled()) {
                    logBegin("onReallyStart")
                }
                onReallyStart()
                if (logModuleCommon.isDebugEnabled()) {
                    logEnd("onReallyStart")
                }
            }
        }
    }

    /**
     * 子类可以覆盖该方法，实现 real Start 处理
     */
    protected open fun onReallyStart() {}


    /**
     * These empty overrides mean subclasses need not implement the base lifecycle callbacks.
     */
    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    /**
     * Same guard as reallyStart, for the onPostReallyStart hook.
     */
    fun postReallyStart() {
        val logModuleCommon = LogModule.COMMON
        if (logModuleCommon.isInfoEnabled()) {
            logModuleCommon.info(tag, tag + "::Lifecycle: postReallyStartFunc --> isStart = " + isStart)
        }
        if (isStart) {
            synchronized(lock) {
                if (!isStart) {
                    return
                }
                if (logModuleCommon.isDebugEnabled()) {
                    logBegin("onPostReallyStart")
                }
                onPostReallyStart()
                if (logModuleCommon.isDebugEnabled()) {
                    logEnd("onPostReallyStart")
                }
            }
        }
    }

    //子类可以覆盖该方法，实现 PostReallyStart 处理
    protected open fun onPostReallyStart() {}

}
