package com.baidu.navisdk.speed.model

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.speed.data.AceLightStatusMessage
import com.baidu.navisdk.speed.data.IntervalSpeedFlags
import com.baidu.navisdk.speed.data.SpeedData

/**
 * 绿波通行模型: what the green-wave service hears from route guidance, the area and line flags,
 * the light status with its count and the reference speed range, for the speed views to show.
 */
class AceModel : DataModel<PageLogicContext>() {

    private val flagsLiveData = MutableLiveData<IntervalSpeedFlags>()
    private val lightStatusLiveData = MutableLiveData<AceLightStatusMessage>()
    private val speedLiveData = MutableLiveData<SpeedData>()

    fun getFlagsLiveData(): MutableLiveData<IntervalSpeedFlags> = flagsLiveData

    /** The same flags, under the name the service posts them by. */
    fun getStatusLiveData(): MutableLiveData<IntervalSpeedFlags> = flagsLiveData

    fun getLightStatusLiveData(): MutableLiveData<AceLightStatusMessage> = lightStatusLiveData

    fun getSpeedLiveData(): MutableLiveData<SpeedData> = speedLiveData

    /** The green-light speed's state: the flags, whose isShowing() tells whether it shows. */
    fun greenLightSpeedState(): MutableLiveData<IntervalSpeedFlags> = flagsLiveData
}
