/*
 * Builds and refreshes a navigation panel that shows a recommendation along the route. createView
 * inflates the layout through the DataCenterLiteBizContext, binds the child views and wires taps
 * to a PanelActionListener. updateRecommendData stores the latest AccidentPanelData and fills in
 * the title, distance, unit, icon and detail text. It re-applies colours and the layered
 * background only when the data id changes. updateLoopText and updateChatsData switch the bottom
 * area between a scrolling marquee and a divider. Data given before the view exists is kept in
 * panelData and replayed by bindViews, so updates may come before or after createView.
 */
package com.baidu.navisdk.pronavi.ui.recommend.accident

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.api.recommendservice.accident.data.BackgroundColor
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.DataCenterLiteBizContext
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentPanelData
import com.baidu.navisdk.pronavi.widget.BNMarqueeFadeTextView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.bumptech.glide.Glide

/**
 * tag is passed only to inflateView when the layout is created; log lines use the companion TAG
 * instead.
 */
class AlongDestRecommendPanelView(private val tag: String) {

    private var contentView: View? = null
    private var listener: PanelActionListener? = null

    private var context: DataCenterLiteBizContext? = null

    private var panelRootView: View? = null
    private var panelView: View? = null
    private var titleView: TextView? = null
    private var metersView: TextView? = null
    private var unitView: TextView? = null
    private var iconView: ImageView? = null
    private var detailView: TextView? = null
    private var loopView: BNMarqueeFadeTextView? = null

    private var detailLayout: RelativeLayout? = null

    private var alongPanelView: ViewGroup? = null
    private var dividerLayout: View? = null
    /**
     * Id of the data whose colours were last applied. updateRecommendData compares it with each
     * new dataId, so styling runs once per data switch and not on every refresh.
     */
    @Volatile
    private var lastDataId = ""

    /**
     * Latest non-null data, read by the tap handlers and replayed by bindViews. While it is null,
     * taps are dropped.
     */
    @Volatile
    private var panelData: AccidentPanelData? = null

    fun setListener(listener: PanelActionListener?) {
        this.listener = listener
    }

    fun pauseMarquee() {
        loopView?.stop()
    }

    /**
     * Stacks five layers, each inset further from the edge so the outer ones show as bands:
     * shadow, white fill, outer gradient border, inner gradient fill and a white stroke ring.
     * Corner radii shrink by the same amounts as the insets so the curves stay concentric. Any
     * exception, including an unset context or a missing shadow drawable, makes it return null,
     * and that null then replaces the panel background.
     */
    private fun buildPanelBackground(outBg: BackgroundColor?, inBg: BackgroundColor?): Drawable? {
        try {
            val bgRadiusDim = JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.navi_dimens_10dp)
                .toFloat()
            val bgShadowDim = JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_ne_charge_bg_shadow_width)
            val bgWidthDim = JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_destination_recommend_panel_bg_width)
            val bgRingDim = JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_destination_recommend_panel_white_stroke)

            val layerList = mutableListOf<Drawable>()
            // 阴影层，圆角以下各层最大
            val bgShadowDrawable = context?.getDrawable(R.drawable.bnav_rg_panel_shadow_bg)
            // !! throws when the context or the drawable is null; the catch below turns that into
            // a null result.
            layerList.add(bgShadowDrawable!!)

            // 背景白色层，形成圆角
            val bottomRadius = bgRadiusDim
            val bgFullFillDrawable = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = bottomRadius
            }
            layerList.add(bgFullFillDrawable)

            // 背景边缘渐变层
            val bgBorderDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                outBg?.getColorArray()?.toIntArray()
            ).apply {
                cornerRadius = bottomRadius
            }
            layerList.add(bgBorderDrawable)

            // 背景渐变层，用于遮住多余颜色
            val bgGradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                inBg?.getColorArray()?.toIntArray()
            ).apply {
                // Inset bgWidthDim further than the border layer, so the radius drops by the same
                // amount. For example, a 30 px radius and a 4 px width give 26 px, leaving a 4 px
                // band of the outer gradient visible around it.
                cornerRadius = bottomRadius - bgWidthDim
            }
            layerList.add(bgGradientDrawable)

            // 内环白色边缘
            val bgCharacterRingDrawable = GradientDrawable().apply {
                setStroke(bgRingDim, Color.WHITE)
                // Inset again by the ring width, for example 30 - 4 - 2 = 24 px; this layer is
                // given only a white stroke.
                cornerRadius = bottomRadius - bgWidthDim - bgRingDim
            }
            layerList.add(bgCharacterRingDrawable)

            // Layer indexes follow the add order above: 0 (shadow) fills the bounds, 1 and 2 sit
            // inside the shadow width, 3 a further bgWidthDim in, and 4 a further ring width in.
            // Changing the add order would pair these insets with the wrong layers.
            return LayerDrawable(layerList.toTypedArray()).apply {
                // 注意缩进，圆角以下各层最大
                setLayerInset(0, 0, 0, 0, 0)
                setLayerInset(1, bgShadowDim, bgShadowDim, bgShadowDim, bgShadowDim)
                setLayerInset(2, bgShadowDim, bgShadowDim, bgShadowDim, bgShadowDim)
                setLayerInset(3, bgShadowDim + bgWidthDim, bgShadowDim + bgWidthDim, bgShadowDim + bgWidthDim, bgShadowDim + bgWidthDim)
                setLayerInset(4, bgWidthDim + bgShadowDim + bgRingDim, bgWidthDim + bgShadowDim + bgRingDim, bgWidthDim + bgShadowDim + bgRingDim, bgWidthDim + bgShadowDim + bgRingDim)

            }

        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Looks up the child views by id and attaches the tap handlers. A null itemView leaves every
     * view field as it was.
     */
    private fun bindViews(itemView: View?) {
        itemView?.let { view ->
            panelRootView = view.findViewById(R.id.bnav_rg_recommend_panel_root)
            panelView = view.findViewById(R.id.bnav_rg_recommend_panel)
            titleView = view.findViewById(R.id.bnav_rg_recomend_title)
            metersView = view.findViewById(R.id.bnav_rg_accident_after_meters)
            unitView = view.findViewById(R.id.bnav_rg_accident_after_unit)
            loopView = view.findViewById(R.id.bnav_rg_accident_loop_recommend)
            dividerLayout = view.findViewById(R.id.divider_layout)
            detailLayout = view.findViewById(R.id.accident_element_detail)
            iconView = view.findViewById(R.id.accident_icon)
            detailView = view.findViewById(R.id.accident_detail)
            alongPanelView = view.findViewById(R.id.bnav_rg_along_panel)


            bindClickListeners()

            // Data set before the views existed is replayed here. lastDataId is cleared first so
            // the id check passes and colours and the background are applied to the new views too.
            if (panelData != null) {
                lastDataId = ""
                updateRecommendData(panelData)
            }
        }
    }

    /**
     * A colour of 0 means unset, so that view keeps its layout colour; this also means fully
     * transparent black can never be applied. The detail box and panel backgrounds are replaced
     * only when their values are present.
     */
    private fun updatePanelStyle(panelData: AccidentPanelData?) {
        if (panelData == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updatePanelStyle panelData is null")
            }
            return
        }
        panelData.titleTextColor.takeIf { it != 0 }?.let {
            titleView?.setTextColor(it)
        }
        panelData.metersTextColor.takeIf { it != 0 }?.let {
            metersView?.setTextColor(it)
        }
        panelData.detailTextColor.takeIf { it != 0 }?.let {
            detailView?.setTextColor(it)
        }
        panelData.unitTextColor.takeIf { it != 0 }?.let {
            unitView?.setTextColor(it)
        }
        panelData.loopTextColor.takeIf { it != 0 }?.let {
            loopView?.setTextColor(it)
        }
        // Flat rounded rectangle using the same 10dp dimension as the panel's outer radius.
        panelData.detailBgColor.takeIf { it != 0 }?.let { detailBgColor ->
            val bgDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = JarUtils.getResources()
                    .getDimensionPixelSize(R.dimen.navi_dimens_10dp).toFloat()
                setColor(detailBgColor)
            }
            detailLayout?.background = bgDrawable
        }
        val outBg = panelData.outBgColor
        val inBg = panelData.inBgColor
        // The background is skipped only when both gradient sets are null; with one side null, the
        // other layers are still built.
        if (outBg == null && inBg == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updatePanelStyle outBgColor or inBgColor is null")
            }
        } else {
            panelView?.background = buildPanelBackground(outBg, inBg)
        }
    }

    /**
     * length and useNightMode are only logged. The returned view throws if inflateView gave null,
     * after bindViews has already ignored that null.
     */
    fun createView(parentView: ViewGroup, length: Int, context: DataCenterLiteBizContext, useNightMode: Boolean): View {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.e(TAG, "onCreateView: $length, $useNightMode")

        val rootView = context.inflateView(R.layout.nsdk_layout_rg_accident_recommend_panel, parentView, false, tag)

        context.applicationContext
        // Must be set before bindViews, because a replayed update loads the icon and builds the
        // shadow layer through this context.
        this.context = context

        bindViews(rootView)

        contentView = rootView
        return rootView!!
    }

    /**
     * The panel and the detail box behave alike. A tap forwards the data current at tap time, not
     * at bind time, and is dropped while no data is set. A long press always notifies the listener
     * and returns true, so no tap follows it.
     */
    fun bindClickListeners() {
        panelView?.setOnClickListener { view ->
            val data = panelData
            if (data == null) {
                if (LogModule.PRO_NAV.isEnabled())
                    LogModule.PRO_NAV.e(TAG, "setOnClickListener mPanelData is null")
                return@setOnClickListener
            }
            listener?.onPanelClick(data)
        }

        panelView?.setOnLongClickListener { view ->
            listener?.onPanelLongPress()
            true
        }

        detailLayout?.setOnLongClickListener { view ->
            listener?.onPanelLongPress()
            true
        }

        detailLayout?.setOnClickListener { view ->
            val data = panelData
            if (data == null) {
                if (LogModule.PRO_NAV.isEnabled())
                    LogModule.PRO_NAV.e(TAG, "setOnClickListener mPanelData is null")
                return@setOnClickListener
            }
            listener?.onPanelClick(data)
        }

    }

    /**
     * Drops null entries and keeps the order: ["a", null, "b"] gives [a, b], and a null array
     * gives an empty list.
     */
    fun toCharSequenceList(texts: Array<String?>?): List<CharSequence> {
        if (texts == null) return emptyList()
        return ArrayList<CharSequence>().apply {
            addAll(texts.filterNotNull())
        }
    }

    /**
     * Null or empty text shows the divider but leaves the marquee's visibility and text as they
     * were. Non-empty text resets and shows the marquee, hides the divider and sets the text. The
     * visibility checks only skip setting a value already in place.
     */
    fun updateLoopText(conetent: String?) {
        //为空时展示分割线，不为空展示具体数据
        if (conetent.isNullOrEmpty()){
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updateLoopText content is null")
            }
            if (dividerLayout?.visibility != View.VISIBLE) {
                dividerLayout?.visibility = View.VISIBLE
            }
        }else{
            loopView?.reset()
            loopView?.visibility = View.VISIBLE
            if(dividerLayout?.visibility != View.GONE){
                dividerLayout?.visibility = View.GONE
            }
            loopView?.setText(conetent)
        }

    }

    /**
     * Unlike updateLoopText, the empty case also hides the marquee. A non-null chats with null
     * messages is not treated as empty: it shows the marquee and passes it an empty list.
     */
    fun updateChatsData(chats: AccidentChatInfoData?){
        if (chats == null || chats.messages?.isEmpty() == true){
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updateChatsRecommendData panelData is null")
            }

            loopView?.apply {
                visibility = View.GONE
                if (dividerLayout?.visibility != View.VISIBLE) {
                    dividerLayout?.visibility = View.VISIBLE
                }
            }
        }else{
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updateRecommendData panelData: ${chats.messages?.joinToString(", ")}")
            }
            loopView?.apply {
                visibility = View.VISIBLE
                if (dividerLayout?.visibility != View.GONE) {
                    dividerLayout?.visibility = View.GONE
                }
                reset()
                setMarqueeData(toCharSequenceList(chats.messages))
            }
        }
    }

    /**
     * 沿途推荐面板面板的数据更新
     */
    fun updateRecommendData(panelData: AccidentPanelData?) {
        // Null input is ignored and the previous data stays. Otherwise the data is stored before
        // any view is touched, so taps and a later bindViews see it even when no views are bound
        // yet.
        if (panelData == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "updateRecommendData panelData is null")
            }
            return
        }
        this.panelData = panelData
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "updateRecommendData panelData: $panelData")
        }

        // For each text field, null or empty values leave the previous text in place rather than
        // clearing it.
        panelData.title?.let {
            if (it.isNotEmpty()) {
                // Titles longer than five characters use the 12dp dimension, and shorter ones use
                // 13dp. For example, a six-character title gets the smaller size.
                titleView?.text = it
                //根据文字个数的长度，设置字体的大小
                titleView?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (if (it.length > 5) JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_12dp) else JarUtils.getResources().getDimensionPixelSize(
                        R.dimen.navi_dimens_13dp
                    )).toFloat()
                )
            }
        }
        panelData.meters?.let {
            if (it.isNotEmpty()) {
                metersView?.text = it
            }
        }
        panelData.unit?.let {
            if (it.isNotEmpty()) {
                unitView?.text = it
            }
        }
        panelData.iconUrl?.let{
            // Skipped until iconView is bound. The application context comes from the stored
            // context set in createView, and !! throws if that is missing.
            if(it.isNotEmpty() && iconView != null) {
                val appContext: Context? = context?.applicationContext
                Glide.with(appContext!!)?.load(it)?.into(iconView!!)
            }
        }
        panelData.detail?.let {
            if (it.isNotEmpty()) {
                detailView?.text = it
            }
        }

        //切换数据的时候才改变字体的颜色
        if (lastDataId != panelData.dataId) {
            // A null dataId is stored as an empty string. Styling runs only when the incoming id
            // differs from the stored one.
            lastDataId = panelData.dataId ?: ""
            updatePanelStyle(panelData)
        }
    }

    /**
     * Only writes a log line; no view is changed.
     */
    fun onVisibleChange() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "onVisibleChange: ")
        }
    }

    /**
     * Receives taps and long presses from both the panel and the detail box. The tap handlers call
     * onPanelClick only with non-null data.
     */
    interface PanelActionListener {
        fun onPanelClick(panelData: AccidentPanelData?)
        fun onPanelLongPress()
    }

    companion object {
        private const val TAG = "RGAlongDestRecommendPanelView"
    }
}
