// Stand-in for the map app's URL encoder: UTF-8 form encoding for every kind.
package com.baidu.mapframework.nirvana.runtime.http;

import com.baidu.mapframework.nirvana.annotation.UrlEncode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URLEncodeUtils {

    private URLEncodeUtils() {
    }

    public static String urlEncode(UrlEncode.UrlEncodeType type, String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
