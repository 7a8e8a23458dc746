package com.baidu.navisdk.api.routeguide.roadexplain.interface_

import java.util.concurrent.CopyOnWriteArrayList

/** Route explanations during guidance; a registered manager can be found through the registry. */
interface RoadExplainManager {
    fun register()

    fun unregister()

    fun addListener(listener: RoadExplainListener)

    fun removeListener(listener: RoadExplainListener)

    /** Ends the manager's part in guidance. */
    fun release() = unregister()

    /** The managers now registered. */
    object RoadExplainRegistry {
        val managers = CopyOnWriteArrayList<RoadExplainManager>()

        fun register(manager: RoadExplainManager) {
            managers.addIfAbsent(manager)
        }

        fun unregister(manager: RoadExplainManager) {
            managers.remove(manager)
        }
    }
}
