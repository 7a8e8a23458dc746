package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

/**
 * The simulated guidance's controls: its speed level (handed to the guidance), running or
 * paused, and the size in dp of the control view.
 */
class MockGuideViewModel : ProNaviIndoorParkModel() {

    private val running = MutableLiveData(true)

    /** The control view's width and height in dp. */
    var viewWidth = 0
        private set
    var viewHeight = 0
        private set

    var speed: Int
        get() = RouteGuideApi.getInstance().getSpeed()
        set(value) = RouteGuideApi.getInstance().setSpeedLevel(value)

    fun getRunningLiveData(): LiveData<Boolean> = running

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /** Pauses or resumes the simulated guidance. */
    fun toggle() {
        if (running.value == true) stop() else resume()
    }

    fun stop() {
        RouteGuideApi.getInstance().pauseRouteGuide()
        RouteGuideApi.getInstance().setRunning(false)
        running.value = false
    }

    private fun resume() {
        RouteGuideApi.getInstance().resumeRouteGuide()
        RouteGuideApi.getInstance().setRunning(true)
        running.value = true
    }
}
