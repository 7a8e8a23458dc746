// Stand-in for the map SDK's SuggestionResult (com.baidu.mapapi.search.sug), which is not served.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** The places suggested for a keyword. */
public class SuggestionResult extends SearchResult {
    /** One suggested place. */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String address;
        public LatLng pt;
        public String uid;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
