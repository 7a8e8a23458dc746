package com.baidu.navisdk.module.routeresultbase.logic.calcroute.msgreceiver

import com.baidu.navisdk.service.routeplan.BNRoutePlanService

/**
 * The route-plan service's receiver of the planer's messages, set on the planer while the
 * service is started.
 */
class CalcRouteMsgReceiver(val service: BNRoutePlanService<*>)
