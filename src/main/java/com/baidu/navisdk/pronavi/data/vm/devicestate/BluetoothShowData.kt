/*
 * Mutable holder for a Bluetooth indicator: visibility, signal text and its color, plus a drawable
 * icon with an optional icon URL.
 */
package com.baidu.navisdk.pronavi.data.vm.devicestate

import com.baidu.navisdk.embed.R

data class BluetoothShowData(var visible: Boolean, var signalText: String, var signalTextColor: Int,
                             var icon: Int = R.drawable.nsdk_drawable_ic_indoor_bluetooth_enable, var iconUrl: String? = null) {
    /**
     * The visible flag is printed under the label isShowBluetooth.
     */
    override fun toString(): String =
        "RGBluetoothShowData(isShowBluetooth=$visible, signalText=$signalText, signalTextColor=$signalTextColor, icon=$icon, iconUrl=$iconUrl)"
}
