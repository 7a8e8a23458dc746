package com.baidu.navisdk.speed.data

/**
 * 区间测速数据: the interval camera's speeds as the engine reports them. It is shown from the
 * show message until a hide or a route change resets it.
 */
class IntervalSpeedData {
    private var avgSpeed = 0
    private var limit = 0
    private var initAvgSpeed = 0
    private var initLimitSpeed = 0
    private var photoType = 0
    private var remainDist = 0

    val averageSpeed: Int get() = avgSpeed
    val limitSpeed: Int get() = limit
    val cameraRemainDist: Int get() = remainDist

    /** Valid once a limit above zero is known. */
    val isValid: Boolean get() = limit > 0

    fun setAvgSpeed(avgSpeed: Int) {
        this.avgSpeed = avgSpeed
    }

    fun setLimitSpeed(limitSpeed: Int) {
        this.limit = limitSpeed
    }

    fun setInitAvgSpeed(avgSpeed: Int) {
        this.initAvgSpeed = avgSpeed
    }

    fun setInitLimitSpeed(limitSpeed: Int) {
        this.initLimitSpeed = limitSpeed
    }

    fun setPhotoType(photoType: Int) {
        this.photoType = photoType
    }

    /** Shown while the show message's limit is kept, that is until [reset]. */
    fun isShow(): Boolean = initLimitSpeed > 0

    fun reset() {
        avgSpeed = 0
        limit = 0
        initAvgSpeed = 0
        initLimitSpeed = 0
        photoType = 0
        remainDist = 0
    }

    override fun toString(): String {
        return "IntervalSpeedData(avgSpeed=$avgSpeed, limitSpeed=$limit, initAvgSpeed=$initAvgSpeed, " +
            "initLimitSpeed=$initLimitSpeed, photoType=$photoType)"
    }
}
