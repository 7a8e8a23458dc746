/*
 * This RecyclerView catches any Throwable thrown by its measure pass instead of letting it
 * propagate. It prints the stack trace and also logs it through LogModule.COMMON_UI when that
 * module is enabled.
 */
package com.baidu.navisdk.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.baidu.navisdk.util.common.LogModule

class BNRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        try {
            super.onMeasure(widthSpec, heightSpec)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            // printStackTrace always runs, while the LogModule copy runs only when COMMON_UI is
            // enabled.
            if(LogModule.COMMON_UI.isEnabled()) {
                LogModule.COMMON_UI.printException("BNRecyclerView", ex)
            }
        }
    }
}
