package com.baidu.navisdk.api.routeguide.refreshroad

import android.os.Message

/** Hears the engine's check for another route. */
fun interface RefreshRoadListener {
    fun onRefreshRoad(msg: Message)
}
