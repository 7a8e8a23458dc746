// Stand-in for the map SDK's internal SearchResult (com.baidu.platform.comapi.search.result),
// which is not served.
package com.baidu.platform.comapi.search.result;

/** Base of an engine search answer. */
public abstract class SearchResult {
}
