package com.baidu.navisdk

/**
 * Whether the navigation slice runs inside its own map product with the product's full voice
 * and view set (false when hosted by another app, as here).
 */
object NaviSdkConfig {

    @JvmStatic
    fun isEnabled(): Boolean = FeatureSwitch.isFullFeatured()
}
