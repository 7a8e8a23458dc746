package com.baidu.navisdk.context.support.service

import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.context.BaseContext

/**
 * Services of a root context by name. A service is registered with the producer that makes it;
 * the first lookup produces it with the context then at the end of the root's chain, and later
 * lookups get the same object until the root is cleaned.
 */
object ServiceLocator {

    interface ServiceProducer<T> {
        fun produce(context: BaseContext): T
    }

    abstract class ServiceFactory {
        abstract fun create(context: BaseContext): Any?
    }

    /** A registered producer with the class of what it makes. */
    class LazyService<T>(val clazz: Class<T>, val producer: ServiceProducer<T>)

    @JvmStatic
    fun <T> registerService(name: String, clazz: Class<T>, producer: ServiceProducer<T>, root: AppContext2) {
        val wLock = root.lock.writeLock()
        wLock.lock()
        try {
            root.producers[name] = LazyService(clazz, producer)
            root.classNames[clazz] = name
        } finally {
            wLock.unlock()
        }
        synchronized(root.services) {
            root.services.remove(name)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getService(root: AppContext2, name: String): T? {
        synchronized(root.services) {
            root.services[name]?.let { return it.service as T? }
        }
        val rLock = root.lock.readLock()
        rLock.lock()
        val lazy = try {
            root.producers[name]
        } finally {
            rLock.unlock()
        } ?: return null
        synchronized(root.services) {
            root.services[name]?.let { return it.service as T? }
            val service = lazy.producer.produce(root.delegate)
            root.services[name] = ContextService(name, service)
            return service as T?
        }
    }
}
