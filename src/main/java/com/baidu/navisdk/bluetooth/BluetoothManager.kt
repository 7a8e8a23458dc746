/*
 * Reports whether a Bluetooth headset or audio device is connected by asking the system adapter
 * each time, and forwards connection broadcasts to registered listeners. The first
 * addStateListener registers one receiver on the application context. Each broadcast re-reads the
 * state through isConnected and passes it, with the intent's action, to every listener. Removing
 * the last listener unregisters the receiver. A single shared instance serves all callers.
 */
package com.baidu.navisdk.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.baidu.platform.comapi.JNIInitializer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 蓝牙音频设备（耳机、车载）的连接状态：从系统蓝牙读取，连接变化时通知监听者
 */
class BluetoothManager private constructor() {

    /** 播报测试的结果 */
    interface TestCallback {
        fun onResult(speakerName: String?)

        fun onFail()
    }

    /**
     * Copy-on-write, so notifyState can walk the list while listeners are added or removed during
     * a broadcast.
     */
    private val listeners = CopyOnWriteArrayList<BluetoothListener>()

    private var receiver: BroadcastReceiver? = null

    /**
     * Read fresh on every access; null on a device without Bluetooth.
     */
    private val adapter: BluetoothAdapter?
        get() = BluetoothAdapter.getDefaultAdapter()

    /** 设备有蓝牙时为 true */
    fun isInitialized(): Boolean = adapter != null

    /**
     * 耳机或音频（A2DP）通道的连接状态，取 BluetoothProfile 的 STATE_* 值；没有蓝牙或蓝牙关闭时为 STATE_DISCONNECTED
     */
    fun getConnectState(): Int {
        val bluetooth = adapter ?: return BluetoothProfile.STATE_DISCONNECTED
        if (!bluetooth.isEnabled) return BluetoothProfile.STATE_DISCONNECTED
        val headset = bluetooth.getProfileConnectionState(BluetoothProfile.HEADSET)
        val a2dp = bluetooth.getProfileConnectionState(BluetoothProfile.A2DP)
        // Either profile connected counts as connected. Otherwise the larger STATE_* value wins:
        // headset CONNECTING (1) and A2DP DISCONNECTED (0) give CONNECTING, while DISCONNECTING
        // (3) outranks CONNECTING.
        if (headset == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTED) {
            return BluetoothProfile.STATE_CONNECTED
        }
        return maxOf(headset, a2dp)
    }

    fun isConnected(): Boolean = getConnectState() == BluetoothProfile.STATE_CONNECTED

    /**
     * 连接时回调 onResult（不经音频通道代理取不到音箱名称，故为 null），未连接时回调 onFail
     */
    fun startSpeakTest(context: Context?, callback: TestCallback?) {
        if (isConnected()) {
            callback?.onResult(null)
        } else {
            callback?.onFail()
        }
    }

    /**
     * 第一个监听者加入时开始接收系统的蓝牙连接广播
     */
    @Synchronized
    fun addStateListener(listener: BluetoothListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        if (receiver == null) {
            // With no cached context the listener is still kept but no receiver is registered; the
            // next addStateListener tries again.
            val context = JNIInitializer.getCachedContext() ?: return
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // The state is queried again rather than read from the intent, so every
                    // broadcast reports the current combined state of both profiles.
                    notifyState(isConnected(), intent?.action)
                }
            }.also {
                val filter = IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                context.applicationContext.registerReceiver(it, filter)
            }
        }
    }

    /**
     * 最后一个监听者移除时停止接收广播
     */
    @Synchronized
    fun removeStateListener(listener: BluetoothListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            receiver?.let { JNIInitializer.getCachedContext()?.applicationContext?.unregisterReceiver(it) }
            receiver = null
        }
    }

    private fun notifyState(connected: Boolean, message: String?) {
        for (listener in listeners) {
            if (connected) listener.onConnected() else listener.onDisconnected()
            listener.onStateChanged(connected)
            listener.onStateChangedWithMessage(connected, message)
        }
    }

    companion object {
        private val instance = BluetoothManager()

        @JvmStatic
        fun getInstance(): BluetoothManager = instance
    }
}
