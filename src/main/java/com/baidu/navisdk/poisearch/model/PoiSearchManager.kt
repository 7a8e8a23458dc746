package com.baidu.navisdk.poisearch.model

/**
 * The page's POI search along the route: it starts and stops the search and shows or clears its
 * results on the map, keeping the search state in [PoiSearchModel].
 */
object PoiSearchManager {

    private val model: PoiSearchModel get() = PoiSearchModel.getInstance()

    @JvmStatic
    fun getInstance(): PoiSearchManager = this

    /** A search starts. */
    @JvmStatic
    fun start() {
        model.isSearchActive = true
    }

    /** A search's [count] results arrive and show on the map. */
    @JvmStatic
    fun onResult(count: Int) {
        model.resultCount = count
        model.isResultShown = count > 0
    }

    /** Whether the results show as a layer on the map. */
    fun isPoiLayerShown(): Boolean = model.isResultShown

    /** The search running stops; its results stay. */
    @JvmStatic
    fun stop() {
        model.isSearchActive = false
    }

    /** The results leave the map. */
    @JvmStatic
    fun clear() {
        model.resultCount = 0
        model.isResultShown = false
    }

    @JvmStatic
    fun resetSearchState() = stop()

    @JvmStatic
    fun clearSearchResult() = clear()
}
