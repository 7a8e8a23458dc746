package com.baidu.navisdk.api.limit

import android.graphics.Rect
import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.limit.data.NavLimitationDetail
import com.baidu.navisdk.api.limit.interfaces.LimitListener

/**
 * Traffic restrictions: asks the server for the restrictions of limit ids, hands the decoded city
 * data to listeners and draws restriction areas on the map.
 */
interface LimitApi : ApiModule {

    fun register() {}

    fun unregister() {}

    fun addListener(listener: LimitListener)

    fun removeListener(listener: LimitListener)

    fun requestLimitIds(limitIds: ArrayList<String>, isLimit: Boolean, carType: Int)

    fun showLimitation(type: Int, limitationList: ArrayList<NavLimitationDetail>, rect: Rect?)

    fun clearOverlay(type: Int)

    override fun initialize() = register()

    override fun release() = unregister()
}
