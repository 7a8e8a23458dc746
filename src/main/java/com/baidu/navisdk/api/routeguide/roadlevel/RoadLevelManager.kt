package com.baidu.navisdk.api.routeguide.roadlevel

import java.util.concurrent.CopyOnWriteArrayList

/** Road level during guidance; a registered manager can be found through the registry. */
interface RoadLevelManager {
    fun register()

    fun unregister()

    /** The managers now registered. */
    object RoadLevelRegistry {
        val managers = CopyOnWriteArrayList<RoadLevelManager>()

        fun register(manager: RoadLevelManager) {
            managers.addIfAbsent(manager)
        }

        fun unregister(manager: RoadLevelManager) {
            managers.remove(manager)
        }
    }
}
