package com.baidu.navisdk.ugc.report.ui.innavi.main

/** A panel that asks the driver to verify a reported event; it counts down and is destroyed. */
abstract class VerifyPanel {

    /** How many verify panels were shown before this one. */
    abstract fun setCount(count: Int)

    /** The countdown's progress. */
    abstract fun onTick(progress: Long)

    abstract fun onDestroy()
}
