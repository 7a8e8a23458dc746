/*
 * Holds the weather data of all routes, one MeteorRouteGroup per route.
 */
package com.baidu.navisdk.api.routeplan.data.meteor;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有路线的气象数据，一条路线一组
 */
public class MeteorList {
    /**
     * Starts empty, but the setter stores whatever list it gets, so null can be set.
     */
    private List<MeteorRouteGroup> routeMeteorList = new ArrayList<>();

    public List<MeteorRouteGroup> getRouteMeteorList() {
        return routeMeteorList;
    }

    public void setRouteMeteorList(List<MeteorRouteGroup> routeMeteorList) {
        this.routeMeteorList = routeMeteorList;
    }

    @Override
    public String toString() {
        return "MeteorList{routeMeteorList=" + routeMeteorList + "}";
    }
}
