package com.baidu.navisdk.framework.func

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.baidu.navisdk.context.BaseContext

/**
 * Base of frames, funcs and services: a lifecycle owner whose children observe its lifecycle,
 * and an observer of its parent's. Each step runs once: create, start, resume, pause, stop and
 * destroy move it on and dispatch the event to the children, and the hooks let subclasses act.
 */
abstract class Func<C : BaseContext>(open val context: C) : LifecycleOwner, LifecycleObserver {

    private val registry = LifecycleRegistry(this)

    /** Serializes the staged starts with the early stop. */
    val lock = Any()

    var isCreated = false
        protected set
    var isStarted = false
        protected set
    var isResumed = false
        protected set

    fun getLogicContext(): C = context

    val isStart: Boolean
        get() = isStarted

    override val lifecycle: Lifecycle
        get() = registry

    /** The name under which a frame registers this func. */
    open fun getFuncName(): String = getServiceName()

    open fun getServiceName(): String = serviceName()

    open fun serviceName(): String = javaClass.simpleName

    val tag: String
        get() = getFuncName()

    val logTag: String
        get() = tag

    /** The class's name: subclasses' own TAG constants name the same, so getFuncName may return them. */
    val TAG: String
        get() = javaClass.simpleName

    protected open fun onCreate() {}
    protected open fun onStart() {}
    protected open fun onResume() {}
    protected open fun onPause() {}
    protected open fun onStop() {}
    protected open fun onDestroy() {}

    protected open fun onStartHook() {}
    protected open fun onResumeHook() {}
    protected open fun onPauseHook() {}
    protected open fun onStopHook() {}

    /** Adds the children as observers of this lifecycle. */
    protected abstract fun attachChildren()

    /** Removes the children again. */
    protected abstract fun detachChildren()

    protected fun dispatchLifecycleEvent(event: Lifecycle.Event) {
        registry.handleLifecycleEvent(event)
    }

    open fun create() {
        if (isCreated) return
        attachChildren()
        onCreate()
        isCreated = true
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    open fun start() {
        if (!isCreated) create()
        if (isStarted) return
        onStart()
        onStartHook()
        isStarted = true
        dispatchLifecycleEvent(Lifecycle.Event.ON_START)
    }

    open fun resume() {
        if (!isStarted) start()
        if (isResumed) return
        onResume()
        onResumeHook()
        isResumed = true
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    open fun pause() {
        if (!isResumed) return
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        onPauseHook()
        onPause()
        isResumed = false
    }

    open fun stop() {
        if (isResumed) pause()
        if (!isStarted) return
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
        onStopHook()
        onStop()
        isStarted = false
    }

    open fun destroy() {
        if (!isCreated) return
        if (isStarted) stop()
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroy()
        detachChildren()
        isCreated = false
    }

    /** Starts a timing record under this func's name. */
    fun recordStart(vararg event: String) {
        context.recordStart(logTag, *event)
    }

    fun recordEnd(vararg event: String) {
        context.recordEnd(logTag, *event)
    }

    fun logBegin(vararg event: String) = recordStart(*event)

    fun logEnd(vararg event: String) = recordEnd(*event)

    fun logStart(vararg event: String) = recordStart(*event)

    fun beginTrace(vararg event: String) = recordStart(*event)

    fun endTrace(vararg event: String) = recordEnd(*event)
}
