package com.baidu.navisdk.util.statistic

import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/** The guidance's statistics: events are recorded as user ops under the current scene. */
class StatisticManager private constructor() {

    @Volatile
    var scene = 0
        private set

    fun setScene(sceneId: Int) {
        scene = sceneId
    }

    fun record(id: String, value: String?) {
        UserOpStatistics.getInstance().record(id, value, scene)
    }

    companion object {
        private val instance = StatisticManager()

        @JvmStatic
        fun getInstance(): StatisticManager = instance
    }
}
