package com.baidu.navisdk.jni.model

/**
 * 轨迹录制配置
 *
 */
data class TrajectoryRecordConfig(
    val uuid: String,
    val userId: String,
    // 起始点名称
    val startPointName: String,
    val fromType: Int,
    // 是否上报车机energy点promot事件，默认不上报
    val enableEnergyPromoteEvent: Boolean = false,
    val extraJson: String = "",
    // 车机上报的车机联动状态是否来源于云端
    val isCarRecodingFromCloud: Boolean = false
)
