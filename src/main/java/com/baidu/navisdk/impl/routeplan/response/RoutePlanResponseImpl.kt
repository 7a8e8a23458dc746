/*
 * Holds one route plan response: the base state fields, the classes it carries, and a class-keyed
 * map of payloads that the typed getters read by class.
 */
package com.baidu.navisdk.impl.routeplan.response

import android.os.Bundle
import com.baidu.navisdk.api.routeplan.data.basic.RoutePlanBasicData
import com.baidu.navisdk.api.routeplan.data.brief.RoutePlanBriefData
import java.util.Collections
import java.util.HashMap

class RoutePlanResponseImpl(state: Int, calcRouteId: Int, info: Bundle?, responseType: Int,routeTypes:Array<Class<*>>?,
                        dataMap:Map<Class<*>,Any?>) : com.baidu.navisdk.api.routeplan.data.RoutePlanResponse(
        state, calcRouteId, info, responseType
) {
    private var routeTypes = routeTypes
    /**
     * Copies the caller's map into a new synchronized HashMap, so later changes to the passed map
     * are not seen here.
     */
    private val dataMap: MutableMap<Class<*>, Any?> = Collections.synchronizedMap(
        HashMap(dataMap)
    )

    override fun getResponseClasses(): Array<Class<*>>? {
        return routeTypes;
    }

    // Cancellation is ignored for this response.
    override fun setCancelled(isCanceled: Boolean) {

    }

    override fun getBriefData(): RoutePlanBriefData? {
        // The safe cast gives null when no entry exists for the class and also when the stored
        // value has another type.
        return dataMap.get(RoutePlanBriefData::class.java) as? RoutePlanBriefData
    }

    override fun getBasic(): RoutePlanBasicData? {
        return dataMap.get(RoutePlanBasicData::class.java) as? RoutePlanBasicData
    }

    /**
     * Returns the live synchronized map, not a copy, so entries put through it are seen by
     * getBriefData and getBasic.
     */
    fun getDataMap():MutableMap<Class<*>,Any?>{
        return dataMap
    }
}
