// Stand-in for an item of the native map renderer that a tap hit (route, POI, event).
package com.baidu.nplatform.comapi;

import android.os.Bundle;

public class MapItem {

    public int mItemID;
    public int mClickType;
    /** The index of the route guided when a route was tapped. */
    public int mCurRouteIdx;
    public int mBzid;
    public long mEventId;
    public String routeMD5;
    public String clickInfo;
    public Bundle mBundleParams;
    public String chatId;
}
