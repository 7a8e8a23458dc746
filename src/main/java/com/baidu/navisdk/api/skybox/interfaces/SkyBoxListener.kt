package com.baidu.navisdk.api.skybox.interfaces

import com.baidu.navisdk.api.skybox.data.SkyBoxBean

/** Told the sky of the present time. */
interface SkyBoxListener {

    fun onSkyBoxStateUpdate(skyBoxBean: SkyBoxBean)

    /** The spelling the sky box module calls. */
    fun onSkyBoxUpdated(skyBoxBean: SkyBoxBean) = onSkyBoxStateUpdate(skyBoxBean)
}

/** The listener under the name the guidance's sky box service uses. */
typealias SkyBoxStateListener = SkyBoxListener
