package com.baidu.navisdk

/**
 * What the hosting build of the navigation slice supports.
 */
object NaviSdkEnv {

    /** The car-screen mode comes with the full-featured build. */
    @JvmStatic
    fun isICarSupported(): Boolean = FeatureSwitch.isFullFeatured()
}
