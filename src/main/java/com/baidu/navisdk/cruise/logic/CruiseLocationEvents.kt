package com.baidu.navisdk.cruise.logic

/**
 * Ids of the requests the cruise location service ("CruiseLocationService") handles.
 */
object CruiseLocationEvents {
    object CruiseLocationEventIds {
        object ids {
            val registerGpsId: Int = 3001

            /** paramA longitude, paramB latitude, paramC location type. */
            val updateInitLocationId: Int = 3002
            val startInitLocationId: Int = 3003
        }

        /** Sent by the map service once it has started: locating starts. */
        fun mapServiceStarted(): Int = ids.startInitLocationId
    }
}
