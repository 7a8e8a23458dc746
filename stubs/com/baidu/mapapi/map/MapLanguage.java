// Stand-in for the map SDK's MapLanguage (com.baidu.mapapi.map), which is not served.
package com.baidu.mapapi.map;

/** Languages of the map's texts. */
public enum MapLanguage {
    CHINESE,
    CHINESE_TRADITIONAL,
    ENGLISH
}
