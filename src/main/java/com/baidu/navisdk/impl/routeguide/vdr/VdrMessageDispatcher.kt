/*
 * Sends VDR events on to a set of VdrEventListener instances. dispatchMessage picks one of the
 * callbacks from a Message's what code, and each callback passes its argument to every registered
 * listener in the order they registered. Listeners are added through register and removed through
 * unregister or clearListeners. getMessageCodes holds the same eight codes that dispatchMessage
 * handles.
 */
package com.baidu.navisdk.impl.routeguide.vdr

import android.os.Message
import com.baidu.navisdk.api.routeguide.vdr.VdrListener
import com.baidu.navisdk.api.routeguide.vdr.interfaces.VdrEventListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * VDR消息分发器
 * 负责将收到的消息分发给所有监听者
 */
class VdrMessageDispatcher : VdrListener, VdrEventListener {

    /**
     * A copy-on-write list iterates over a snapshot, so a listener added or removed during a
     * dispatch only takes part from the next event on.
     */
    private val listeners = CopyOnWriteArrayList<VdrEventListener>()

    override fun register(listener: VdrEventListener) {
        // Listeners that are already registered (compared by equals) are skipped, so none is
        // called twice for one event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregister(listener: VdrEventListener) {
        // Removing a listener that was never registered has no effect.
        listeners.remove(listener)
    }

    override fun onEnable(isEnable: Boolean) {
        listeners.forEach { it.onEnable(isEnable) }
    }

    override fun onCalibrate(isCalibrating: Boolean) {
        listeners.forEach { it.onCalibrate(isCalibrating) }
    }

    /**
     * The Message, which may be null, is passed unchanged so each listener reads its own fields.
     */
    override fun onStart(message: Message?) {
        listeners.forEach { it.onStart(message) }
    }

    override fun onDebug(isDebugOpen: Boolean) {
        listeners.forEach { it.onDebug(isDebugOpen) }
    }

    override fun onRecord(message: Message?) {
        listeners.forEach { it.onRecord(message) }
    }

    override fun onError(message: Message?) {
        listeners.forEach { it.onError(message) }
    }

    override fun onResult(message: Message?) {
        listeners.forEach { it.onResult(message) }
    }

    override fun onState(state: Int) {
        listeners.forEach { it.onState(state) }
    }

    /**
     * 从Message中解析数据并分发
     */
    fun dispatchMessage(msg: Message) {
        // Codes not listed here are ignored. For the boolean events only arg1 == 1 means true:
        // what 4528 with arg1 1 calls onEnable(true), while arg1 0 or 2 calls onEnable(false).
        when (msg.what) {
            4528 -> {
                onEnable(msg.arg1 == 1)
            }

            4448 -> {
                onCalibrate(msg.arg1 == 1)
            }

            4498 -> {
                onStart(msg)
            }

            4473 -> {
                onDebug(msg.arg1 == 1)
            }

            4428 -> {
                onRecord(msg)
            }

            4450 -> {
                onError(msg)
            }

            4445 -> {
                onResult(msg)
            }

            4552 -> {
                // arg1 is forwarded as the raw state, with no range check.
                onState(msg.arg1)
            }
        }
    }

    /**
     * 获取需要监听的消息ID列表
     */
    fun getMessageCodes(): IntArray {
        // The order differs from dispatchMessage, but the set is the same; a new case there needs
        // a matching entry here to keep the two in step.
        return intArrayOf(
            4428,
            4445,
            4450,
            4473,
            4498,
            4528,
            4448,
            4552,
        )
    }

    /**
     * 移除所有监听器
     */
    fun clearListeners() {
        // Dispatches already running finish on their own snapshot.
        listeners.clear()
    }
}
