package com.baidu.navisdk.ui.routeguide.widget.volume

import android.app.Activity
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/** The volume bar of the phone's own audio stream. */
class SystemVolumeDialog(activity: Activity, uiContext: RouteGuideUiContext?) : VolumeDialog(activity, uiContext)
