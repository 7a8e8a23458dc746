/*
 * Builds a bottom card for route guidance that lets the user pick a highlighted lane, stop the
 * escort, or close the panel, and reports each choice to a SafetyGuideListener. The constructor
 * stores the listener, the notified-car count and the starting lane, then calls initView. initView
 * inflates the layout, wires the click handlers and fills the tip text, and it applies the lane
 * highlight and the orientation-specific sizes last. Up to four lane items are kept in laneItems
 * under keys 1 to 4, and both updateItemState and updateLayoutSize walk that map. The overrides
 * supply the placement, the inflated view, an entry animation and resizing when the layout
 * changes.
 */
package com.baidu.navisdk.pronavi.ui.safety.views

import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.safety.interfaces.SafetyGuideListener
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.mapmode.subview.BaseCardView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.utils.NaviAnimUtils
import java.util.HashMap

class SafetyEscortSettingCardView : BaseCardView {

    private val uiContext: RouteGuideUiContext
    private val panelListener: SafetyGuideListener
    /**
     * Number of nearby cars already notified. A positive value is shown inside the tip line, while
     * zero or less switches to a single continuous-reminder phrase.
     */
    private val notifyCarCount: Int
    /**
     * Lane key (1 left, 2 middle, 3 right, 4 emergency) highlighted at construction. It is never
     * reassigned, so handleClickLane always compares clicks against this starting lane.
     */
    private val currentLane: Int

    /**
     * Inflated root. It stays null if inflation fails, and then every other view field also stays
     * null. Later code reaches these fields only through safe calls, except getView.
     */
    private var contentView: View?
    private var tipTextView: TextView?
    private var stopEscortButton: Button?

    private var tipTxt1View: TextView?
    private var notifyCarNumView: TextView?
    private var tipTxt3View: TextView?
    private val laneItems: HashMap<Int, RGSafetyEscortLaneItem> = HashMap(4, 1.0f)

    constructor(
        uiContext: RouteGuideUiContext,
        panelListener: SafetyGuideListener,
        notifyCarCount: Int,
        currentLane: Int
    ) : super() {
        this.uiContext = uiContext
        this.panelListener = panelListener
        this.notifyCarCount = notifyCarCount
        this.currentLane = currentLane
        // All view references start null and are filled only by initView.
        contentView = null
        tipTextView = null
        stopEscortButton = null

        notifyCarNumView = null
        tipTxt3View = null
        tipTxt1View = null

        mPriority = 1014
        // initView runs last because it reads uiContext, panelListener, notifyCarCount and
        // currentLane, all of which are assigned above.
        initView()
    }

    /**
     * Toggles the highlight for a tapped lane and tells the listener. Example: if the card was
     * built with currentLane 2, tapping key 2 clears every highlight and calls onGuideHideType(2),
     * while tapping key 3 highlights only lane 3 and calls onGuideShowType(3).
     */
    private fun handleClickLane(lane: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "handleClickLane:$currentLane -> $lane")
        }
        if (currentLane == lane) {
            // 重复点击，取消高亮
            updateItemState(-1)

            panelListener.onGuideHideType(lane)
        } else {
            updateItemState(lane)

            panelListener.onGuideShowType(lane)
        }
    }

    /**
     * Marks the item whose key equals itemLane as selected and every other item as unselected. A
     * key with no entry, such as -1, leaves all items unselected.
     */
    private fun updateItemState(itemLane: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateItemState: $itemLane")
        }
        laneItems.forEach {
            val lane = it.key
            val item = it.value
            item.setLaneItemSelected(lane == itemLane)
        }
    }

    /**
     * Sizes the text and the stop button from the UI adapter's scaled dimensions. Landscape uses
     * 12dp tips, 14dp button text, a 102 by 33 dp button and 14dp lane labels. Any other
     * orientation uses the tip-size resource, 16dp button text, a 120 by 38 dp button and 15dp
     * lane labels.
     */
    private fun updateLayoutSize(orientation: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateLayoutSize: $orientation")
        }
        val uiAdapter = uiContext.uiAdapterWrapper

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tipTextView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_12dp)
            )

            tipTxt1View?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_12dp)
            )

            notifyCarNumView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_12dp)
            )

            tipTxt3View?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_12dp)
            )

            stopEscortButton?.let {
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_14dp)
                )
                // The button's existing layout params are edited in place, so requestLayout is
                // needed for the new size to take effect. This relies on the inflated button
                // already having layout params.
                val stopLayoutParams: ViewGroup.LayoutParams = it.getLayoutParams()
                stopLayoutParams.width = uiAdapter.scaleInt(null, R.dimen.navi_dimens_102dp)
                stopLayoutParams.height = uiAdapter.scaleInt(null, R.dimen.navi_dimens_33dp)
                it.requestLayout()
            }

            laneItems.forEach {
                it.value.setLaneTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_14dp)
                )
            }
        } else {
            tipTextView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.nsdk_rg_safety_escort_tip_text_size)
            )

            tipTxt1View?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.nsdk_rg_safety_escort_tip_text_size)
            )

            notifyCarNumView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.nsdk_rg_safety_escort_tip_text_size)
            )

            tipTxt3View?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                uiAdapter.getDimenValueById(null, R.dimen.nsdk_rg_safety_escort_tip_text_size)
            )

            stopEscortButton?.let {
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_16dp)
                )
                val stopLayoutParams: ViewGroup.LayoutParams = it.getLayoutParams()
                stopLayoutParams.width = uiAdapter.scaleInt(null, R.dimen.navi_dimens_120dp)
                stopLayoutParams.height = uiAdapter.scaleInt(null, R.dimen.navi_dimens_38dp)
                it.requestLayout()
            }

            laneItems.forEach {
                it.value.setLaneTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    uiAdapter.getDimenValueById(null, R.dimen.navi_dimens_15dp)
                )
            }
        }
    }

    private fun initView() {
        val uiAdapter = uiContext.uiAdapterWrapper
        val activity = uiContext.activity
        // 1、初始化 main UI
        val view = uiAdapter.inflate(activity, R.layout.nsdk_layout_safety_escort_setting_panel)
        contentView = view
        // Without an inflated view nothing else is wired, so the lane map stays empty and getView
        // will throw.
        if (view == null) {
            return
        }

        // A tap on the card background collapses the card.
        view.setOnClickListener {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "onClick: ")
            }
            this.collapse()
        }

        view.findViewById<View>(R.id.bnav_rg_close_iv)
            ?.apply {
                setOnClickListener {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(TAG, "onClick: close")
                    }
                    // The close icon hands control back to the listener through onGuideShow.
                    panelListener.onGuideShow()
                }
            }

        tipTextView = view.findViewById<TextView>(R.id.bn_safety_escort_setting_tip)

        val stopEscortItem = view.findViewById<Button>(R.id.bn_safety_escort_setting_stop_escort_btn)
        stopEscortButton = stopEscortItem
        stopEscortItem?.let {
            it.setOnClickListener {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(TAG, "onClick: stop escort")
                }
                // Stopping notifies the listener first and then records a user-operation
                // statistic.
                panelListener.onGuideHide()
                UserOpStatistics.getInstance().record("11.0.27.1971")
            }
        }

        val leftLaneItem = view.findViewById<RGSafetyEscortLaneItem>(R.id.bn_safety_escort_left_lane_item)
        if (leftLaneItem != null) {
            // Each lane item is stored only if it is found in the layout, under the same key it
            // passes to handleClickLane. Highlighting and sizing therefore skip any item that is
            // missing.
            laneItems[1] = leftLaneItem
            leftLaneItem.setOnClickListener {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(TAG, "onClick: left lane")
                }
                // 处理左道逻辑
                handleClickLane(1)
            }
        }

        val middleLaneItem = view.findViewById<RGSafetyEscortLaneItem>(R.id.bn_safety_escort_middle_lane_item)
        if (middleLaneItem != null) {
            laneItems[2] = middleLaneItem
            middleLaneItem.setOnClickListener {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(TAG, "onClick: middle lane")
                }
                // 处理中道逻辑
                handleClickLane(2)
            }
        }

        val rightLaneItem = view.findViewById<RGSafetyEscortLaneItem>(R.id.bn_safety_escort_right_lane_item)
        if (rightLaneItem != null) {
            laneItems[3] = rightLaneItem
            rightLaneItem.setOnClickListener {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(TAG, "onClick: right lane")
                }
                // 处理右道逻辑
                handleClickLane(3)
            }
        }

        val emergencyLaneItem = view.findViewById<RGSafetyEscortLaneItem>(R.id.bn_safety_escort_emergency_lane_item)
        if (emergencyLaneItem != null) {
            laneItems[4] = emergencyLaneItem
            emergencyLaneItem.setOnClickListener {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(TAG, "onClick: emergency lane")
                }
                // 处理应急道逻辑
                handleClickLane(4)
            }
        }

        tipTxt1View = view.findViewById(R.id.bn_safety_escort_setting_tip_txt_1)
        notifyCarNumView = view.findViewById(R.id.bn_safety_escort_setting_notify_car_num)
        tipTxt3View = view.findViewById(R.id.bn_safety_escort_setting_tip_txt_3)

        // With a positive count, the tip reads as three pieces with the number in the middle.
        // Otherwise only the first text view is shown, with a different phrase, and the other two
        // are set to GONE so they take no space.
        if (notifyCarCount > 0) {
            tipTxt1View?.let {
                it.visibility = View.VISIBLE
                it.text = "已提醒周围"
            }
            notifyCarNumView?.let {
                it.visibility = View.VISIBLE
                it.text = notifyCarCount.toString()
            }
            tipTxt3View?.let {
                it.visibility = View.VISIBLE
                it.text = "辆车避让"
            }
        } else {
            tipTxt1View?.let {
                it.visibility = View.VISIBLE
                it.text = "持续提醒周围车辆中"
            }
            notifyCarNumView?.let {
                it.visibility = View.GONE
            }
            tipTxt3View?.let {
                it.visibility = View.GONE
            }
        }

        // 切换高亮状态
        updateItemState(currentLane)
        // Highlighting and sizing come last because both iterate laneItems and touch text views
        // that are only set up above.
        updateLayoutSize(uiContext.orientation)
    }

    override fun updateStyle(isPlayingVoice: Boolean) {
        super.updateStyle(isPlayingVoice)
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "updateStyle: $isPlayingVoice")
        }
    }

    /**
     * In portrait the card is full width. In landscape it uses the shared card width with equal
     * left and right margins derived from the lane margin. In both cases the toolbox dimension
     * becomes the top margin (setMargins takes left, top, right, bottom), and the card is pinned
     * to the parent bottom.
     */
    override fun buildLayoutParams(): RelativeLayout.LayoutParams {
        val bottomMargin = JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_toolbox_margin_left)

        val layoutParams: RelativeLayout.LayoutParams
        if (uiContext.isPortrait()) {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, bottomMargin, 0, 0)
        } else {
            // 横屏
            val leftMargin = RouteGuideUtils.getSideMargin(
                false,
                DeviceUtils.getLaneMargin()
            )
            layoutParams = RelativeLayout.LayoutParams(
                RouteGuideUtils.getCardWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 左上右下
            layoutParams.setMargins(leftMargin, bottomMargin, leftMargin, 0)
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        return layoutParams
    }

    override fun getView(): View {
        // Throws NullPointerException if inflation in initView returned null.
        return contentView!!
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only logs and releases nothing.
     */
    override fun onDestroy() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "onDestory: ")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching also runs the onDestroy logging.
        onDestroy()
    }

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        // Re-applies sizes for the current orientation after a layout change. For example, if the
        // orientation is now landscape, the stop button shrinks to 102 by 33 dp.
        updateLayoutSize(uiContext.orientation)
    }

    override fun onEnter() {
        super.onEnter()

        // Plays the down-in animation with the arguments 0 and 600 each time the card enters, but
        // only if a view was inflated.
        contentView?.let {
            val animation = NaviAnimUtils.createAnimation(
                NaviAnimUtils.AnimType.ANIM_DOWN_IN,
                0,
                600
            )
            it.startAnimation(animation)
        }
    }

    /**
     * The reported priority is a fixed 20000, separate from the mPriority field set in the
     * constructor.
     */
    override fun getPriority(): Int {
        return 20000
    }

    companion object {
        private const val TAG = "RGSafetyEscortSettingCardView"
    }
}
