package com.baidu.navisdk.cruise.logic.func

import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.pageframe.logic.BNLogicFunc

/**
 * 巡航功能基类: a func of a cruise page. A stop reaches subclasses as [onStop] with the flag that
 * says whether the page stays online.
 */
abstract class CruiseFunc<C : CruiseContext>(context: C) : BNLogicFunc<C>(context) {

    override fun onStop() {
        super.onStop()
        onStop(false)
    }

    protected open fun onStop(isOnline: Boolean) {
    }
}
