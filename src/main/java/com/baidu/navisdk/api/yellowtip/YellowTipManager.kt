package com.baidu.navisdk.api.yellowtip

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.autoinject.annotation.Inject

/**
 * The yellow-tip api holder. The implementation belongs to the yellow-tip module, which is built
 * apart from the guidance core, so it is found by its name.
 */
object YellowTipManager : LazyApiHolder<YellowTipClient>() {

    private const val IMPL = "com.baidu.navisdk.impl.yellowtip.YellowTipImpl"

    @Inject
    override fun createApi(): YellowTipClient? =
        runCatching { Class.forName(IMPL).getDeclaredConstructor().newInstance() as YellowTipClient }.getOrNull()

    /** The api, or null where the yellow-tip module is not built in. */
    @JvmStatic
    fun getApiOrNull(): YellowTipClient? = runCatching { getApi() }.getOrNull()

    @JvmStatic
    fun getInstance(): YellowTipManager = this

    /** The main tip with the id, searching the routes in order; null when none has it. */
    fun getTip(tipId: Int): YellowTip? =
        getApiOrNull()?.getMainTips()?.flatten()?.firstOrNull { it.id == tipId }
}
