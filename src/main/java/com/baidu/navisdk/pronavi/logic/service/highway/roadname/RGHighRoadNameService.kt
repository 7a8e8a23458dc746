package com.baidu.navisdk.pronavi.logic.service.highway.roadname

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.curroadname.interfaces.CurRoadNameListener
import com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener
import com.baidu.navisdk.pronavi.data.RGRoadNameHighwayData
import com.baidu.navisdk.pronavi.data.model.PanelStateModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * The highway name panel of the guidance page: when the car enters a highway (road level 0) on a
 * named road, the panel model gets that road's name and enters; it exits when the car leaves the
 * highway. The road-name component shows it.
 */
class RGHighRoadNameService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private var roadName = ""
    private var onHighway = false

    private val listener = object : CurRoadNameListener, RoadLevelListener {
        override fun onRoadNameChanged(roadName: String) {
            this@RGHighRoadNameService.roadName = roadName
            if (onHighway) enter()
        }

        override fun onLevelChanged(level: Int) {
            val highway = level == HIGHWAY_LEVEL
            if (highway == onHighway) return
            onHighway = highway
            if (highway) enter() else exit()
        }
    }

    private fun model(): PanelStateModel = context.getLogicModel(PanelStateModel::class.java)

    private fun enter() {
        if (roadName.isBlank()) return
        val data = RGRoadNameHighwayData()
        data.roadName = roadName
        data.showTime = SHOW_SECONDS
        model().setPanelDataSource(data)
        model().setPanelState(PanelStateModel.PanelState.ENTER)
    }

    private fun exit() {
        if (model().getPanelDataSource() == null) return
        model().setPanelDataSource(null)
        model().setPanelState(PanelStateModel.PanelState.EXIT)
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addCurRoadNameListener(listener)
        RouteGuideApi.getApi().addListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeCurRoadNameListener(listener)
        RouteGuideApi.getApi().removeListener(listener)
    }

    companion object {
        /** The engine's level of a highway. */
        const val HIGHWAY_LEVEL = 0
        const val SHOW_SECONDS = 3
    }
}
