package com.baidu.navisdk.ui.routeguide.model;

import android.content.Context;
import android.os.Bundle;

import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.impl.common.chargestation.SingleRouteCsDataHelper;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.pronavi.newenergy.logic.data.CsTipData;

import java.util.ArrayList;
import java.util.List;

/**
 * The route guide data of one indoor park navigation, made and swapped by IndoorParkModel: the
 * park with its floors, the stalls (the one the car is at, the one aimed at, the free ones) and
 * the route's end node. The page-wide instance (getInstance) also follows the route the user
 * picked on the map while guidance is active, and the charge stations along the route being
 * guided, read from the planner by updateRouteCsData.
 */
public class RouteGuideModel {

    private static final RouteGuideModel INSTANCE = new RouteGuideModel();

    /** A parking stall: its name as the park shows it. */
    public static class Stall {
        private final String name;

        public Stall(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** A park's floors (id and name) and the floor shown now. */
    public static class ParkInfo {
        private final List<String[]> floors = new ArrayList<>();
        private String currentFloorId;

        public void addFloor(String id, String name) {
            floors.add(new String[]{id, name});
        }

        public void setCurrentFloorId(String id) {
            currentFloorId = id;
        }

        public String getCurrentFloorId() {
            return currentFloorId;
        }

        /** The current floor's name; null before a floor is shown or when it is unknown. */
        public String currentFloorName() {
            for (String[] floor : floors) {
                if (floor[0].equals(currentFloorId)) {
                    return floor[1];
                }
            }
            return null;
        }
    }

    private final ParkInfo parkInfo = new ParkInfo();
    private Stall curStall;
    private Stall targetStall;
    private List<String> stallList;
    private RoutePlanNode endNode;
    private boolean inIndoorPark;
    private volatile boolean active;
    private volatile int selectedRouteIndex = -1;

    public static RouteGuideModel getInstance() {
        return INSTANCE;
    }

    public ParkInfo parkInfo() { return parkInfo; }
    public String currentFloorName() { return parkInfo.currentFloorName(); }
    public Stall curStall() { return curStall; }
    public void setCurStall(Stall stall) { curStall = stall; }
    public Stall targetStall() { return targetStall; }
    public void setTargetStall(Stall stall) { targetStall = stall; }
    public List<String> stallList() { return stallList; }
    public void setStallList(List<String> stalls) { stallList = stalls; }
    public boolean hasStallList() { return stallList != null && !stallList.isEmpty(); }
    public RoutePlanNode endNode() { return endNode; }
    public void setEndNode(RoutePlanNode node) { endNode = node; }
    public boolean isInIndoorPark() { return inIndoorPark; }
    public void setInIndoorPark(boolean in) { inIndoorPark = in; }

    /** Whether route taps are followed: set while a guidance runs. */
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }

    /** The route the user tapped on the map; extra may carry the tap's details. */
    public void onRouteSelected(Context context, int routeIndex, Object extra) {
        selectedRouteIndex = routeIndex;
    }

    public int getSelectedRouteIndex() { return selectedRouteIndex; }

    /** Test tips are shown instead of the route's (only with debug logging on). */
    public static boolean isTestData = false;

    private volatile SingleRouteCsData routeCsData;

    public SingleRouteCsData getRouteCsData() {
        return routeCsData;
    }

    /** Reads the charge stations of the selected route and the end of its drive again. */
    public void updateRouteCsData() {
        int routeIndex = JNIGuidanceControl.getInstance().getSelectRouteIdx();
        ArrayList<Bundle> roads = new ArrayList<>();
        ArrayList<Bundle> ends = new ArrayList<>();
        Bundle sourceInfo = new Bundle();
        BNRoutePlaner.getInstance().getRouteChargeStations(routeIndex, roads, sourceInfo, 2);
        BNRoutePlaner.getInstance().getRouteEndEdtData(routeIndex, ends);
        routeCsData = SingleRouteCsDataHelper.INSTANCE.parseBundleRoute(roads, ends, sourceInfo, null);
    }

    public void reset() {
        routeCsData = null;
    }

    /** A tip to try the charge-station panel with. */
    public static CsTipData getTestData() {
        CsTipData data = new CsTipData();
        data.setType(1);
        data.setName("test");
        data.setDistance(1000);
        return data;
    }
}
