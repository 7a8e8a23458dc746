package com.baidu.navisdk.module.pronavi.model

/**
 * What the navigation page keeps for the whole guidance, across its frames: the display mode
 * (1 is dark) and the float guide view's flags.
 */
object ProNaviModel {

    /** The page's display mode; 1 shows the map dark. */
    @JvmField
    var displayMode = 0

    /** The user closed the float guide view: it is not offered again during this guidance. */
    @JvmField
    var hasClosedFloatView = false

    /** The float view's showing was reported once. */
    @JvmField
    var floatViewStatReported = false
}
