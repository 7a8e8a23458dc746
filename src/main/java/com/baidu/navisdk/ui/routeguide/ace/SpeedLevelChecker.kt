/*
 * Maps a speed string and its limits to level 1, 2 or 3.
 */
package com.baidu.navisdk.ui.routeguide.ace

/**
 * function:速度分级检测类
 */
object SpeedLevelChecker {

    /**
     * 判断路况等级
     * 1.车速低于划线限速，或无车速（"--"）
     * 2.车速符合划线限速
     * 3.车速超过划线限速X
     */
    fun classifySpeed(speed: String, intervalStartSpeed: Int, intervalEndSpeed: Int,
                      superSpeed: Int): Int {
        if ("--" == speed) {
            return 1
        } else if (speed.toInt() in intervalStartSpeed..intervalEndSpeed) {
            return 2
        } else if (speed.toInt() > superSpeed && superSpeed > 0) {
            return 3
        }
        return 1
    }

}
