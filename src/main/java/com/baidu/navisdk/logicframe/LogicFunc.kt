/*
 * Base for a unit of logic that a LogicFrame registers and drives. Its final lifecycle methods
 * carry @OnLifecycleEvent, so they follow whichever lifecycle they observe; LogicFrame adds each
 * registered func as an observer. The frame also calls the three dispatch methods and earlyStop
 * directly. Each stage hook runs only while the func is started, checked twice with the second
 * check under lock. The early stop runs at most once per start: start() resets it, and stop()
 * forces it if the frame had not already sent it.
 */
package com.baidu.navisdk.logicframe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.func.Func
import com.baidu.navisdk.util.common.LogModule

abstract class LogicFunc<C : DataCenterBizContext>(context: C) : Func<C>(context) {

    /**
     * Set under lock in earlyStop and cleared in start(); it is volatile for the unlocked first
     * checks in earlyStop and stop().
     */
    @Volatile
    private var earlyStopped = false

    protected open fun onEarlyStop(isEarly: Boolean) {}

    protected open fun onPreReallyStartImpl() {}

    protected open fun onReallyStartImpl() {}

    protected open fun onPostReallyStartImpl() {}

    /**
     * isStarted is checked once without a lock and again inside synchronized(lock), so the hook
     * runs only if the func is still started once it holds the lock. A func that was never
     * started, or has stopped, gets nothing.
     */
    fun dispatchPreReallyStart() {
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: preReallyStartFunc --> isStart = " + isStarted
            )
        }
        if (isStarted) {
            synchronized(lock) {
                if (isStarted) {
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordStart("onPreReallyStart")
                    }
                    onPreReallyStartImpl()
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordEnd("onPreReallyStart")
                    }
                }
            }
        }
    }

    /**
     * Uses the same guard as dispatchPreReallyStart.
     */
    fun dispatchReallyStart() {
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: reallyStartFunc --> isStart = " + isStarted
            )
        }
        if (isStarted) {
            synchronized(lock) {
                if (isStarted) {
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordStart("onReallyStart")
                    }
                    onReallyStartImpl()
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordEnd("onReallyStart")
                    }
                }
            }
        }
    }

    /**
     * Uses the same guard again; this is the last stage the frame sends.
     */
    fun dispatchPostReallyStart() {
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: postReallyStartFunc --> isStart = " + isStarted
            )
        }
        if (isStarted) {
            synchronized(lock) {
                if (isStarted) {
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordStart("onPostReallyStart")
                    }
                    onPostReallyStartImpl()
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordEnd("onPostReallyStart")
                    }
                }
            }
        }
    }

    protected override fun onStartHook() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    final override fun create() {
        super.create()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    final override fun start() {
        // Cleared after super.start so that the next earlyStop call in this cycle runs onEarlyStop
        // again.
        super.start()
        earlyStopped = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    final override fun resume() {
        super.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    final override fun pause() {
        super.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    final override fun stop() {
        // If the frame already early-stopped this func, onEarlyStop is not repeated. Otherwise it
        // runs with isEarly false before super.stop.
        if (!earlyStopped) {
            earlyStop(false)
        }
        super.stop()
    }

    /**
     * The frame calls this with isEarly true when another page takes over. onEarlyStop and the
     * flag update happen together under lock, at most once until the next start().
     */
    fun earlyStop(isEarly: Boolean) {
        if (LogModule.COMMON.isVerboseEnabled()) {
            LogModule.COMMON.verbose(
                logTag,
                logTag + "::Lifecycle: earlyStopFunc --> isEarlyStop = " + earlyStopped
            )
        }
        if (!earlyStopped) {
            synchronized(lock) {
                if (!earlyStopped) {
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordStart("onEarlyStop")
                    }
                    onEarlyStop(isEarly)
                    earlyStopped = true
                    if (LogModule.COMMON.isDebugEnabled()) {
                        recordEnd("onEarlyStop")
                    }
                }
            }
        }
    }

    protected override fun onStopHook() {}

    protected override fun onResumeHook() {}

    protected override fun onPauseHook() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    final override fun destroy() {
        super.destroy()
    }

    /**
     * A func has no children of its own, so attach and detach do nothing.
     */
    override fun attachChildren() {}

    override fun detachChildren() {}

}
