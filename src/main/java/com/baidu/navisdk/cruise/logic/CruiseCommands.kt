package com.baidu.navisdk.cruise.logic

/**
 * Ids of the requests the cruise guidance service ("CruiseRouteGuideService") handles.
 */
object CruiseCommands {
    enum class CruiseCommandGroup(private val command: Int) {
        /** The voice button's command: toggles the quiet mode. */
        ROUTE_GUIDE(2002);

        fun getCommand(): Int = command

        object ids {
            val startCruiseId: Int = 2001
            val toggleVoiceId: Int = ROUTE_GUIDE.getCommand()
            val showDestRecId: Int = 2003
        }

        companion object {
            /** Sent by the map service once the cruise map is set up: cruise guidance starts. */
            fun onMapReady(): Int = ids.startCruiseId
        }
    }
}
