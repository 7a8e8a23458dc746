package com.baidu.navisdk.pronavi.logic.service.mab

/** Switches the guided route between main and side road, bridge and ground, tunnel in and out. */
interface MabService {

    /** source: 0 a tap, 1 the voice (whose result is spoken). */
    fun switchMab(type: Int, source: Int)
}
