package com.baidu.navisdk.ui.routeguide.control

import android.app.Dialog
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.ui.routeguide.mapmode.subview.parkinglot.MoreStallCard

/** Shows the guidance page's cards, one at a time, as dialogs over the activity in front. */
class RGDialogController private constructor() {

    private var card: Dialog? = null

    /** Shows [moreStallCard]; false when no activity is in front. */
    fun showCard(moreStallCard: MoreStallCard): Boolean {
        dismissCard()
        val activity = AppContextHolder.getInstance().getCurrentActivity() ?: return false
        if (activity.isFinishing) return false
        card = Dialog(activity).apply {
            setContentView(moreStallCard.createView(activity))
            show()
        }
        return true
    }

    fun dismissCard() {
        card?.takeIf { it.isShowing }?.dismiss()
        card = null
    }

    companion object {
        private val instance = RGDialogController()

        @JvmStatic
        fun getInstance(): RGDialogController = instance
    }
}
