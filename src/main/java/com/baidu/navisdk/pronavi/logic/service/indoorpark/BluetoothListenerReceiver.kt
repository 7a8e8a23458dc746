package com.baidu.navisdk.pronavi.logic.service.indoorpark

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hears Bluetooth being switched: tells [listener] true once it is on, false once it is off. */
class BluetoothListenerReceiver(private val listener: (Boolean) -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> listener(true)
            BluetoothAdapter.STATE_OFF -> listener(false)
        }
    }
}
