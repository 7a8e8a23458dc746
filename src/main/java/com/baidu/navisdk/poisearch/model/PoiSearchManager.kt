package com.baidu.navisdk.poisearch.model

/**
 * The page's POI search along the route: whether a search runs, and whether its results show as
 * a layer on the map.
 */
object PoiSearchManager {

    @Volatile
    private var searching = false

    @Volatile
    private var poiLayerShown = false

    @JvmStatic
    fun getInstance(): PoiSearchManager = this

    /** A search starts. */
    @JvmStatic
    fun start() {
        searching = true
    }

    /** The results show (or leave) the map. */
    @JvmStatic
    fun setPoiLayerShown(shown: Boolean) {
        poiLayerShown = shown
    }

    fun isPoiLayerShown(): Boolean = poiLayerShown

    fun isSearching(): Boolean = searching

    /** The search running stops; its results stay. */
    @JvmStatic
    fun stop() {
        searching = false
    }

    /** The results leave the map. */
    @JvmStatic
    fun clear() {
        poiLayerShown = false
    }

    @JvmStatic
    fun resetSearchState() = stop()

    @JvmStatic
    fun clearSearchResult() = clear()
}
