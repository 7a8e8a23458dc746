package com.baidu.navisdk.ugc.https

import android.os.Bundle
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.ugc.report.data.datastatus.UgcDataStatus

/** The route and map context a road event report carries. */
object UgcRequestParams {

    /** Fills [status] with the route plan's session and its start and end: "x,y" in E6 degrees, name and uid. */
    @JvmStatic
    fun fillDataStatus(status: UgcDataStatus) {
        val model = ModelFactory.getInstance().getModel("RoutePlanModel") as? RoutePlanModel ?: return
        status.sessionId = model.getSessionId()
        model.getStartNode()?.let {
            status.fromPoint = point(it)
            status.fromName = it.mName
            status.fromUid = it.mUID
        }
        model.getEndNode()?.let {
            status.toPoint = point(it)
            status.toName = it.mName
            status.toUid = it.mUID
        }
    }

    private fun point(node: RoutePlanNode): String? =
        node.getGeoPoint()?.let { "${it.getLongitudeE6()},${it.getLatitudeE6()}" }

    /** The map's centre in map coordinates, under "MCx" and "MCy". */
    @JvmStatic
    fun getMapCenterBundle(): Bundle {
        val status = BNMapController.getInstance().getMapStatus()
        return Bundle().apply {
            putInt("MCx", status.centerPtX.toInt())
            putInt("MCy", status.centerPtY.toInt())
        }
    }
}
