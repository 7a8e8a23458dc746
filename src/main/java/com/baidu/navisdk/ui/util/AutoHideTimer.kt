package com.baidu.navisdk.ui.util

import android.os.CountDownTimer

/**
 * Counts down the time a panel stays before it hides itself: [onTick] every [interval] ms (the
 * whole time by default), [onFinish] when the time is up.
 */
abstract class AutoHideTimer @JvmOverloads constructor(millisInFuture: Long, interval: Long = millisInFuture) :
    CountDownTimer(millisInFuture, interval) {

    override fun onTick(millisUntilFinished: Long) {}
}
