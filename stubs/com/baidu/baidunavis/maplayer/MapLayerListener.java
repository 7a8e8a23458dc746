// Stand-in for the listener of the map app's layer controller (layer taps on the navigation map);
// each callback does nothing unless overridden.
package com.baidu.baidunavis.maplayer;

public abstract class MapLayerListener {

    public void onLayerClick(int layer, int index) {
    }
}
