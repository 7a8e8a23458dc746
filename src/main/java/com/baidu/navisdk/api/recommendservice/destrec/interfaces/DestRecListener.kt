package com.baidu.navisdk.api.recommendservice.destrec.interfaces

/** Told that the engine's destination recommendation changed (the engine's arg). */
interface DestRecListener {

    fun onDestRecChanged(state: Int)
}
