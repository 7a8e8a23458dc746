package com.baidu.navisdk.api.yellowtip.data;

import java.util.ArrayList;

/**
 * The yellow tips of one tip type on a route (a tab, or a card of the route result): its name, its
 * groups in display order and whether the route preview leaves it out.
 */
public class YellowTipTab {

    private String routeMd5;
    private int dataType;
    private String name;
    private boolean routePreviewOff;
    private final ArrayList<YellowTipGroup> groups = new ArrayList<>();

    public String getRouteMd5() { return routeMd5; }
    public void setRouteMd5(String routeMd5) { this.routeMd5 = routeMd5; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isRoutePreviewOff() { return routePreviewOff; }
    public void setRoutePreviewOff(boolean routePreviewOff) { this.routePreviewOff = routePreviewOff; }
    public ArrayList<YellowTipGroup> getGroups() { return groups; }

    @Override
    public String toString() {
        return "YellowTipTab{dataType=" + dataType + ", name=" + name + ", routePreviewOff=" + routePreviewOff
                + ", groups=" + groups + "}";
    }
}
