/*
 * Holds one route's weather data: its mrsl string, its length and its MeteorInfo items; MeteorList
 * keeps one per route.
 */
package com.baidu.navisdk.api.routeplan.data.meteor;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条路线的气象数据
 */
public class MeteorRouteGroup {
    /**
     * Null until set, and toString then prints "null".
     */
    private String mrsl;
    private int routeLength;
    /**
     * Starts empty; setMeteorList stores the given list itself rather than copying it.
     */
    private List<MeteorInfo> meteorList = new ArrayList<>();

    public String getMrsl() {
        return mrsl;
    }

    public void setMrsl(String mrsl) {
        this.mrsl = mrsl;
    }

    public int getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(int routeLength) {
        this.routeLength = routeLength;
    }

    public List<MeteorInfo> getMeteorList() {
        return meteorList;
    }

    public void setMeteorList(List<MeteorInfo> meteorList) {
        this.meteorList = meteorList;
    }

    @Override
    public String toString() {
        return "MeteorRouteGroup{mrsl=" + mrsl + ", routeLength=" + routeLength + ", meteorList=" + meteorList + "}";
    }
}
