// Stand-in for the bike navigation SDK's BikeNaviDisplayOption (com.baidu.mapapi.bikenavi.model),
// which is not served; its setters carry the names the app calls.
package com.baidu.mapapi.bikenavi.model;

/** Which parts of the navigation view are shown. */
public class BikeNaviDisplayOption {
    boolean showSpeedLayout = true;
    boolean showTopGuideLayout = true;
    boolean showLocationImage = true;

    public BikeNaviDisplayOption showSpeedLayout_2(boolean show) {
        showSpeedLayout = show;
        return this;
    }

    public BikeNaviDisplayOption showTopGuideLayout_2(boolean show) {
        showTopGuideLayout = show;
        return this;
    }

    public BikeNaviDisplayOption showLocationImage_2(boolean show) {
        showLocationImage = show;
        return this;
    }
}
