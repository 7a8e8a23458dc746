/*
 * This banner inflates its layout into itself when built and keeps the right arrow view. Callers
 * can attach a click listener to the whole banner and show or hide the arrow.
 */
package com.baidu.navisdk.ui.widget.ugc

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.jar.JarUtils

class BNUgcReportFixBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    var rightArrow: View
    init {
        val nsdkView = JarUtils.inflate(context, R.layout.nsdk_ugc_report_fix_banner_layout, this)
        // The !! throws during construction if the inflated layout has no right_arrow view.
        rightArrow = nsdkView.findViewById<View>(R.id.right_arrow)!!
    }

    fun setBannerClickListener(onClickListener: OnClickListener) {
        // The listener is set on this banner itself.
        setOnClickListener(onClickListener)
    }

    /**
     * This takes View.VISIBLE, INVISIBLE or GONE.
     */
    fun setRightArrowVisibility(visibility: Int) {
        rightArrow.visibility = visibility
    }
}
