/*
 * Mutable route point holding a position, a road name and a remark. The constructor starts these
 * at latitude and longitude 0 and at empty strings, so the getters return non-null values unless a
 * setter is later passed null.
 */
package com.baidu.platform.comapi.wnplatform.model;

import com.baidu.mapapi.model.LatLng;

public class NaviPoint {
    LatLng position;
    String roadName;
    String remark;

    public NaviPoint() {
        position = new LatLng(0,0);
        roadName = "";
        remark = "";
    }


    public String getRoadName() {
        return roadName;
    }

    public void setPosition(LatLng pos) {
        position = pos;
    }

    public void setRoadName(String name) {
        roadName = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String name) {
        remark = name;
    }
}
