package com.baidu.navisdk.ui.widget.dialog

import android.content.Context
import android.view.Gravity
import com.baidu.navisdk.ui.widget.BNBaseDialog

/**
 * The guidance page's two-button dialog; besides the base dialog it centres its message, marks a
 * button as the one to press, and closes itself after a set time.
 */
class BNDialog(context: Context) : BNBaseDialog<BNDialog>(context) {

    fun setContentCenter(): BNDialog = setMessageGravity(Gravity.CENTER)

    fun setFirstBtnTextColorHighLight(): BNDialog = setFirstBtnTextColor(HIGHLIGHT)

    fun setSecondBtnTextColorHighLight(): BNDialog = setSecondBtnTextColor(HIGHLIGHT)

    fun setSecondBtnEnabled(enabled: Boolean): BNDialog = self().also { secondBtn.isEnabled = enabled }

    fun setAutoDismiss(millis: Int): BNDialog = setAutoHideTime(millis)
}
