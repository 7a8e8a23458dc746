package com.baidu.navisdk.cruise.logic

/**
 * Ids of the requests the cruise map service ("CruiseBaseMapService") handles.
 */
object CruiseLogicEvents {
    object MapEvent {
        fun initMap(): Int = 1001

        /** paramB true keeps a pending enter animation. */
        fun resetCarPoint(): Int = 1002

        fun skipEnterAnim(): Int = 1003

        fun enterBrowse(): Int = 1004

        fun dayNightMode(): Int = 1005

        object locate {
            /** The locate button's request: the map goes back to the car. */
            fun create(): Int = resetCarPoint()
        }

        object ids {
            /** Sent by the location service once GPS is registered: the cruise map is set up. */
            val cruiseMapCommand: Int = initMap()
        }
    }
}
