package com.baidu.navisdk.api.routeguide.refreshroad

import android.os.Message

/** Hears the engine's static route info (road alerts). */
fun interface RoadAlertListener {
    fun onRoadAlert(msg: Message)
}
