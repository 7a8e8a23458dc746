/*
 * Holds the destination figures shown to the user as ready-made strings, plus an integer
 * trafficLight value. reset returns every field to its initial empty or zero value.
 */
package com.baidu.navisdk.pronavi.data

/**
 * 目的地信息
 */
class DestinationShowModel{

    var remainDistS:String = ""

    var remainTimeS:String = ""

    var arriveTimeS:String = ""

    var trafficLight:Int = 0

    fun reset(){
        remainDistS = ""
        remainTimeS = ""
        arriveTimeS = ""
        trafficLight = 0
    }

    override fun toString(): String {
        return "DestinationShowModel{" +
                "remainDistS='" + remainDistS + '\'' +
                ", remainTimeS='" + remainTimeS + '\'' +
                ", arriveTimeS='" + arriveTimeS + '\'' +
                ", trafficLight=" + trafficLight +
                '}'
    }
}
