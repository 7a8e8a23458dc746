package com.baidu.navisdk.api.routeguide.guidance.interfaces

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.routeguide.guidance.data.FirstGuideData

/** The guide panel's data during guidance: created on initialize, dropped on release. */
interface RouteGuideGuidance : ApiModule {
    fun onCreate() {}

    fun onDestroy() {}

    override fun initialize() = onCreate()

    override fun release() = onDestroy()

    fun getFirstGuideInfo(status: Int, isNaviChanged: Boolean): FirstGuideData?

    fun addGuidanceListener(listener: GuidanceListener)

    fun removeGuidanceListener(listener: GuidanceListener)

    /** Adds the listener when one is given. */
    fun addListener(listener: GuidanceListener?) {
        listener?.let { addGuidanceListener(it) }
    }

    fun removeListener(listener: GuidanceListener) = removeGuidanceListener(listener)
}
