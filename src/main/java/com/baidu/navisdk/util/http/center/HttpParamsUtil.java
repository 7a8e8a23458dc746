package com.baidu.navisdk.util.http.center;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a list of pairs into the map HttpCenter takes, keeping their order.
 */
public final class HttpParamsUtil {

    private HttpParamsUtil() { }

    public static Map<String, String> toParams(List<HttpParam> params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (HttpParam param : params) {
                map.put(param.getName(), param.getValue());
            }
        }
        return map;
    }
}
