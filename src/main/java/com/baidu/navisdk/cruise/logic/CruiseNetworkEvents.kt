package com.baidu.navisdk.cruise.logic

/**
 * Ids of the requests the cruise network service ("CruiseNetworkService") handles.
 */
object CruiseNetworkEvents {
    object CruiseNetworkEventIds {
        object ids {
            val startNetworkId: Int = 4001
        }
    }
}
