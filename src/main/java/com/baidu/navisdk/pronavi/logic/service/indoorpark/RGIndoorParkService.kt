package com.baidu.navisdk.pronavi.logic.service.indoorpark

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.func.indoorpark.RGIndoorParkReqInfoFunc
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

/**
 * Indoor-park service of the guidance page: the park panel's clicks change the page's park state
 * (in the park, navigating inside it), and the park's navigation state is handed out to the views
 * that follow it (IndoorParkMessenger's status query, action 1048584). Entering the park puts the
 * page in its "IndoorPark" state and shows the park's bottom panel (the states of
 * RGIndoorParkComponent: 6 guiding, 2 the free stalls, 7 the floor, 9 gone) with the free stalls
 * that the parking server tells for the destination's park.
 */
class RGIndoorParkService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val parkModel: IndoorParkModel
        get() = context.getLogicModel(IndoorParkModel::class.java)

    /** Enters the park, navigating to a stall ([navi]) or choosing one. */
    fun enterIndoorPark(navi: Boolean) {
        parkModel.updateParkState(true, navi)
        RouteGuideFSM.getInstance().run("进入室内停车场")
        val endNode = (ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel).getEndNode()
        val routeGuide = parkModel.getRouteGuide()
        routeGuide.setEndNode(endNode)
        routeGuide.setInIndoorPark(true)
        parkModel.getCounter().setValue(6)
        val uid = endNode?.uid ?: return
        findLogicFunc<RGIndoorParkReqInfoFunc<*>>("IndoorParkReqInfoFunc")
            ?.requestStallInfo(uid, null, null, object : RGIndoorParkReqInfoFunc.IndoorParkInfoCallback {
                override fun onSuccess(data: JSONObject?, isIndoorStall: Boolean) {
                    showStalls(data)
                }

                override fun onFailure(message: String?) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(getServiceName(), "no stalls: $message")
                    }
                }
            })
    }

    /** The park's free stalls ({"spaces": [{"id", "floor"}]}) on the panel, with the first one's floor. */
    private fun showStalls(data: JSONObject?) {
        val spaces = data?.optJSONArray("spaces") ?: return
        if (!parkModel.getParkState().isIParkState()) return
        val routeGuide = parkModel.getRouteGuide()
        val stalls = ArrayList<String>()
        for (i in 0 until spaces.length()) {
            val space = spaces.optJSONObject(i) ?: continue
            stalls.add(space.optString("id"))
            val floor = space.optString("floor")
            if (floor.isNotEmpty() && routeGuide.parkInfo().currentFloorId == null) {
                routeGuide.parkInfo().addFloor(floor, floor)
                routeGuide.parkInfo().currentFloorId = floor
            }
        }
        routeGuide.setStallList(stalls)
        parkModel.getCounter().setValue(2)
        parkModel.getCounter().setValue(7)
    }

    /** A stall picked on the park map starts (or stops) the navigation inside the park. */
    fun onPoiClick(clicked: Boolean) {
        parkModel.updateParkState(parkModel.getParkState().isIParkState(), clicked)
    }

    /** Quitting the park navigation leaves the park state too. */
    fun quitNavi(quit: Boolean) {
        if (quit) {
            parkModel.updateParkState(false, false)
            parkModel.getRouteGuide().setInIndoorPark(false)
            parkModel.getCounter().setValue(9)
            RouteGuideFSM.getInstance().run("退出室内停车场")
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        return when (api.getType()) {
            1048584 -> ApiResult.create().put("resultA", parkModel.getNaviState())
            else -> null
        }
    }
}
