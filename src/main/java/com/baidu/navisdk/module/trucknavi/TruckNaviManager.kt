package com.baidu.navisdk.module.trucknavi

import android.os.Bundle

/** Truck guidance: the truck's limits (size, weight, plate) the map shows restrictions for. */
object TruckNaviManager {

    @JvmStatic
    @Volatile
    var limitInfo: Bundle? = null
}
