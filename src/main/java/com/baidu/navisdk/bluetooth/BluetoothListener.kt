/*
 * BluetoothManager calls onConnected or onDisconnected, then onStateChanged and
 * onStateChangedWithMessage, on each broadcast; it calls none of the others.
 */
package com.baidu.navisdk.bluetooth

import android.os.Bundle

/**
 * 蓝牙音频设备的连接状态回调
 */
interface BluetoothListener {
    fun onConnected()

    fun onReset()

    fun onDisconnected()

    fun onStatus(status: String?)

    fun onStateChanged(state: Boolean)

    fun onStateChangedWithMessage(state: Boolean, message: String?)

    fun onBundleReceived(bundle: Bundle?)
}
