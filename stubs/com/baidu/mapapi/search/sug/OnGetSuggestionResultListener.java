// Stand-in for the map SDK's OnGetSuggestionResultListener (com.baidu.mapapi.search.sug), which is
// not served.
package com.baidu.mapapi.search.sug;

/** Receives suggestions on the main thread. */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
