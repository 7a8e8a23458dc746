/*
 * Routes native guidance messages with ids 4500 to 4502 to three separate listener lists, one per
 * listener interface, and answers the green-wave query directly from the native guidance control.
 * A caller takes the ids from getMessageIds, then passes each matching Message to dispatchMessage,
 * which turns its two int arguments into callback values. The lists are CopyOnWriteArrayList, so
 * dispatch iterates a snapshot and listeners may add or remove themselves inside a callback.
 */
package com.baidu.navisdk.impl.routeguide.ace

import android.os.Message
import com.baidu.navisdk.api.routeguide.ace.AceApi
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceCountListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceDataListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceLightListener
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

class AceEventDispatcher : AceApi {

    private val cockpitListeners = CopyOnWriteArrayList<AceDataListener>()
    private val stateListeners = CopyOnWriteArrayList<AceLightListener>()
    private val countListeners = CopyOnWriteArrayList<AceCountListener>()

    /**
     * Lists exactly the ids that dispatchMessage branches on, so the two must be changed together.
     */
    fun getMessageIds(): IntArray {
        return intArrayOf(
            4500,
            4501,
            4502
        )
    }

    // arg1 selects the enum entry (or first value), arg2 carries the value
    fun dispatchMessage(msg: Message) {
        // Any other what value falls through the when and is ignored.
        when (msg.what) {
            4500 -> {
                for (listener in cockpitListeners) {
                    // arg1 must be a valid ordinal: arg1 = 1 picks values()[1], and an index past
                    // the last entry throws before any listener is called.
                    listener.onDataChanged(AceDataType.values()[msg.arg1], msg.arg2)
                }
            }

            4501 -> {
                for (listener in stateListeners) {
                    listener.onLightStatusChanged(AceLightStatus.values()[msg.arg1], msg.arg2)
                }
            }

            4502 -> {
                for (listener in countListeners) {
                    // Count listeners get both ints unchanged, with no enum lookup.
                    listener.onCountChanged(msg.arg1, msg.arg2)
                }
            }
        }
    }

    /**
     * Empties all three lists; the dispatcher stays usable and later add calls register normally.
     */
    fun clearListeners() {
        cockpitListeners.clear()
        stateListeners.clear()
        countListeners.clear()
    }

    override fun removeLightListener(listener: AceLightListener) {
        stateListeners.remove(listener)
    }

    override fun removeCountListener(listener: AceCountListener) {
        countListeners.remove(listener)
    }

    override fun addDataListener(listener: AceDataListener) {
        // A listener already present is not added again, so it gets one callback per message
        // however often it registers.
        if(!cockpitListeners.contains(listener)) cockpitListeners.add(listener)
    }

    override fun addLightListener(listener: AceLightListener) {
        if(!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    override fun addCountListener(listener: AceCountListener) {
        if(!countListeners.contains(listener)) countListeners.add(listener)
    }

    override fun removeDataListener(listener: AceDataListener) {
        cockpitListeners.remove(listener)
    }

    override fun isCrossRoadGreenWave(): Boolean {
        // The log string is only built when ACE logging is on; the returned value comes from its
        // own native read.
        if (LogModule.ACE.isEnabled()) {
            LogModule.ACE.log("BNACEImpl", "getIsCrossGreenWave = "+ JNIGuidanceControl.getInstance().isCrossRoadGreenWave)
        }
        return JNIGuidanceControl.getInstance().isCrossRoadGreenWave
    }
}
