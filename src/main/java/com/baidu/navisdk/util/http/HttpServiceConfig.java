package com.baidu.navisdk.util.http;

import com.baidu.navisdk.impl.assets.AssetsUrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the navigation slice's service keys to their URLs. A key with no URL gives "", which the
 * HTTP center reports as a failure.
 */
public final class HttpServiceConfig {

    private static final HttpServiceConfig INSTANCE = new HttpServiceConfig();

    private final Map<String, String> urls = new HashMap<>();

    private HttpServiceConfig() {
        urls.put("set_icon_key", AssetsUrlBuilder.INSTANCE.buildUrl("/virtualassets/caricon/seticon"));
        urls.put("get_digital_property_key", AssetsUrlBuilder.INSTANCE.buildUrl("/virtualassets/navidigitalproperty/getinfo"));
        urls.put("url_hdmap_skin_list", AssetsUrlBuilder.INSTANCE.buildUrl("/virtualassets/navidigitalproperty/list"));
    }

    public static HttpServiceConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl(String key) {
        String url = urls.get(key);
        return url == null ? "" : url;
    }
}
