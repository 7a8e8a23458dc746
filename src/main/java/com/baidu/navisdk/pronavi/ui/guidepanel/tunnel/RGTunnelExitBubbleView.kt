/*
 * Draws the tunnel exit bubble, which shows either a fixed "出口" label or an image next to the
 * distance text that TunnelBubbleView draws. Three flags decide what is shown. imageShown comes
 * from the id given to onBubbleLayoutChanged, smallMode copies isNear from each PointDynamicData,
 * and bigBubble is the base class's size state. Each path that changes a flag or the bubble size
 * calls onBubbleUpdated, which sets the visibility of the image and the label again. getTextWidth
 * reads those visibilities, so the width it gives matches the last onBubbleUpdated call.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.tunnel

import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelDynamicShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.TextFitUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 隧道出口气泡
 *
 */

internal class RGTunnelExitBubbleView constructor(style:Int, uiContext: RouteGuideUiContext, attrs: AttributeSet? = null, defStyleAttr: Int = 0):TunnelBubbleView(style, uiContext, attrs, defStyleAttr) {
    // 除了距离还需要展示图片的view
    private var subImageView:ImageView?=null
    private var subView: TextView?=null
    // 当前是否展示了子View的图片，如果没有则展示文字
    private var imageShown = false
    // 数据模型中的 isNear 状态
    private var smallMode: Boolean = false
    init {
        // The exit bubble is drawn fully opaque, while the normal bubble uses 0.5.
        bubbleAlpha = 1.0f
    }

    override fun onBubbleLayoutChanged(id: Int) {
        super.onBubbleLayoutChanged(id)
        // An id of -1 means no image, and onBubbleUpdated then shows the label. Any other id is
        // loaded into subImageView, which then replaces the label on a big bubble.
        imageShown = id != -1
        if (imageShown) {
            subImageView?.setImageResource(id)
        }
        onBubbleUpdated()
    }

    override fun updateText(pointDynamicData: TunnelDynamicShowModel.PointDynamicData) {
        // Visibility is refreshed only when isNear changes, not on every distance update. The base
        // class still updates the text each time.
        if(smallMode != pointDynamicData.isNear){
            smallMode = pointDynamicData.isNear
            onBubbleUpdated()
        }
        super.updateText(pointDynamicData)
    }


    override fun findViews(uiContext:RouteGuideUiContext) {
        super.findViews(uiContext)
        subView = findViewById(R.id.sub_view)
        subView?.text = "出口"
        // The fade-out animation runs on the whole top container, so the label or image fades out
        // together with the distance.
        mFadeOutAnimationView = findViewById(R.id.top_bubble_container)
        subImageView = findViewById(R.id.sub_image)
    }

    /**
     * Returns a layout resource id, chosen by whether the iCar layout applies in this orientation.
     */
    override fun getTopBubbleHeight(uiContext: RouteGuideUiContext, orientation: Int): Int {
        return if (isUseICarLayout(uiContext,orientation)) {
            R.layout.nsdk_layout_icar_tunnel_exit_bubble_view
        } else {
            R.layout.nsdk_layout_rg_tunnel_exit_bubble_view
        }
    }

    /**
     * Gives the bubble height in pixels for the big or small state, from iCar or standard
     * dimensions.
     */
    override fun getBigBubbleHeight(big:Boolean): Int {
        return JarUtils.getResources().getDimensionPixelOffset(if(isUseICarLayout(uiContext)){
             if(big){
                 R.dimen.nsdk_icar_tunnel_guide_normal_bubble_height
             }else{
                 R.dimen.nsdk_icar_tunnel_guide_exit_small_bubble_height
             }
        } else {
            if(big){
                R.dimen.nsdk_rg_tunnel_guide_top_bubble_big_height
            }else{
                R.dimen.nsdk_rg_tunnel_guide_exit_top_bubble_small_height
            }
        })
    }

    override fun getTextWidth(big:Boolean) :Int{
        var width = 0
        // The label is measured with textView, the distance view, and not with subView. If the
        // label is hidden, the icon size is added when the image is visible. With both hidden,
        // only the base width is returned.
        if(subView?.visibility == View.VISIBLE){
            width = TextFitUtils.measureTextWidth(
                textView,
                subView?.text.toString()
            )
        }else{
            width = subImageView?.let {
                if(it.visibility == VISIBLE){
                    getSubIconSize()
                }else 0
            } ?: 0
        }
        return super.getTextWidth(big) + width
    }


    override fun onBubbleUpdated(){
        if(LogModule.PRO_NAV.isLoggable()){
            LogModule.PRO_NAV.e(logTag,"refreshSubView: $smallMode, $imageShown, $bigBubble")
        }
        // There are three cases. A near, big bubble with no image hides both and shows only the
        // distance. A big bubble with an image shows only the image. Every other case shows only
        // the label, for example a small bubble even when an image id is set.
        if(smallMode && !imageShown && bigBubble){
            if(subImageView?.visibility == VISIBLE){
                subImageView?.visibility = View.GONE
            }
            if(subView?.visibility == VISIBLE){
                subView?.visibility = View.GONE
            }
        }else if(imageShown && bigBubble){
            if(subImageView?.visibility == View.GONE){
                subImageView?.visibility = VISIBLE
            }
            if(subView?.visibility == VISIBLE){
                subView?.visibility = View.GONE
            }
        }else{
            if(subImageView?.visibility == VISIBLE){
                subImageView?.visibility = View.GONE
            }
            if(subView?.visibility == View.GONE){
                subView?.visibility = VISIBLE
            }
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                logTag,
                "refreshSubView: ${subImageView?.visibility}, ${subView?.visibility}"
            )
        }
    }

    /**
     * The icon size in pixels for the current layout, which getTextWidth adds when the image is
     * visible.
     */
    fun getSubIconSize() :Int{
        return JarUtils.getResources().getDimensionPixelOffset(if(isUseICarLayout(uiContext)) {
            R.dimen.nsdk_icar_tunnel_guide_bubble_icon_size
        }else{
            R.dimen.nsdk_tunnel_guide_bubble_icon_size
        })
    }

    /**
     * Picks the background drawable by bubble size and layout. It is passed to scaleView.
     */
    fun getBubbleBackground(big: Boolean): Int {
        return if(big){
            if(isUseICarLayout(uiContext)){
                R.drawable.nsdk_rg_tunnel_guide_icar_exit_big_bubble_bg
            }else{
                R.drawable.nsdk_rg_tunnel_guide_exit_big_bubble_bg
            }
        } else {
            if(isUseICarLayout(uiContext)){
                R.drawable.nsdk_rg_tunnel_guide_icar_exit_small_bubble_bg
            }else{
                R.drawable.nsdk_rg_tunnel_guide_exit_small_bubble_bg
            }
        }
    }

    override fun setToBigBubble() {
        super.setToBigBubble()
        (if(isUseICarLayout(uiContext)){
            R.dimen.nsdk_icar_tunnel_guide_bubble_mile_unit_size
        }else{
            R.dimen.nsdk_tunnel_guide_bubble_chinese_size
        }).let {
            val unitSize = JarUtils.getResources().getDimensionPixelOffset(it)
            subView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize.toFloat())
        }
        // A big bubble may show the image instead of the label, so visibility is worked out again
        // after the font changes.
        onBubbleUpdated()
        uiContext.uiAdapterService?.scaleView(mBubbleView, getBubbleBackground(true))
    }

    override fun setToSmallBubble() {
        super.setToSmallBubble()
        (if(isUseICarLayout(uiContext)){
            R.dimen.nsdk_icar_tunnel_guide_exit_small_bubble_size
        }else{
            R.dimen.nsdk_tunnel_guide_exit_small_bubble_size
        }).run {
            val unitSize = JarUtils.getResources().getDimensionPixelOffset(this)
            subView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize.toFloat())
        }
        // A small bubble shows only the label, so visibility is worked out again here.
        onBubbleUpdated()
        uiContext.uiAdapterService.scaleView(mBubbleView, getBubbleBackground(false))
    }

    override val logTag:String
    get() {
        return "RGTunnelExitBubble"
    }


}
