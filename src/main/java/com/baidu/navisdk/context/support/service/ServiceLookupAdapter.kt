/*
 * Adapts a ServiceLocator.ServiceProducer to the ServiceFactory contract by forwarding create,
 * with the same context, to the producer's produce.
 */
package com.baidu.navisdk.context.support.service

import com.baidu.navisdk.context.BaseContext

class ServiceLookupAdapter internal constructor(
    private val producer: ServiceLocator.ServiceProducer<*>
) : ServiceLocator.ServiceFactory() {
    override fun create(context: BaseContext): Any? {
        return producer.produce(context)
    }

}
