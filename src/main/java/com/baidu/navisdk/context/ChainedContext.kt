/*
 * Context that forwards every service, tracing, Context and inflater request to its parent,
 * throwing IllegalStateException while no parent is set. When built or given a parent, it walks up
 * the chain and, if the chain ends at an AppContext2, sets itself as that root's delegate, so the
 * most recently attached chained context is the delegate.
 */
package com.baidu.navisdk.context

import android.content.Context
import com.baidu.navisdk.context.support.service.ServiceLocator.ServiceProducer

/**
 * Context相互调用的方向是child调用parent，parent存在child中
 *
 */
open class ChainedContext(baseContext: BaseContext? = null) : BaseContext() {

    private var baseContext: BaseContext? = baseContext

    init {
        registerWithRoot()
    }

    /**
     * 沿着parent链找到根AppContext2，并把自己设为它的delegate
     */
    private fun registerWithRoot() {
        // E.g. C2 over C1 over an AppContext2: root goes to C1, then to the AppContext2, and the
        // loop breaks. A null parent or any other BaseContext ends the walk without registering.
        var root = baseContext
        while (true) {
            if (root is AppContext2) {
                break
            }

            root = if (root is ChainedContext) {
                root.baseContext
            } else {
                return
            }
        }

        (root as AppContext2).delegate = this
    }

    override fun <T> getService(name: String): T? {
        if (baseContext == null) {
            throw IllegalStateException("getNavService, Base context not set")
        }

        return baseContext?.getService(name)
    }

    /**
     * Cleanup goes wholly to the parent; super.clean is not called here.
     */
    override fun clean() {
        if (baseContext == null) {
            throw IllegalStateException("clean, Base context not set")
        }

        baseContext?.clean()
    }

    /**
     * The parent can be set only once; a context built with null can be given one later, and
     * setting null leaves it unset.
     */
    protected open fun setBaseContext(baseContext: BaseContext?) {
        if (this.baseContext != null) {
            throw IllegalStateException("Base context already set")
        }

        this.baseContext = baseContext
        registerWithRoot()
    }

    override fun <T> registerService(
        name: String,
        clazz: Class<T>,
        producer: ServiceProducer<T>
    ) {
        if (baseContext == null) {
            throw IllegalStateException("registerContextAwareService, Base context not set")
        }

        baseContext?.registerService(name, clazz, producer)
    }

    override fun recordStart(vararg event: String) {
        if (baseContext == null) {
            throw IllegalStateException("recordStart, Base context not set")
        }
        baseContext?.recordStart(*event)
    }

    override fun recordEnd(vararg event: String) {
        if (baseContext == null) {
            throw IllegalStateException("recordEnd, Base context not set")
        }
        baseContext?.recordEnd(*event)
    }

    override val applicationContext: Context
        get() {
            if (baseContext == null) {
                throw IllegalStateException("get applicationContext, Base context not set")
            }

            return baseContext!!.applicationContext
        }

    override val layoutInflater: LayoutInflaterWrapper
        get() {
            if (baseContext == null) {
                throw IllegalStateException("get layoutInflater, Base context not set")
            }

            return baseContext!!.layoutInflater
        }
}
