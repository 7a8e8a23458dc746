package com.baidu.navisdk.b4nav.func.virtualhuman

import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.b4nav.framework.func.CoreFunc
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository
import com.baidu.navisdk.framework.AccountManager

/**
 * The virtual guide ("digital man") of the route result page: a page loaded after the host set
 * one up plans again with the city's preference.
 */
open class VirtualHumanFunc<C : NavContext>(context: C) : CoreFunc<BaseRepository, C>(context) {

    init {
        repository = BaseRepository()
    }

    /** Whether the host has a virtual guide set up. */
    val isVirtualHuman: Boolean
        get() = AccountManager.getDigitalManBundle() != null

    override fun getFuncName(): String = "VirtualHuman"
}
