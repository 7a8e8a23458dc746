package com.zy.elecyc.common.widget.cachewebview;

/**
 * Chooses the URLs whose responses the web view keeps in its cache.
 */
public interface CacheInterceptor {
    boolean accept(String url);
}
