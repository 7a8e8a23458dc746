package com.baidu.navisdk.pronavi.data.vm

/** The HUD's speed: the speed gauge's level and the speed as the speed view shows it. */
class HudSpeedData {
    private var icon = 0
    private var model: SpeedViewModel.SpeedViewShowModel? = null

    fun getSpeedIcon(): Int = icon

    fun setSpeedIcon(icon: Int) {
        this.icon = icon
    }

    fun getSpeedModel(): SpeedViewModel.SpeedViewShowModel? = model

    fun setSpeedModel(model: SpeedViewModel.SpeedViewShowModel?) {
        this.model = model
    }
}
