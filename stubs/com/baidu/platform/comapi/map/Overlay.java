// Stand-in for the map engine's Overlay (com.baidu.platform.comapi.map), which is not served.
package com.baidu.platform.comapi.map;

/** Something drawn over a map view. */
public class Overlay {
}
