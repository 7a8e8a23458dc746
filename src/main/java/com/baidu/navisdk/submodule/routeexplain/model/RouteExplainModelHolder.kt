/*
 * Wraps one RouteExplainModel so services reach it through a single reference.
 */
package com.baidu.navisdk.submodule.routeexplain.model

import com.baidu.navisdk.b4nav.service.routeexplain.RouteExplainModel

class RouteExplainModelHolder(val model: RouteExplainModel)
