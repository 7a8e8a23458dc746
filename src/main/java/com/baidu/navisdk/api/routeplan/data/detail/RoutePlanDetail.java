/*
 * Detail-page data for a route plan: a list of items, each holding a traffic value, step wrappers
 * and two lists of step info. The alias setters setItems and setStepWrappers forward to the plain
 * setters and store the caller's list itself. setDetails and setSegments instead copy the given
 * maps into new lists.
 */
package com.baidu.navisdk.api.routeplan.data.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p> 算路明细页数据
 */
public class RoutePlanDetail {
    /** One item per planned route, in route order. */
    private List<RoutePlanDetailItem> routeDetailList = new ArrayList<>();

    public void setItems(ArrayList<RoutePlanDetailItem> routePlanDetailData) {
        setRouteDetailList(routePlanDetailData);
    }

    public void setRouteDetailList(List<RoutePlanDetailItem> routeDetailList) {
        // Stores the list by reference, so later changes by the caller show through
        // getRouteDetailList. A null argument is stored as it is and replaces the empty default.
        this.routeDetailList = routeDetailList;
    }

    public List<RoutePlanDetailItem> getRouteDetailList() {
        return routeDetailList;
    }

    @Override
    public String toString() {
        return "RoutePlanDetail{routeDetailList=" + routeDetailList + "}";
    }

    public static class RoutePlanDetailItem {
        private int trafficInfo;
        private List<DetailPageStepsWrapper> stepsList = new ArrayList<>();
        /** Maps with ItemImage, ItemInstrution and real_index, start and end included. */
        private List<Object> stepsInfoList = new ArrayList<>();
        private List<Object> fullStepsInfoList = new ArrayList<>();

        public void setEnabled(boolean enabled) {
        }

        public void setDetails(ArrayList<HashMap<String, Object>> details) {
            // Copies into a fresh ArrayList<Object>, so changes made to details afterwards do not
            // reach this item. A null details throws NullPointerException from the ArrayList copy
            // constructor.
            setStepsInfoList(new ArrayList<>(details));
        }

        public void setSegments(ArrayList<HashMap<String, Object>> segments) {
            // Same copy as setDetails, but the result goes into fullStepsInfoList.
            setFullStepsInfoList(new ArrayList<>(segments));
        }

        public void setStepWrappers(List<DetailPageStepsWrapper> stepWrappers) {
            setStepsList(stepWrappers);
        }

        /** The route's traffic status. */
        public void setTrafficInfo(int trafficInfo) {
            this.trafficInfo = trafficInfo;
        }

        public int getTrafficInfo() {
            return trafficInfo;
        }

        /**
         * Unlike setDetails, keeps the caller's list itself, so later changes to that list show
         * through getStepsList.
         */
        public void setStepsList(List<DetailPageStepsWrapper> stepsList) {
            this.stepsList = stepsList;
        }

        public List<DetailPageStepsWrapper> getStepsList() {
            return stepsList;
        }

        public void setStepsInfoList(List<Object> stepsInfoList) {
            this.stepsInfoList = stepsInfoList;
        }

        public List<Object> getStepsInfoList() {
            return stepsInfoList;
        }

        public void setFullStepsInfoList(List<Object> fullStepsInfoList) {
            this.fullStepsInfoList = fullStepsInfoList;
        }

        public List<Object> getFullStepsInfoList() {
            return fullStepsInfoList;
        }

        @Override
        public String toString() {
            // fullStepsInfoList is not included in this string.
            return "RoutePlanDetailItem{trafficInfo=" + trafficInfo + ", stepsList=" + stepsList
                    + ", stepsInfoList=" + stepsInfoList + "}";
        }
    }

}
