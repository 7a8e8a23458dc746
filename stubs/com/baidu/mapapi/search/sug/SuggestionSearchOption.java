// Stand-in for the map SDK's SuggestionSearchOption (com.baidu.mapapi.search.sug), which is not
// served.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

/** A suggestion request: keyword, city and location to rank by, and whether to keep to the city. */
public final class SuggestionSearchOption {
    String keyword;
    String city;
    LatLng location;
    Boolean cityLimit = Boolean.FALSE;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }
}
