package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.OverlayItem2

/**
 * 接驳记录 of a route: its hash, the line, the bubble text, the end mark and the bubble pattern.
 */
class TranshipData {
    var destRouteMd5: String? = null
    var lineData: OverlayItem2? = null
    var needClear = false
    var bibleLine: OverlayItem2? = null
    var endLine: OverlayItem2? = null
    var biblePattern: OverlayItem2? = null
}
