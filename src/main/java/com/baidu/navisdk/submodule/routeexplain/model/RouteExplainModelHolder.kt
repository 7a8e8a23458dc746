package com.baidu.navisdk.submodule.routeexplain.model

/**
 * Holds the model resolved from the logic context for the explain service.
 */
class RouteExplainModelHolder(val model: RouteExplainModel)
