package com.baidu.navisdk.api.skybox

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.skybox.data.SkyBoxBean
import com.baidu.navisdk.api.skybox.interfaces.SkyBoxListener

/**
 * The sky box of the 3D map: the sky (night, dawn, day, dusk) of the present time, from the sunrise
 * and sunset of the car's place, told to the listeners while a timer runs. Each user names its
 * timer; the timer stops when the last name is stopped.
 */
interface SkyBoxApi : ApiModule {

    fun init() {}

    fun destroy() {}

    override fun initialize() = init()

    override fun release() = destroy()

    fun addListener(listener: SkyBoxListener)

    fun removeListener(listener: SkyBoxListener?)

    fun requestTimer(timerName: String)

    /** Starts the timer under the name (the spelling the guidance's sky box service calls). */
    fun startTimer(timerName: String)

    fun stopTimer(taskName: String)

    /** Times to use instead of the sun's while test data is enabled. */
    fun setTestSkyBox(skyBoxBean: SkyBoxBean)

    fun setTestDataEnabled(enabled: Boolean)

    fun isTestData(): Boolean

    /** The sky of the present time. */
    fun getSkyBoxBean(): SkyBoxBean?

    /** The spelling the guidance's sky box service calls. */
    fun setTestData(skyBoxBean: SkyBoxBean) = setTestSkyBox(skyBoxBean)

    /** The spelling the guidance's sky box service calls. */
    fun isTestMode(): Boolean = isTestData()
}
