/*
 * Registers itself for the rotation-vector sensor at the UI rate and turns each event into a
 * compass heading in degrees, kept in a volatile field that other threads read. A non-null
 * sensorManager marks the started state; start and stop are synchronized, and stop leaves the last
 * heading in place.
 */
package com.baidu.navisdk.util.logic

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The device's own orientation sensor during guidance: the latest heading (degrees), kept while
 * started. An outside sensor source pauses it.
 */
class SensorController private constructor() : SensorEventListener {

    private var sensorManager: SensorManager? = null

    @Volatile
    var heading = 0f
        private set

    @Synchronized
    fun start(context: Context) {
        if (sensorManager != null) return
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return
        // With no rotation-vector sensor nothing is registered and sensorManager stays null, so a
        // later start tries again.
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) ?: return
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
        sensorManager = manager
    }

    @Synchronized
    fun stop() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val matrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        val orientation = SensorManager.getOrientation(matrix, FloatArray(3))
        // The azimuth in radians is shifted into 0..360: -π/2 gives -90 + 360 = 270, and π/2 gives
        // 450 % 360 = 90.
        heading = ((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private val instance = SensorController()

        @JvmStatic
        fun getInstance(): SensorController = instance
    }
}
