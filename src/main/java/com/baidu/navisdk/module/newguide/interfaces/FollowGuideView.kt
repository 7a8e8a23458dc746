package com.baidu.navisdk.module.newguide.interfaces

import android.view.ViewGroup
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData

/** The follow guide panel: the turn after the next one, under the guide panel. */
interface FollowGuideView {

    fun updateData(data: CrossGuideData?)

    fun show()

    fun hide()

    /** Hides the panel; [reason] says why, null when none is given. */
    fun dismiss(reason: String?)

    fun isShowing(): Boolean

    fun setVisible(visible: Boolean)

    /** Lays the panel out again in [container] for [orientation]. */
    fun setViewSize(container: ViewGroup?, orientation: Int)

    fun destroy()
}
