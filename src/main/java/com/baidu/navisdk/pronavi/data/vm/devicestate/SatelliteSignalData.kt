/*
 * Mutable holder for a satellite signal indicator: visibility, GPS icon, signal text and color, a
 * numeric signal value and a BeiDou flag.
 */
package com.baidu.navisdk.pronavi.data.vm.devicestate

data class SatelliteSignalData(var show: Boolean, var gpsIconId: Int, var signalText: String, var signalTextColor: Int,
                               var gpsSignal: Int,var supportBeiDou:Boolean) {
    override fun toString(): String =
        "RGSatelliteSignalData(isShow=$show, gpsIconId=$gpsIconId, signalText=$signalText, signalTextColor=$signalTextColor, gpsSignal=$gpsSignal, supportBeiDou=$supportBeiDou)"
}
