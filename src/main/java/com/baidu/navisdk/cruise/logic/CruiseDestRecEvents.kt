package com.baidu.navisdk.cruise.logic

/**
 * Ids of the requests the cruise destination recommendation service ("CruiseDestRecService")
 * handles.
 */
object CruiseDestRecEvents {
    object CruiseDestRecEventIds {
        object ids {
            /** Shows the recommendation: the parking information is requested. */
            val showId: Int = 5001
            val unFocusId: Int = 5002
        }

        object eventIds {
            val parkRequest: Int = ids.showId
            val unFocusPoi: Int = ids.unFocusId
        }

        /** A user's gesture on the map takes the focus off the recommended point. */
        fun onUserGesture(): Int = ids.unFocusId
    }
}
