package com.baidu.navisdk.model.modelfactory;

import com.baidu.navisdk.api.common.data.GeoPoint;

/**
 * The answer of the last point search (the poi at a point): its name and point.
 */
public class PoiSearchModel extends BaseModel {

    /** A poi a search found. */
    public static class SearchPoi {
        public final String name;
        public final GeoPoint point;

        public SearchPoi(String name, GeoPoint point) {
            this.name = name;
            this.point = point;
        }
    }

    private volatile SearchPoi poiResult;

    public SearchPoi getPoiResult() {
        return poiResult;
    }

    public void setPoiResult(SearchPoi poiResult) {
        this.poiResult = poiResult;
    }
}
