package com.baidu.navisdk.poisearch

import android.os.Handler
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.PoiSearchModel

/** Point searches: the poi at a point, through the map SDK's geocoder. */
object PoiSearchHelper {

    /** The result message: arg1 0 when the poi is in PoiSearchModel, 1 when the search failed or timed out. */
    const val MSG_POI_RESULT = 1003

    /**
     * Searches the poi at the point (degrees scaled by 1e5); the handler gets MSG_POI_RESULT once,
     * at the latest after timeoutMs. The net mode (0 offline, 1 online) doesn't change a point search.
     */
    fun searchByPoint(point: GeoPoint?, netMode: Int, timeoutMs: Int, handler: Handler?) {
        if (point == null || handler == null) return
        val model = ModelFactory.getInstance().getModel("PoiSearchModel") as PoiSearchModel
        val coder = GeoCoder.newInstance()
        var answered = false
        fun answer(ok: Boolean) {
            if (answered) return
            answered = true
            coder.destroy()
            handler.obtainMessage(MSG_POI_RESULT, if (ok) 0 else 1, 0).sendToTarget()
        }
        coder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                val ok = result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                if (ok) model.poiResult = PoiSearchModel.SearchPoi(result!!.address, point)
                answer(ok)
            }
        })
        val location = LatLng(point.latitudeE6 / 100000.0, point.longitudeE6 / 100000.0)
        if (!coder.reverseGeoCode(ReverseGeoCodeOption().location(location))) {
            answer(false)
            return
        }
        handler.postDelayed({ answer(false) }, timeoutMs.toLong())
    }
}
