/*
 * Exposes mock-guidance controls. The simulation check, demo speed and pause/resume go to the
 * BNRouteGuider singleton, while the speed level and running flag are plain fields held here.
 * getSpeed and setSpeed are aliases for the speed level, and setDemoSpeed never changes that
 * field.
 */
package com.baidu.navisdk.impl.routeguide.mockguide

import com.baidu.navisdk.api.routeguide.mockguide.MockGuideApi
import com.baidu.navisdk.api.routeguide.mockguide.interfaces.SpeedLevel
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider

/**
 * Mock引导实现类
 */
class MockGuideManager(
    private var speedLevel: Int = SpeedLevel.SPEED_MIDDLE.value,
    private var isRunning: Boolean = true
) : MockGuideApi {

    override fun isSimulation(): Boolean {
        return BNRouteGuider.getInstance().isSimulation()
    }

    override fun setDemoSpeed(speed: Int, mode: Int) {
        BNRouteGuider.getInstance().setRouteDemoSpeed(speed, mode)
    }
    
    override fun getSpeed(): Int {
        return getSpeedLevel()
    }
    
    override fun setSpeed(speed: Int) {
        setSpeedLevel(speed)
    }
    
    override fun setSpeedLevel(speedLevel: Int) {
        this.speedLevel = speedLevel
    }

    override fun getSpeedLevel(): Int {
        return speedLevel
    }

    override fun pauseRouteGuide() {
        BNRouteGuider.getInstance().pauseRouteGuide()
        // The flag is set after the guider call and records only calls made through this object.
        // It starts as true from the constructor default, whatever state the guider is in.
        setRunning(false)
    }

    override fun resumeRouteGuide() {
        BNRouteGuider.getInstance().resumeRouteGuide()
        setRunning(true)
    }
    
    override fun isGuideRunning(): Boolean {
        return isRunning()
    }
    
    override fun setRunning(running: Boolean) {
        this.isRunning = running
    }
    
    override fun isRunning(): Boolean {
        return isRunning
    }
    
}
