package com.baidu.navisdk.cruise.logic.func.mapevent

import android.os.Bundle

/**
 * A listener for the map events of a cruise page, added through its UI context.
 */
interface CruiseMapEventListener {
    /** A map item was clicked: [bundle] holds its params, with its "source", "chatid" and "page". */
    fun onMapItemClick(bundle: Bundle) {}
}
