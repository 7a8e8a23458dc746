/*
 * Renders one parking tip board as a vertical LinearLayout. Its background follows the board's
 * color code, and its children are element views built from the board's elements. createView
 * builds the layout and sends board clicks and long presses to ParkingTipListener. bindBoardData
 * then stores the DestRecPoint and applies padding, background and element rows, in that order.
 * Color code 10 starts a worker task that reposts itself to alternate two red backgrounds every
 * 500 ms. That task is cancelled on each background change and on detach, and restarted on
 * reattach.
 */
package com.baidu.navisdk.pronavi.ui.park.top

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.baseview.DefaultUiAdapter
import com.baidu.navisdk.ui.destrec.createElement
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class ParkingTipView(private val tag: String) {
    private var listener: ParkingTipListener? = null
    private var uiContext: RouteGuideUiContext? = null

    /**
     * A single lazy instance, so cancelTask and submitDelayed always refer to the same task
     * object.
     */
    private val switchBgTask: SwitchBgTask by lazy {
        SwitchBgTask("BNWorkerCenter:switchRGCommonBoardBg")
    }

    private var boardLayout: LinearLayout? = null
    private var boardData: DestRecPoint? = null
    /**
     * Holds the drawable resource id currently shown while blinking; it starts at 0 and is set
     * only by color code 10 and by the blink task.
     */
    private var panelState = 0


    fun createView(uiContext: RouteGuideUiContext?): View? {
        if (LogModule.PRO_NAV.isVerboseLoggable()) {
            LogModule.PRO_NAV.log("RGMMParkingTipView", "onCreateView: $uiContext")
        }
        this.uiContext = uiContext
        // With no context, boardLayout stays null, so later background and padding calls change
        // nothing and updateFlowLine logs and stops.
        if (uiContext == null) return null

        boardLayout = LinearLayout(this.uiContext!!.applicationContext).also {
            it.orientation = LinearLayout.VERTICAL
            it.setBackgroundResource(R.drawable.bnav_rg_panel_blue_bg)
            it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Detaching cancels the blink, so a blinking board must restart it when
                    // attached again; steady colors need nothing because their background stays
                    // set.
                    if (boardData?.boardColor == 10) updateBackground(10)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    WorkerCenter.cancelTask(switchBgTask)
                }
            })
            it.setOnClickListener {
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log(
                    "RGMMParkingTipView",
                    "boardView.setOnClickListener "
                )
                // Passes the currently bound board, which is null if bindBoardData has not run
                // yet.
                listener?.onBoardClick(boardData)
            }
            it.setOnLongClickListener {
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log(
                    "RGMMParkingTipView",
                    "boardView.setOnLongClickListener "
                )
                listener?.onLongClick(true)
                // Returning true consumes the long press so no click is delivered after it.
                true
            }
        }

        return boardLayout
    }

    /**
     * Inner, so it reads and writes this board's panelState and boardLayout.
     */
    private inner class SwitchBgTask(workerName: String) : LiteWorkerTask(workerName) {
        override fun run() {
            // From light red it switches to red; from anything else, including the initial 0, it
            // switches to light red.
            panelState = (
                    if (panelState == R.drawable.bnav_rg_panel_light_red_bg
                    ) R.drawable.bnav_rg_panel_red_bg else R.drawable.bnav_rg_panel_light_red_bg
                    )
            boardLayout?.setBackgroundResource(panelState)
            // Reposting itself keeps the blink going until cancelTask is called, with each color
            // shown for about 500 ms.
            WorkerCenter.submitDelayed(this, 500)
        }
    }

    fun bindBoardData(boardData: DestRecPoint, boardIndex: Int) {
        this.boardData = boardData

        val boardElementList = boardData.elements
        applyPadding(boardElementList.size)
        updateBackground(boardData.boardColor)
        updateFlowLine(boardElementList, boardIndex)
    }

    fun setListener(listener: ParkingTipListener?) {
        this.listener = listener
    }


    //1: 红色, 2: 绿色, 10: 红色闪烁, 其余为蓝色
    private fun updateBackground(pattern: Int?) {
        // A null code keeps the current background and leaves any running blink untouched.
        if (pattern == null) return

        // Cancelling first stops a blink when the board changes from code 10 to a steady color;
        // code 10 then restarts it below.
        WorkerCenter.cancelTask(switchBgTask)
        when (pattern) {
            1 -> {
                boardLayout?.setBackgroundResource(
                    R.drawable.bnav_rg_panel_red_bg
                )
            }

            10 -> {
                WorkerCenter.cancelTask(switchBgTask)
                panelState = R.drawable.bnav_rg_panel_light_red_bg
                boardLayout?.setBackgroundResource(
                    panelState
                )
                // The first flip to red comes 500 ms after light red is shown.
                WorkerCenter.submitDelayed(
                    switchBgTask,
                    500
                )
            }

            2 -> {
                boardLayout?.setBackgroundResource(
                    R.drawable.bnav_rg_panel_green_bg
                )
            }

            else -> {
                boardLayout?.setBackgroundResource(
                    R.drawable.bnav_rg_panel_blue_bg
                )
            }
        }
    }

    private fun updateFlowLine(elementList: List<DestRecElementData>, boardIndex: Int) {
        if (uiContext == null) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logThrowable("RGMMParkingTipView-updateFlowLine", Throwable("uiContext == null"))
            }
            return
        }
        // Removing old children makes a rebind replace the previous rows rather than append to
        // them.
        boardLayout?.removeAllViews()

        val elementSize = elementList.size
        elementList.forEachIndexed { elementIndex, element ->
            //创建元素
            val e = createElement(
                boardLayout!!.context,
                tag,
                uiContext?.getUiAdapterService()
                    ?: DefaultUiAdapter(), element.pattern, true
            )
            // The element's kind comes from element.pattern. The context's UI adapter service is
            // used, or a new DefaultUiAdapter when that lookup yields null.
            e.setData(element)

            (e as? View)?.also { view ->
                if (element.jumpInfo != null) {
                    // Only elements with jumpInfo get their own handlers; a click reports the
                    // element together with the bound board.
                    view.setOnClickListener {
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log(
                            "RGMMParkingTipView",
                            "element.setOnClickListener "
                        )
                        listener?.onElementClick(element, boardData)
                    }
                    view.setOnLongClickListener {
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.log(
                            "RGMMParkingTipView",
                            "element.setOnLongClickListener "
                        )
                        listener?.onLongClick(true)
                        true
                    }
                } else {
                    //没有跳转信息则不可点击
                    view.isClickable = false
                }
            }

            (e as? View)?.also { e ->
                val lp = initFlowElementLp(
                    element.pattern,
                    boardIndex,
                    elementIndex,
                    elementSize
                )
                // Elements that are not Views are neither wired nor added.
                boardLayout?.addView(e, lp)
            }

        }
    }

    /**
     * Builds one row's margins. The base is the 7dp dimension on both sides, plus 3dp above only
     * the first row and 8dp below only the last. Per-pattern adjustments are then added. Example:
     * pattern 23 as the middle of three rows gives left 7−2, top 0+1, right 7−2 and bottom 0−4.
     */
    private fun initFlowElementLp(
        pattern: Int,
        boardIndex: Int,
        elementIndex: Int,
        elementSize: Int
    ): ViewGroup.MarginLayoutParams {
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also { lp ->
            //左间距
            val leftMargin = ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_7dp)

            //上间距
            val topMargin = if (elementIndex == 0) {
                ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_3dp)
            } else {
                0
            }

            //下间距
            val bottomMargin = if (elementIndex == elementSize - 1) {
                ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_8dp)
            } else {
                0
            }

            //右间距
            val rightMargin = leftMargin

            // Pattern 22 is adjusted differently only for the first element of board 0, the
            // topmost board.
            val isBoardFirst = boardIndex == 0 && elementIndex == 0

            //上间距微调
            val topMarginDiff = ViewUtils.getDimensionPixelSize(
                when (pattern) {
                    22 -> if (isBoardFirst) R.dimen.navi_dimens_5dp else R.dimen.navi_dimens_7dp
                    23 -> R.dimen.navi_dimens_1dp
                    31 -> R.dimen.navi_dimens_8dp
                    else -> R.dimen.navi_dimens_5dp
                }
            )

            //下间距微调
            val bottomMarginDiff = when (pattern) {
                // For a lone pattern-22 element on board 0, top is 3+5 and bottom is 8+0; on any
                // other board the same element gets top 3+7 and bottom 8+2.
                22 -> if (isBoardFirst) 0 else ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_2dp)
                23 -> -ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_4dp)
                else -> 0
            }

            //左间距微调
            val leftMarginDiff = if (pattern == 23) {
                -ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_2dp)
            } else {
                0
            }

            //右间距微调
            val rightMarginDiff = when (pattern) {
                22, 23 -> -ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_2dp)
                101 -> -ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_4dp)
                else -> 0
            }

            // Negative adjustments produce negative margins, pulling the row toward its neighbour
            // or the board edge.
            lp.setMargins(
                leftMargin + leftMarginDiff,
                topMargin + topMarginDiff,
                rightMargin + rightMarginDiff,
                bottomMargin + bottomMarginDiff
            )
        }
    }

    private fun applyPadding(boardSize: Int) {
        // The same resolved dimension is applied to all four sides.
        return resolveDimen(R.dimen.nsdk_rg_ne_charge_bg_shadow_width).let { scaledPadding ->
            boardLayout?.setPadding(
                scaledPadding,
                scaledPadding,
                scaledPadding,
                scaledPadding
            )
        }
    }

    /**
     * Uses the UI adapter's scaled value for this tag, and falls back to the plain resource pixel
     * size when the chain yields null, for example with no context or no service.
     */
    private fun resolveDimen(dimenRes: Int) = (uiContext?.getUiAdapterService()?.getScaledDimen(
        tag,
        dimenRes
    ) ?: ViewUtils.getDimensionPixelSize(dimenRes))

    /**
     * Board clicks carry the current data, element clicks fire only for elements with jumpInfo,
     * and every long press from this class reports true.
     */
    interface ParkingTipListener {
        fun onBoardClick(data: DestRecPoint?)
        fun onElementClick(element: DestRecElementData, boardData: DestRecPoint?)
        fun onLongClick(isParkingBubble: Boolean)
    }

}
