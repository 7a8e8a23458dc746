package com.baidu.navisdk.ui.routeguide.widget.volume

import android.app.Activity
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/** Makes the volume bar for the audio channel in use. */
object VolumeDialogFactory {

    @JvmStatic
    fun createBluetoothVolumeDialog(activity: Activity, uiContext: RouteGuideUiContext?): VolumeDialog =
        BluetoothVolumeDialog(activity, uiContext)

    @JvmStatic
    fun createSystemVolumeDialog(activity: Activity, uiContext: RouteGuideUiContext?): VolumeDialog =
        SystemVolumeDialog(activity, uiContext)
}
