package com.baidu.navisdk.impl.yellowtip.data

/** The yellow tips of one route, under the name the yellow tip client keeps them by. */
typealias YellowTipData = YellowTipRouteData
