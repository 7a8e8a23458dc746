package com.baidu.navisdk.api.recommendservice.destrec.interfaces

/** Told that the engine's parking data updated. */
interface ParkListener {

    fun onParkUpdated()
}
