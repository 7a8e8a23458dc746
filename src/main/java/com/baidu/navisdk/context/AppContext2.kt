/*
 * Root context that keeps the application Context, registers and resolves services through
 * ServiceLocator, and forwards tracing to the monitor service. The classNames, producers and tags
 * maps are guarded by the read-write lock, while services is guarded by synchronizing on the map
 * itself. A ChainedContext built on top of it puts itself into delegate.
 */
package com.baidu.navisdk.context

import android.content.Context
import android.util.ArrayMap
import com.baidu.navisdk.apicenter.ApiCenter
import com.baidu.navisdk.context.support.service.ContextService
import com.baidu.navisdk.context.support.service.ServiceLocator
import com.baidu.navisdk.context.support.service.ServiceLocator.LazyService
import com.baidu.navisdk.context.support.service.ServiceLocator.ServiceProducer
import com.baidu.navisdk.util.common.NullCheckUtils
import java.util.concurrent.locks.ReentrantReadWriteLock

class AppContext2 private constructor(context: Context) : BaseContext() {

    private val appContext: Context
    private val inflater: LayoutInflaterWrapper by lazy { LayoutInflaterWrapper(applicationContext) }
    var delegate: BaseContext = this
        /**
         * The renamed setter keeps its JVM name from clashing with the explicit setDelegate below.
         */
        @JvmName("assignDelegate") set

    fun setDelegate(delegate: BaseContext) {
        this.delegate = delegate
    }
    val services = ArrayMap<String, ContextService>()
    val lock = ReentrantReadWriteLock()

    val classNames = ArrayMap<Class<*>, String>()
    val producers = ArrayMap<String, LazyService<*>>()
    val tags = ArrayMap<String, String>()

    companion object AppContextFactory {
        /** The factory itself, for callers that ask for it by name. */
        val factory: AppContextFactory get() = this

        // The constructor is private, so this is the only way to build one.
        fun create(context: Context): AppContext2 {
            NullCheckUtils.checkNotNull(context, "Context could not be null")
            return AppContext2(context)
        }
    }

    init {
        this.appContext = context.applicationContext
    }

    override fun <T> getService(name: String): T? {
        return ServiceLocator.getService(this, name)
    }

    override fun clean() {
        super.clean()
        // A read lock cannot be upgraded, so this thread's read holds are dropped before taking
        // the write lock and re-taken before releasing it; e.g. two held reads give readLock 2:
        // unlock twice, lock write, clear, relock twice, unlock write. If the thread already holds
        // the write lock, readLock stays 0, since that lock is reentrant.
        val rLock = lock.readLock()
        var readLock = 0
        if (lock.writeHoldCount == 0) {
            readLock = lock.readHoldCount
        }
        for (i in 0 until readLock)
            rLock.unlock()
        val wLock = lock.writeLock()
        wLock.lock()
        try {
            classNames.clear()
            producers.clear()
            tags.clear()
        } finally {
            for (i in 0 until readLock)
                rLock.lock()
            wLock.unlock()
        }
        // ApiCenter is looked up and cleaned before services is emptied.
        getService<ApiCenter>("api_service")?.clean()
        synchronized(services) {
            services.clear()
        }
    }

    override fun <T> registerService(
        name: String,
        clazz: Class<T>,
        producer: ServiceProducer<T>
    ) {
        ServiceLocator.registerService(name, clazz, producer, this)

    }

    override fun recordStart(vararg event: String) {
        // Does nothing when no performance monitor service is found.
        performanceMonitor?.recordStart(*event);
    }

    override fun recordEnd(vararg event: String) {
        performanceMonitor?.recordEnd(*event);
    }

    override val applicationContext: Context
        get() = appContext

    override val layoutInflater: LayoutInflaterWrapper
        get() = inflater
}
