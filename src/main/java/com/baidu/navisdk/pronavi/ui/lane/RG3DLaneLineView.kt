package com.baidu.navisdk.pronavi.ui.lane

import android.content.Context
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.laneline.view.LaneLineDisplay

/**
 * The lane line of the 3D guide panel: the lanes of the guidance in a row, the lanes to take
 * selected; its owner hears when its size changes.
 */
class RG3DLaneLineView(context: Context) : LaneLineDisplay(false, context) {

    fun interface OnSizeChangeCallback {
        fun onSizeChange(width: Int, height: Int)
    }

    var mOnSizeChangeCallback: OnSizeChangeCallback? = null

    /** Shows the lanes of [laneInfo], those at [selectedIndexes] selected. */
    fun setLaneData(selectedIndexes: ArrayList<Int>?, laneInfo: LaneInfo?) = updateLaneLine(selectedIndexes, laneInfo)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mOnSizeChangeCallback?.onSizeChange(w, h)
    }

    fun release() {
        mOnSizeChangeCallback = null
        removeAllViews()
    }
}
