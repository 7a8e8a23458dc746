package com.baidu.navisdk.pronavi.data.vm

/** The HUD's status line: the turn icon, the remaining distance (meters and text) and the route's key. */
class HudInfoData {
    private var icon = -1
    private var distance: String? = null
    private var key: String? = null
    private var remain = -1

    fun getTurnIcon(): Int = icon

    fun setTurnIcon(icon: Int) {
        this.icon = icon
    }

    fun getDistanceText(): String? = distance

    fun setDistanceText(text: String?) {
        distance = text
    }

    fun getRouteKey(): String? = key

    fun setRouteKey(key: String?) {
        this.key = key
    }

    fun getRemainDistance(): Int = remain

    fun setRemainDistance(distance: Int) {
        remain = distance
    }
}
