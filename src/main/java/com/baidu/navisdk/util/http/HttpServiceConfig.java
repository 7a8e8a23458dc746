package com.baidu.navisdk.util.http;

import com.baidu.navisdk.impl.assets.AssetsUrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the navigation slice's service keys to their URLs. The services' base URL is the setting
 * "navisdk.service.url" (a system property); the asset keys go through AssetsUrlBuilder. A key
 * with no URL gives "", which the HTTP center reports as a failure.
 */
public final class HttpServiceConfig {

    /** The setting that holds the services' base URL, ending in "/". */
    public static final String BASE_URL_PROPERTY = "navisdk.service.url";

    private static final HttpServiceConfig INSTANCE = new HttpServiceConfig();

    private final Map<String, String> assetPaths = new HashMap<>();
    /** Key -> its path under the services' base URL. */
    private final Map<String, String> paths = new HashMap<>();

    private HttpServiceConfig() {
        assetPaths.put("set_icon_key", "/virtualassets/caricon/seticon");
        assetPaths.put("get_digital_property_key", "/virtualassets/navidigitalproperty/getinfo");
        assetPaths.put("url_hdmap_skin_list", "/virtualassets/navidigitalproperty/list");
        paths.put("settingVoiceSquare", "voice/square");
        paths.put("ugc_report", "ugc/report");
        paths.put("ugc_pic_upload", "ugc/pic_upload");
        paths.put("ugc_reported_count", "ugc/reported_count");
        paths.put("chatList", "ugc/chatlist");
        paths.put("getCarPlateCount", "plate/count");
        paths.put("url_car_icon", "caricon/details");
        paths.put("xdRecommendPanel", "asr/recommend_panel");
        paths.put("IndoorParkService", "indoorpark");
        paths.put("park_lot_space", "park/lot_space");
        paths.put("asr_request", "asr/request");
    }

    public static HttpServiceConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl(String key) {
        String assetPath = assetPaths.get(key);
        if (assetPath != null) {
            return AssetsUrlBuilder.INSTANCE.buildUrl(assetPath);
        }
        String path = paths.get(key);
        String base = System.getProperty(BASE_URL_PROPERTY);
        return path == null || base == null ? "" : base + path;
    }
}
