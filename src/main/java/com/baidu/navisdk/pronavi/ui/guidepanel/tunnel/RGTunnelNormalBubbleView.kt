/*
 * Draws the normal tunnel bubble, which shows an image beside the distance at half opacity.
 * onBubbleLayoutChanged loads the given image id into sub_view, and that view is also the fade-out
 * animation target. Widths reserve a square the size of the bubble's height for the image.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.tunnel

import android.util.AttributeSet
import android.widget.ImageView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * 隧道普通气泡，需要展示图片
 *
 */

internal class RGTunnelNormalBubbleView constructor(style:Int,uiContext: RouteGuideUiContext, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :TunnelBubbleView(style,uiContext, attrs, defStyleAttr) {
    // 除了距离还需要展示图片的view
    private var subImageView: ImageView? = null

    init {
        bubbleAlpha = 0.5f
    }

    override fun onBubbleLayoutChanged(id: Int) {
        super.onBubbleLayoutChanged(id)
        subImageView?.setImageResource(id)
    }

    override fun findViews(uiContext: RouteGuideUiContext) {
        super.findViews(uiContext)
        subImageView = findViewById(R.id.sub_view)
        // Only the image fades out, not the distance text.
        mFadeOutAnimationView = subImageView
    }


    override fun getTopBubbleHeight(uiContext: RouteGuideUiContext, orientation: Int): Int {
        return if (isUseICarLayout(uiContext, orientation)) {
            R.layout.nsdk_layout_icar_tunnel_normal_bubble_view
        } else {
            R.layout.nsdk_layout_rg_tunnel_normal_bubble_view
        }
    }

    // 文本宽度加上气泡高度
    override fun getTextWidth(big: Boolean): Int {
        // For example, a 100px text width with a 40px big bubble height gives 140px. The height
        // adds a square slot for the image.
        return super.getTextWidth(big) + getBigBubbleHeight(big)
    }
    // 气泡变小之后，仅仅展示类似于正方形的内容
    override fun getSmallBubbleWidth(): Int {
        // The small bubble width equals its own height, which makes it square.
        return getBigBubbleHeight(false)
    }



    override val logTag: String
        get() = "RGTunnelNormalBubbleVIew"

}
