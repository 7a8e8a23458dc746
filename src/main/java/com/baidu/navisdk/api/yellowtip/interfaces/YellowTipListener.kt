package com.baidu.navisdk.api.yellowtip.interfaces

/** Told which yellow tip data changed: 0 main tips, 10 and 11 secondary tips, 13 cards. */
interface YellowTipListener {

    fun onChanged(type: Int)
}
