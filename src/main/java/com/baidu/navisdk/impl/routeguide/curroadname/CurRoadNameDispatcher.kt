/*
 * Receives native messages about the current road name, distance, battery and charging state and
 * fans them out to registered listeners. handleMessage maps each id to one of the on-callbacks,
 * which this class implements as a CurRoadNameListener itself, and each callback loops over the
 * listener list. Callers can therefore also invoke the callbacks directly to broadcast a value.
 */
package com.baidu.navisdk.impl.routeguide.curroadname

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.curroadname.CurRoadNameApi
import com.baidu.navisdk.api.routeguide.curroadname.interfaces.CurRoadNameListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 道路名变化事件分发
 */
class CurRoadNameDispatcher : CurRoadNameApi, CurRoadNameListener {
    private val listeners: CopyOnWriteArrayList<CurRoadNameListener> = CopyOnWriteArrayList<CurRoadNameListener>()

    override fun addListener(listener: CurRoadNameListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: CurRoadNameListener) {
        listeners.remove(listener)
    }

    fun handleMessage(msg: Message) {
        when (msg.what) {
            4100 -> {
                // A Message whose obj is not a Bundle ends handling here, and a bundle without
                // cur_road_name notifies nobody; a null value becomes an empty string.
                val bundle = extractBundle(msg) ?: return
                if (bundle.containsKey("cur_road_name")) {
                    onRoadNameChanged(bundle.getString("cur_road_name") ?: "")
                }
            }
            4498 -> {
                // arg1 = 3 sends (100, 3); arg1 = 1 or any value below 2 sends (-1, -1).
                if (msg.arg1 >= 2) {
                    onChargingStateChanged(100, msg.arg1)
                } else {
                    onChargingStateChanged(-1, -1)
                }
            }
            4445 -> {
                // Here arg1 is passed as the first argument and the second is always 0.
                onChargingStateChanged(msg.arg1, 0)
            }
            4485 -> {
                onBatteryChanged(msg.arg1)
            }
            4431 -> {
                onDistanceChanged(msg.arg1)
            }
            4108 -> {
                // Unlike 4100, this id always notifies: a missing bundle or key yields an empty
                // road name.
                val bundle = extractBundle(msg)
                val extra = bundle?.getString("road_name") ?: ""
                onRoadNameChanged(extra)
            }
        }
    }

    /**
     * A null message, or an obj of any other type, gives null rather than throwing.
     */
    fun extractBundle(message: Message?): Bundle? {
        return if (message != null) {
            message.obj as? Bundle
        } else {
            null
        }
    }

    override fun onRoadNameChanged(roadName: String) {
        for (l in listeners) {
            l.onRoadNameChanged(roadName)
        }
    }

    override fun onDistanceChanged(distance: Int) {
        for (l in listeners) {
            l.onDistanceChanged(distance)
        }
    }

    override fun onBatteryChanged(battery: Int) {
        for (l in listeners) {
            l.onBatteryChanged(battery)
        }
    }

    override fun onChargingStateChanged(capacity: Int, chargingState: Int) {
        for (l in listeners) {
            l.onChargingStateChanged(capacity, chargingState)
        }
    }

    /**
     * The order here has no effect; each id must match a branch in handleMessage to reach
     * listeners.
     */
    fun getMessageIds(): IntArray {
        return intArrayOf(
            4108,
            4485,
            4100,
            4498,
            4445,
            4431
        )
    }
}
