/*
 * Supplies the context's RouteExplainModel as a function, which lets RGRouteExplainService use it
 * as a lazy initializer.
 */
package com.baidu.navisdk.submodule.routeexplain.service

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.b4nav.service.routeexplain.RouteExplainModel

class ExplainModelProvider(private val context: BaseLogicContext) : () -> RouteExplainModel {
    override fun invoke(): RouteExplainModel {
        return context.getLogicModel(RouteExplainModel::class.java)
    }
}
