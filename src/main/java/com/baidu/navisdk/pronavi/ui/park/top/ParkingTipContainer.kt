/*
 * Stacks parking tip boards inside one RelativeLayout so that each board overlaps the board below
 * it. createView must run first, because it stores the UI context and builds the container. Until
 * then, showBoards returns without doing anything. showBoards rebuilds the whole stack on every
 * call: it creates one ParkingTipView per DestRecPoint, hands it the shared listener and context,
 * adds its view, then binds that point's data.
 */
package com.baidu.navisdk.pronavi.ui.park.top

import android.view.View
import android.widget.RelativeLayout
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule

class ParkingTipContainer(private val tag: String) {
    private var listener: ParkingTipView.ParkingTipListener? = null
    private var uiContext: RouteGuideUiContext? = null

    private var boardContainer: RelativeLayout? = null
    fun getView(): View? = boardContainer


    fun createView(uiContext: RouteGuideUiContext): View? {
        if (LogModule.PRO_NAV.isVerboseLoggable()) {
            LogModule.PRO_NAV.log("RGMMParkingTipView", "onCreateView: $uiContext")
        }
        this.uiContext = uiContext
        boardContainer = RelativeLayout(this.uiContext!!.applicationContext)

        return boardContainer
    }

    fun setListener(listener: ParkingTipView.ParkingTipListener?) {
        this.listener = listener
    }

    fun showBoards(boardList: List<DestRecPoint>) {
        if (LogModule.PRO_NAV.isVerboseLoggable()) {
            LogModule.PRO_NAV.log("RGMMParkingTipView", "show boardList: $boardList")
        }
        //清空画板布局
        val container = boardContainer ?: return
        // Clearing first makes each call replace the previous boards, and an empty list leaves the
        // container empty.
        container.removeAllViews()

        var upperBoardView: View? = null
        var upperLayoutParams: RelativeLayout.LayoutParams? = null
        // Walks from the last item to the first, so index 0 is added last and is drawn on top of
        // the others in the RelativeLayout; for three items the add order is 2, 1, 0.
        for (sequence in boardList.size - 1 downTo 0) {
            val boardData = boardList[sequence]
            val board = ParkingTipView(tag).also {
                it.setListener(this.listener)
            }
            board.createView(uiContext)!!.also { view ->
                view.id = View.generateViewId()
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                    .also { lp ->

                        if (upperBoardView != null) {
                            // The board added just before this one (the next list item) is pinned
                            // below the current board and pulled up by the 28dp dimension, so it
                            // slides underneath. Its top padding grows by the 18dp dimension so
                            // its content clears the overlap. The last list item has no earlier
                            // board, so none of this applies to it.
                            upperLayoutParams?.addRule(RelativeLayout.BELOW, view.id)
                            upperLayoutParams?.topMargin = -ViewUtils.getDimensionPixelSize(
                                R.dimen.navi_dimens_28dp
                            )
                            //画板的内边距
                            val boardElementPadding = ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_18dp)
                            upperBoardView?.setPadding(
                                upperBoardView!!.paddingLeft,
                                upperBoardView!!.paddingTop + boardElementPadding,
                                upperBoardView!!.paddingRight,
                                upperBoardView!!.paddingBottom,
                            )
                            upperBoardView?.layoutParams = upperLayoutParams
                        }
                        container.addView(
                            view, lp
                        )
                        board.bindBoardData(
                            boardData, sequence
                        )
                        upperBoardView = view
                        upperLayoutParams = lp
                    }
            }

            //倒序, 堆叠视图放在最后渲染
        }
    }
}
