package com.baidu.navisdk.poisearch.model;

/**
 * State of the on-way (along the route) poi search of the guidance page: whether a search runs,
 * how many results it gave and whether they show on the map. PoiSearchManager keeps it.
 */
public class PoiSearchModel {
    private static final PoiSearchModel INSTANCE = new PoiSearchModel();

    private volatile boolean routeSearchMode;
    private volatile boolean searchActive;
    private volatile int resultCount;
    private volatile boolean resultShown;

    public static PoiSearchModel getInstance() {
        return INSTANCE;
    }

    /** The page is in the on-way search mode (search panel or results up). */
    public boolean isRouteSearchMode() { return routeSearchMode; }
    public void setRouteSearchMode(boolean routeSearchMode) { this.routeSearchMode = routeSearchMode; }

    /** A search was sent and its answer is awaited or shown. */
    public boolean isSearchActive() { return searchActive; }
    public void setSearchActive(boolean searchActive) { this.searchActive = searchActive; }

    public int getResultCount() { return resultCount; }
    public void setResultCount(int resultCount) { this.resultCount = resultCount; }

    /** The results show on the map. */
    public boolean isResultShown() { return resultShown; }
    public void setResultShown(boolean resultShown) { this.resultShown = resultShown; }

    /** Back to no search. */
    public void reset() {
        routeSearchMode = false;
        searchActive = false;
        resultCount = 0;
        resultShown = false;
    }
}
