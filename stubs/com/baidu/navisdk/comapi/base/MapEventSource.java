// Stand-in for the source of a map event of the native map renderer (the map view or layer that
// raised it).
package com.baidu.navisdk.comapi.base;

public interface MapEventSource {
}
