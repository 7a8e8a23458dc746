package com.baidu.navisdk.b4nav.func.maplayer

import com.baidu.mapframework.common.mapview.MapViewFactory
import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.b4nav.framework.func.CoreFunc
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository
import com.baidu.platform.comapi.map.LocalLimitMapOverlay

/**
 * The map layers of the route result page: the limit layer is redrawn when its data changes.
 */
open class MapLayerFunc<C : NavContext>(context: C) : CoreFunc<BaseRepository, C>(context) {

    init {
        repository = BaseRepository()
    }

    /** Redraws the limit areas the limit api has put on the map. */
    fun refreshLimitLayer() {
        (MapViewFactory.getInstance().mapView.getOverlay(LocalLimitMapOverlay::class.java) as LocalLimitMapOverlay?)?.UpdateOverlay()
    }

    override fun getFuncName(): String = "MapLayerFunc"
}
