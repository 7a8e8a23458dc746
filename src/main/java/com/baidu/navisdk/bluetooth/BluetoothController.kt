package com.baidu.navisdk.bluetooth

/** The Bluetooth audio state under the name the audio-mode service uses. */
typealias BluetoothController = BluetoothManager
