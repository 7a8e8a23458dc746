/*
 * Shows a safety-escort tip button inside a bucket. onBind subscribes to SafetyEscortViewModel:
 * the state tracker updates the cached visibility and notifies the parent only on a real change,
 * and the message LiveData pushes titles into the switcher. addToLayout creates the RGSwitcherBtm
 * once and inserts it at the index from computeChildVisibility. When the parent later calls
 * getVisibility, hidden states, guidance, route, ASR and panel checks can each force GONE before
 * the cached value is returned.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.item

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel
import com.baidu.navisdk.pronavi.data.vm.SafetyEscortViewModel
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.SubDynamicItem
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn
import com.baidu.navisdk.pronavi.widget.RGSwitcherBtm
import com.baidu.navisdk.util.common.LogModule
import java.util.ArrayList

class SafetyEscortItem(
    page: RouteGuideUiContext?,
    config: BucketItemConfig?,
    lifecycleOwner: LifecycleOwner,
    parentCallback: SubDynamicItem.ParentItemCallback,
) : SubDynamicItem(
    page,
    config,
    lifecycleOwner,
    parentCallback
) {
    /**
     * Stays null until addToLayout runs with non-null parentView and page, and is reused after
     * that.
     */
    private var switcher: RGSwitcherBtm? = null

    // 提示按钮的显隐状态
    private var visibility: Int = View.GONE

    /**
     * Used both as the key passed to onItemChanged and as the log tag.
     */
    override val itemKey: String
        get() = "safety_escort_item"

    /**
     * 以下状态时不显示
     */
    override val hiddenStates: Array<String>
        get() = arrayOf("Voice",
            "ArriveDest",
            "NaviReady",
            "IndoorPark",
            "IndoorParkBrowse",
            "IndoorParkChoose",
            "NearbySearch",
            "OnWaySearch",
            "DynamicLayer")

    override fun onBind() {
        super.onBind()
        //tip的显隐隐藏
        val safetyEscortVM = page?.getViewModel(SafetyEscortViewModel::class.java)
        // If page or the view model is null, no observers are registered and the cached visibility
        // stays GONE. Both observers follow lifecycleOwner.
        safetyEscortVM?.run {
            //显隐监听
            getStateTracker().observe(lifecycleOwner) { isShow: Boolean ->
                onTipVisibilityChanged(isShow)
            }
            //文字监听
            getMessageLiveData().observe(lifecycleOwner) { messages: List<CharSequence> ->
                onTipTitlesChanged(messages)
            }
        }
    }

    private fun onTipVisibilityChanged(visible: Boolean) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(itemKey, "isShowSafetyEscortTipBtn isShow:$visible, mVisible:$visibility")
        }

        val newVisibility = if (visible) View.VISIBLE else View.GONE
        // Repeated identical values do not notify the parent.
        if (newVisibility != visibility) {
            visibility = newVisibility
            parentCallback.onItemChanged(itemKey)
        }
    }

    private fun onTipTitlesChanged(titles: List<CharSequence>) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(itemKey, "mSafetyEscortTipBtnTitle: $titles")
        }
        // Before addToLayout creates the switcher this call does nothing, but creation reads
        // getMessages() directly.
        switcher?.setContentsNotRestart(ArrayList(titles))
    }

    override fun computeVisibility(
        pos: Int,
        curFmsState: String
    ): Int {
        // A null page or model gives null here. Since null != true, a missing route model also
        // returns GONE below.
        val isYawing = page?.getModel(RouteGuideModel::class.java)?.guideState?.isYawing
        val isRoutPlanCombined = page?.getModel(RoutePlanResultModel::class.java)?.isBusy
        if (isYawing == true || isRoutPlanCombined != true) {
            return View.GONE
        }

        // Reaching this line requires isBusy == true, which implies page is non-null, so the !!
        // cannot throw here.
        if (page!!.isAsrEnabled) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isLoggable()) {
                logModule.e(itemKey, "getVisibility: isShowXDVoicePanel")
            }
            return View.GONE
        }
        val viewModel = page!!.getViewModel(PanelViewModel::class.java)
        // A null LiveData value counts as the panel not showing.
        if (viewModel.panelShowing.value == true) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isLoggable()) {
                logModule.e(itemKey, "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }
        // The tracker's cached value applies only after every other check passes.
        return visibility
    }

    private fun onClickSafetyEscort(view: View) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(itemKey, "setOnClickListener: ")
        }
        // Sends a fixed action to the named component through apiCenter.
        page!!.apiCenter.target("RGSafetyEscortComponent")
            .action(10103)
            .send()
    }

    override fun addToLayout(parentView: LinearLayout?, pos: Int) {
        // The switcher == null guard makes creation one-time, so later calls only set it VISIBLE.
        if (parentView != null && page != null && switcher == null) {
            // Margin and size depend on the bucket position.
            val (ltoMargin, btnSize) = RGImageTextBtn.getMarginAndSize(pos)
            switcher = RGSwitcherBtm.create(
                page.activity.applicationContext,
                R.drawable.bn_ic_rg_safety_escort_btn,
                page.getViewModel(SafetyEscortViewModel::class.java).getMessages(),
                pos,
                R.drawable.bnav_rg_btn_new_transparency_bg,
                ltoMargin,
                btnSize,
                R.color.bnav_switch_btn_selected_color)
            // The insertion index, despite the method name.
            val childVisible = computeChildVisibility(pos, parentView)
            parentView.addView(switcher, childVisible)
            switcher?.setOnClickListener(View.OnClickListener { view ->
                onClickSafetyEscort(view)
            })
        }
        // Also runs when creation was skipped; with no switcher it does nothing.
        switcher?.visibility = View.VISIBLE
    }

    override fun computeChildVisibility(pos: Int, bucket: ViewGroup?): Int {
        // Example: pos 2 wants index 1, but an empty bucket coerces it to 0. Any other pos, or a
        // null bucket, gives 0.
        var childVisible = if (pos == 2) 1 else 0
        // 不论是挂靠在子桶下，还是就是父桶的，都需要计算当前这个item应该放在第几位
        childVisible = (bucket?.childCount ?: 0).coerceAtMost(childVisible)
        return childVisible
    }

    /**
     * The view stays in the parent and the cached visibility is unchanged, so a later addToLayout
     * can show it again.
     */
    override fun hideItem(pos: Int) {
        switcher?.visibility = View.GONE
    }

    override fun getItemView(pos: Int): View? {
        return switcher
    }

    override fun onModeChanged(destMode: Int) {
        super.onModeChanged(destMode)
        // Forwards the new mode to the switcher view if it exists.
        switcher?.updateMode(destMode)
    }
}
