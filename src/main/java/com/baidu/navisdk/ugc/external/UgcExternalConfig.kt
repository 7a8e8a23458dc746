package com.baidu.navisdk.ugc.external

/** The host's settings of road event reporting: whether its panels follow the screen's orientation. */
object UgcExternalConfig {

    @JvmStatic
    @Volatile
    var isOrientationEnabled = true
}
