package com.baidu.navisdk.util.common

import com.baidu.navisdk.framework.AccountManager

/**
 * Guidance helpers over the host's state: the current city, by which the cloud configs of the
 * page are keyed.
 */
object NavUtils {

    /** The code of the city the user is in, as the host tells it; 0 without one. */
    @JvmStatic
    fun getCurrentCityId(): Int = AccountManager.getCityCode()

    /** The key of the current city's entry in the per-city cloud configs. */
    @JvmStatic
    fun getConfigKey(): Int = getCurrentCityId()
}
