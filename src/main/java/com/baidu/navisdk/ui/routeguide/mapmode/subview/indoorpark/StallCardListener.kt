package com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark

/** The stall card of the indoor park view was tapped. */
interface StallCardListener {
    fun onClick()
}
