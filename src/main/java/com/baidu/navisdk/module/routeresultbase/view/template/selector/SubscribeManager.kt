package com.baidu.navisdk.module.routeresultbase.view.template.selector

/**
 * The service areas the user subscribed to during guidance: by their point-and-order id (as the
 * service panel builds it) and by their poi key; cleared when guidance ends.
 */
object SubscribeManager {

    private val subscribedIds = LinkedHashSet<String>()
    private val subscribedKeys = LinkedHashSet<String>()

    @JvmStatic
    @Synchronized
    fun subscribeId(id: String) {
        subscribedIds.add(id)
    }

    @JvmStatic
    @Synchronized
    fun unsubscribeId(id: String) {
        subscribedIds.remove(id)
    }

    @JvmStatic
    @Synchronized
    fun subscribeKey(key: String?) {
        key?.let { subscribedKeys.add(it) }
    }

    @JvmStatic
    @Synchronized
    fun unsubscribeKey(key: String?) {
        key?.let { subscribedKeys.remove(it) }
    }

    @JvmStatic
    @Synchronized
    fun isSubscribed(id: String): Boolean = id in subscribedIds

    /** A copy of the subscribed ids. */
    @JvmStatic
    @Synchronized
    fun subscribeIds(): List<String> = ArrayList(subscribedIds)

    @JvmStatic
    fun getSubscribedIds(): List<String> = subscribeIds()

    @JvmStatic
    @Synchronized
    fun clear() {
        subscribedIds.clear()
        subscribedKeys.clear()
    }
}
