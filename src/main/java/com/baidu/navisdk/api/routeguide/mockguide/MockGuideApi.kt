package com.baidu.navisdk.api.routeguide.mockguide

/**
 * Simulated (demo) guidance: whether it runs, its speed and speed level, pause and resume.
 */
interface MockGuideApi {
    fun isSimulation(): Boolean

    fun setDemoSpeed(speed: Int, mode: Int)

    fun getSpeed(): Int

    fun setSpeed(speed: Int)

    fun setSpeedLevel(speedLevel: Int)

    fun getSpeedLevel(): Int

    fun pauseRouteGuide()

    fun resumeRouteGuide()

    fun isGuideRunning(): Boolean

    fun setRunning(running: Boolean)

    fun isRunning(): Boolean
}
