/*
 * Draws the 2D guidance panel: turn icon, distance and unit, direction label, road name, link
 * text, an optional progress bar and a bottom car point container, laid out in one of four styles
 * chosen by guidePanelStyle. The init block at the end runs inflateLayout and then bindViews after
 * all properties of this class are initialized, so subclasses can swap the layout via layoutId.
 * updateData resets isShowBorder, applies a style, then updates the label, the links and the
 * bottom container; the border and fuzzy styles set isShowBorder, which makes the label and link
 * updates return early. A global layout listener on the main view tracks its size and calls
 * onGuidePanelSizeChanged when it changes.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideUpdate
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.BottomStateListener
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.BNCommonCornerView
import com.baidu.navisdk.ui.widget.BNCommonProgressView
import com.baidu.navisdk.ui.widget.BNRelativeLayout
import com.baidu.navisdk.util.common.LogModule

/**
 * @des : 2D导航面板视图
 */
open class RGGuidePanel2DView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    uiContext: RouteGuideUiContext? = null
) : BNRelativeLayout(context, attrs, defStyleAttr), GuidePanel {

    /**
     * Passes 0 as defStyleAttr and leaves uiContext null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    protected var guideBottomContainer: RelativeLayout? = null // 底部容器
    protected var mainGuideView: BNCommonCornerView? = null // 主要信息容器
    protected val TAG: String = this.javaClass.simpleName

    // ## borderText 结构 ##
    protected var borderText: TextView? = null // 边框样式 - 道路名

    // ## default 结构 ##
    private var defaultContainer: View? = null
    protected var defaultTurnIcon: ImageView? = null
    protected var defaultMile: TextView? = null // 公里数
    protected var defaultUnit: TextView? = null // 单位
    protected var defaultLabel: TextView? = null // 方向
    protected var bottomRoadName: TextView? = null // 道路
    private var progressView: BNCommonProgressView? = null // 进度条
    private var topLink: TextView? = null // 上方超链
    private var bottomLink: TextView? = null // 下方超链
    var isCarPointShow: Boolean = false// 底部车点面板显示状态
    var isShowBorder: Boolean = false// 显示边框状态
    private var borderContainer: View? = null
    /**
     * -1 never equals a measured width, so the first layout pass always fires the size callback.
     * For example, a first layout of 300x120 reports old width -1 and old height WRAP_CONTENT.
     */
    private var guidePanelWidth = -1
    /**
     * Starts as WRAP_CONTENT and is overwritten with the measured height by layoutListener.
     */
    var guidePanelHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 面板尺寸变化回调
     */
    protected open fun onGuidePanelSizeChanged(
        oldWidth: Int,
        newWidth: Int,
        oldHeight: Int,
        newHeight: Int
    ) {
    }

    // 默认引导样式视图
    protected var defaultGuideStyleView: View? = null

    /** Rounds the panel's corners by [cornerDim] (a dimension resource); none by default. */
    open fun applyCornerRadius(cornerDim: Int?) {}

    // 服务区模糊样式
    protected var serviceAreaFuzzyStyleView: View? = null
    private var fuzzyText: TextView? = null // 模糊显示文字

    /**
     * 加载布局文件
     */
    open fun inflateLayout(context: Context, uiContext: RouteGuideUiContext?) {
        ViewUtils.inflate(context, layoutId(), this, true)
    }

    /**
     * 返回布局ID 留出此方法给子类覆盖
     */
    open fun layoutId(): Int {
        return R.layout.nsdk_layout_rg_mapmode_guide_panel_carlife
    }

    /**
     * 绑定视图
     */
    open fun bindViews(uiContext: RouteGuideUiContext?) {
        guideBottomContainer = findViewById(R.id.bn_rg_main_guide_bottom_container)
        mainGuideView = findViewById(R.id.bnav_rg_default_guide_panel_corner_container)
        // ## borderText 结构 ##
        borderContainer = findViewById(R.id.guide_2d_border_container)
        defaultGuideStyleView = findViewById(R.id.guide_panel_carlife)
        serviceAreaFuzzyStyleView = findViewById(R.id.service_area_fuzzy_guid_panel)
        borderText = findViewById(R.id.guide_2d_border_tv) // 边框样式 - 道路名

        // ## default 结构 ##
        defaultContainer = findViewById(R.id.guide_2d_default_container)
        defaultTurnIcon = findViewById(R.id.turn_icon)
        defaultMile = findViewById(R.id.guide_2d_default_mile) // 公里数
        defaultUnit = findViewById(R.id.guide_2d_default_unit) // 单位
        defaultLabel = findViewById(R.id.guide_2d_default_label) // 方向
        bottomRoadName = findViewById(R.id.bn_rg_main_guide_road_tv) // 底部道路
        progressView = findViewById(R.id.bn_rg_main_guide_progress_view)
        topLink = findViewById(R.id.guide_2d_default_top_link) // 默认样式-上方link
        bottomLink = findViewById(R.id.guide_2d_default_bottom_link) // 默认样式-下方link
        fuzzyText = findViewById(R.id.fuzzy_tv) // 模糊显示文字
        // Size tracking starts only once this registration runs; an override of bindViews that
        // skips super gets no size callbacks.
        mainGuideView?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun updateData(showModel: ClassicGuideUpdate) {
        super.updateData(showModel)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateData: $showModel")
        }
        // 重置边框标识
        isShowBorder = false
        // Any other value changes no style views, but the label, links and container below are
        // still updated.
        when (showModel.guidePanelStyle) {
            // 默认引导样式
            0 -> {
                showDefaultStyle(showModel)
            }
            // 默认引导样式进度条
            1 -> {
                showDefaultStyleWithProgress(showModel)
            }
            // 边框引导样式
            2 -> {
                showBorderStyle(showModel)
            }
            // 模糊样式
            3 -> {
                showFuzzyStyle(showModel)
            }
            else -> {}
        }
        // Runs after the style branch so that it sees the isShowBorder value the branch set.
        updateDefaultLabel(showModel)
        // 更新link显示
        updateTopLinks(showModel)
        // 容器展示
        setContainerVisible(showModel.containerVisible)
    }

    /**
     * 更新关联显示
     */
    open fun updateTopLinks(showModel: ClassicGuideUpdate) {
        // In border and fuzzy styles the link views are left as they were, except that
        // showBorderStyle has already hidden bottomLink.
        if (isShowBorder) return// 边框样式时不显示link
        // Null or empty link text hides both link positions.
        if (TextUtils.isEmpty(showModel.linkText)) {
            topLink?.visibility = GONE
            bottomLink?.visibility = GONE
            return
        }
        topLink?.text = showModel.linkText
        bottomLink?.text = showModel.linkText
        // Placement depends on the label visibility that updateDefaultLabel set just before.
        updateLinkVisibility()
    }

    /**
     * 更新主方向显示
     */
    private fun updateDefaultLabel(showModel: ClassicGuideUpdate) {
        if (isShowBorder) return // 边框样式直接返回
        if (TextUtils.isEmpty(showModel.directionContent)) {
            defaultLabel?.visibility = GONE
        } else {
            defaultLabel?.visibility = VISIBLE
            defaultLabel?.text = showModel.directionContent
        }
    }

    /**
     * 默认引导样式
     */
    private fun showDefaultStyle(showModel: ClassicGuideUpdate) {
        defaultGuideStyleView?.visibility = VISIBLE
        borderContainer?.visibility = GONE
        defaultContainer?.visibility = VISIBLE
        // The icon is made visible even when turnIconRes is 0, unlike in the border style.
        defaultTurnIcon?.setImageResource(showModel.turnIconRes)
        defaultTurnIcon?.visibility = VISIBLE
        defaultMile?.text = showModel.distance
        defaultUnit?.text = showModel.distanceUnit
        // exitDirectionName is used only when nextRoadName is null; an empty name is not replaced.
        bottomRoadName?.text = showModel.nextRoadName ?: showModel.exitDirectionName
        bottomRoadName?.visibility = VISIBLE
        // The bottom container follows isCarPointShown, which reflects the last
        // setContainerVisible or hideBottomContainer call.
        updateBottomContainerVisibility()
        progressView?.visibility = GONE
        serviceAreaFuzzyStyleView?.visibility = GONE // 隐藏模糊样式
    }

    /**
     * 边框引导样式
     */
    open fun showBorderStyle(showModel: ClassicGuideUpdate) {
        isShowBorder = true
        defaultGuideStyleView?.visibility = VISIBLE
        borderContainer?.visibility = VISIBLE
        // Only in overseas mode is a road name containing the marker text replaced by fixed
        // English text. The replacement is written into the model's linkText, so the model carries
        // it afterwards.
        if (NavConfig.getInstance().isOverseas()) {
            if (showModel.roadName?.contains("无数据道路") == true) {
                showModel.linkText = "Driving on a data-free road"
                borderText?.text = showModel.linkText
            } else {
                borderText?.text = showModel.nextRoadName ?: showModel.roadName
            }
        } else {
            borderText?.text = showModel.nextRoadName ?: showModel.roadName
        }
        defaultTurnIcon?.setImageResource(showModel.turnIconRes)
        // A resource id of 0 means no icon, so the icon view is removed from the layout.
        if (showModel.turnIconRes != 0) {
            defaultTurnIcon?.visibility = VISIBLE
        } else {
            defaultTurnIcon?.visibility = GONE
        }
        defaultContainer?.visibility = GONE
        bottomRoadName?.visibility = GONE
        bottomLink?.visibility = GONE // 底部link
        // This also clears isCarPointShow, so a later default style keeps the container hidden
        // unless setContainerVisible(true) runs.
        hideBottomContainer()
        progressView?.visibility = GONE
        serviceAreaFuzzyStyleView?.visibility = GONE // 隐藏模糊样式
    }

    /**
     * 更新底部容器显示状态
     */
    open fun updateBottomContainerVisibility() {
        guideBottomContainer?.visibility = if (isCarPointShown) VISIBLE else GONE
    }

    /**
     * Open so subclasses can base bottom container visibility on another source.
     */
    open val isCarPointShown: Boolean
        get() = isCarPointShow

    /**
     * 隐藏底部容器
     */
    open fun hideBottomContainer() {
        guideBottomContainer?.visibility = GONE
        isCarPointShow = false
    }

    /**
     * 默认引导样式进度条
     */
    private fun showDefaultStyleWithProgress(showModel: ClassicGuideUpdate) {
        defaultGuideStyleView?.visibility = VISIBLE
        borderContainer?.visibility = GONE
        defaultContainer?.visibility = VISIBLE
        defaultTurnIcon?.setImageResource(showModel.turnIconRes)
        defaultTurnIcon?.visibility = VISIBLE
        defaultMile?.text = showModel.distance
        defaultUnit?.text = showModel.distanceUnit
        bottomRoadName?.text = showModel.nextRoadName ?: showModel.exitDirectionName
        bottomRoadName?.visibility = VISIBLE
        updateBottomContainerVisibility()
        progressView?.visibility = VISIBLE
        serviceAreaFuzzyStyleView?.visibility = GONE // 隐藏模糊样式
    }

    /**
     * Also sets isShowBorder, so label and link updates are skipped. The whole default style view
     * is hidden and only the fuzzy text, filled from nextRoadName, is shown.
     */
    open fun showFuzzyStyle(showModel: ClassicGuideUpdate) {
        isShowBorder = true
        defaultGuideStyleView?.visibility = GONE
        defaultTurnIcon?.visibility = GONE
        hideBottomContainer()
        progressView?.visibility = GONE
        fuzzyText?.text = showModel.nextRoadName
        serviceAreaFuzzyStyleView?.visibility = VISIBLE // 显示模糊样式
    }

    /**
     * 更新link显示
     */
    private fun updateLinkVisibility() {
        // A visible direction label pushes the link below it; with no label, the link takes the
        // top position instead.
        if (defaultLabel?.visibility == VISIBLE) {
            topLink?.visibility = GONE
            bottomLink?.visibility = VISIBLE
        } else {
            topLink?.visibility = VISIBLE
            bottomLink?.visibility = GONE
        }
    }

    /**
     * These overrides only delegate to the inherited implementation.
     */
    override fun setIndexOf(index: Int?) {
        super.setIndexOf(index)
    }


    override fun clear() {
        super.clear()
    }

    override fun onStateChanged(index: Int, flag: Boolean) {
        super.onStateChanged(index, flag)
    }

    override fun setBottomStateListener(listener: BottomStateListener?) {
        super.setBottomStateListener(listener)
    }

    override fun setSupportAnimator(support: Boolean) {
        super.setSupportAnimator(support)
    }

    /**
     * 设置底部容器是否展示
     * @param show
     */
    override fun setContainerVisible(show: Boolean) {
        // Sets the flag and the visibility directly, without going through isCarPointShown.
        super.setContainerVisible(show)
        isCarPointShow = show
        guideBottomContainer?.visibility = if (show) VISIBLE else GONE
    }

    override fun reset() {
        super.reset()
    }

    /**
     * 设置进度条
     */
    override fun setProgress(progress: Float) {
        // Zero or negative progress hides the bar and returns without passing the value to the
        // view; for example, 0f hides it and any positive value shows it.
        if (progress <= 0) {
            progressView?.visibility = GONE
            return
        }
        progressView?.visibility = VISIBLE
        progressView?.run {
            setCurProgress(progress)
            // The background and content gradient colors are re-applied on every positive call,
            // before invalidate triggers a redraw.
            val bgPaintColor = intArrayOf(
                Color.parseColor("#33FFFFFF"), Color.parseColor("#00FFFFFF")
            )
            setBackGroundPaintColor(bgPaintColor)
            val inPaintColor = intArrayOf(
                Color.parseColor("#0000D483"),
                Color.parseColor("#FF00D483"),
                Color.parseColor("#FF00D483")
            )
            setContentPaintColor(inPaintColor)
            invalidate()
        }
    }

    /**
     * 主视图尺寸变化回调
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // The new size is stored before comparing, so the callback fires only when width or height
        // differs from the previous pass; passes at the same size do nothing.
        mainGuideView?.let { view ->
            val oldWidth = guidePanelWidth
            val oldHeight = guidePanelHeight
            guidePanelWidth = view.width
            guidePanelHeight = view.height
            if (oldWidth != view.width || oldHeight != view.height) {
                onGuidePanelSizeChanged(oldWidth, view.width, oldHeight, view.height)
            }
        }
    }

    // 所有属性初始化之后再加载布局并绑定视图
    init {
        // Kept last so that layoutListener and the other property initializers above have run
        // before bindViews registers the listener. Overrides called from here still run before a
        // subclass's own property initializers.
        inflateLayout(context, uiContext)
        bindViews(uiContext)
    }
}
