package com.baidu.navisdk.pronavi.logic.service.indoorpark

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The operable notifications of indoor park guidance: Bluetooth off (129), arrived at the stall
 * (128) and a free stall picked (130). Each is built for the caller to show; confirm and cancel
 * reach the listener.
 */
object IndoorParkNotification {

    private const val AUTO_HIDE_MS = 20_000L

    @JvmStatic
    fun showOpenBluetoothNotification(listener: MapModeSubview3.SubViewListener?): MapModeSubview3 =
        CommonDialog.getInstance().obtainOperableNotification(129)
            .setPriority(300)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_indoor_park_bluetooth_icon))
            .setText("蓝牙未开启，室内导航需要蓝牙定位")
            .setConfirmText("去开启")
            .setCancelText("退出导航")
            .setAutoHideTime(AUTO_HIDE_MS)
            .setListener(listener)

    /** [destName] is where the car arrived; [isIndoorPark] offers more stalls of the car park. */
    @JvmStatic
    fun showArriveStallNotification(destName: String?, isIndoorPark: Boolean, listener: MapModeSubview3.SubViewListener?): MapModeSubview3 =
        CommonDialog.getInstance().obtainOperableNotification(128)
            .setPriority(300)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_success))
            .setText("已到达${destName.orEmpty()}")
            .setConfirmText("结束导航")
            .setCancelText("更多车位")
            .setShowCancel(isIndoorPark)
            .setAutoHideTime(AUTO_HIDE_MS)
            .setListener(listener)

    /** [stallName] is the free stall the user picked. */
    @JvmStatic
    fun showBlankSpaceNotification(stallName: String?, listener: MapModeSubview3.SubViewListener?): MapModeSubview3 =
        CommonDialog.getInstance().obtainOperableNotification(130)
            .setPriority(300)
            .setText("导航到空闲车位${stallName.orEmpty()}？")
            .setConfirmText("导航")
            .setCancelText("取消")
            .setAutoHideTime(AUTO_HIDE_MS)
            .setListener(listener)
}
