package com.baidu.navisdk.ui.routeguide.widget.volume

import android.app.Activity
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/** The volume bar of the Bluetooth audio channel. */
class BluetoothVolumeDialog(activity: Activity, uiContext: RouteGuideUiContext?) : VolumeDialog(activity, uiContext)
