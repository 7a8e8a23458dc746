package com.baidu.navisdk.api.yellowtip.data

/** A card of the route result: the yellow tips of one tip type on a route. */
typealias CardData = YellowTipTab
