/*
 * Turns a native notification, id 4539, into typed camera or traffic-light lists for registered
 * listeners. On each message it asks the map controller to fill a fresh Bundle, then uses arg1 to
 * choose which part to read: the camera_list array or the light_list array. Every entry's integer
 * coordinates are divided by 100 and converted to a point whose LLx and LLy doubles go into the
 * model, and its detail_list bundles become detail objects. Listeners receive one complete list
 * per message, built before any of them is called.
 */
package com.baidu.navisdk.impl.routeguide.cockpit

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.cockpit.interfaces.CockpitListener
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.model.datastruct.CameraInfo
import com.baidu.navisdk.model.datastruct.TrafficLightInfo
import com.baidu.navisdk.util.common.CoordinateConverter
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class CockpitEventDispatcher {
    private val listeners = CopyOnWriteArrayList<CockpitListener>()

    fun getMessageIds(): IntArray {
        return intArrayOf(4539)
    }

    // arg1 == 1: camera data, arg1 == 2: traffic light data
    fun dispatchMessage(msg: Message) {
        // Only 4539 is handled; getMessageIds returns just this id.
        if (msg.what == 4539) {
            val lightBundle = Bundle()
            // The bundle is filled on every message, including arg1 values other than 1 or 2,
            // which then notify nobody.
            BNMapController.getInstance().getCameraAndLightData(lightBundle)
            if (msg.arg1 == 1) {
                // A missing array skips notification entirely, so listeners see no empty-list
                // update in that case.
                val cameraArray = lightBundle.getParcelableArray("camera_list") as Array<Bundle>?
                if (cameraArray != null) {
                    val cameraList = ArrayList<CameraInfo>()
                    cameraArray.forEach { cameraParcelable ->
                        val camera = cameraParcelable as Bundle
                        val distance = camera.getInt("distance")
                        val bd09mc_x = camera.getInt("x")
                        val bd09mc_y = camera.getInt("y")
                        // Integer division truncates before conversion, e.g. x = 1234567 becomes
                        // 12345 and y = 987654 becomes 9876.
                        val cameraLocation = CoordinateConverter.bd09mcToGcj02(bd09mc_x / 100, bd09mc_y / 100)
                        val detailArray = camera.getParcelableArray("detail_list") as Array<Bundle>?
                        val detailList = ArrayList<CameraInfo.CameraDetail>()
                        detailArray!!.forEach { detailParcelable ->
                            val cameraDetailBundle = detailParcelable as Bundle
                            val type = cameraDetailBundle.getInt("type")
                            val speedLimit = cameraDetailBundle.getInt("speedLimit")
                            detailList.add(CameraInfo.CameraDetail(type,speedLimit))
                        }
                        // Entries keep the order of the native array, each with its own freshly
                        // built detail list.
                        cameraList.add(CameraInfo(
                            distance,
                            cameraLocation.getDouble("LLx"),
                            cameraLocation.getDouble("LLy"),
                            detailList
                        ))
                    }
                    // Every listener gets the same list instance, so one listener changing it is
                    // seen by the next.
                    for (listener in listeners) {
                        listener.onCameraListUpdate(cameraList)
                    }
                }
            }
            // Checked independently of the camera branch; since arg1 holds one value, at most one
            // branch runs per message.
            if (msg.arg1 == 2){
                val lightArray = lightBundle.getParcelableArray("light_list") as Array<Bundle>?
                if (lightArray != null) {
                    val lightList = ArrayList<TrafficLightInfo>()
                    lightArray.forEach { lightParcelable ->
                        val lightBundle = lightParcelable as Bundle
                        val bd09mc_x = lightBundle.getInt("x")
                        val bd09mc_y = lightBundle.getInt("y")
                        val lightLocation = CoordinateConverter.bd09mcToGcj02(bd09mc_x / 100, bd09mc_y / 100)
                        val detailArray = lightBundle.getParcelableArray("detail_list") as Array<Bundle>?
                        val detailList = ArrayList<TrafficLightInfo.TrafficLightDetail>()
                        detailArray!!.forEach { detailParcelable ->
                            val lightDetailBundle = detailParcelable as Bundle
                            val mainFlow = lightDetailBundle.getBoolean("mainFlow")
                            val direction = lightDetailBundle.getInt("direction")
                            val color = lightDetailBundle.getInt("color")
                            val countdownTime = lightDetailBundle.getInt("countdownTime")
                            // blinkPeriod is read as a long while the other numeric fields are
                            // ints; the keys and types must match what the native side writes.
                            val blinkPeriod = lightDetailBundle.getLong("blinkPeriod")
                            val blinkShowCountDown = lightDetailBundle.getBoolean("blinkShowCountDown")
                            val blinkText = lightDetailBundle.getString("blinkText")!!
                            detailList.add(
                                TrafficLightInfo.TrafficLightDetail(
                                    mainFlow,
                                    direction,
                                    color,
                                    countdownTime,
                                    blinkPeriod,
                                    blinkShowCountDown,
                                    blinkText
                                )
                            )
                        }
                        lightList.add(TrafficLightInfo(
                            lightLocation.getDouble("LLx"),
                            lightLocation.getDouble("LLy"),
                            detailList
                        ))
                    }
                    for (listener in listeners) {
                        listener.onTrafficLightListUpdate(lightList)
                    }
                }
            }
        }
    }

    fun addListener(listener: CockpitListener) {
        // addIfAbsent does the presence check and insertion in one step, so duplicates are never
        // stored.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: CockpitListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

}
