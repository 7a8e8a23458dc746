// Stand-in for the map SDK's search SearchResult (com.baidu.mapapi.search.core), which is not
// served.
package com.baidu.mapapi.search.core;

/** Base of a search answer: its error state. */
public class SearchResult {
    /** Outcome of a search. */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        SEARCH_OPTION_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
