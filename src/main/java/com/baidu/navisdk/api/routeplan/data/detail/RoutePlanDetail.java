package com.baidu.navisdk.api.routeplan.data.detail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p> 算路明细页数据
 */
public class RoutePlanDetail {
    public void setItems(ArrayList<RoutePlanDetailItem> routePlanDetailData) {
    }

    /**
     * Element type of the list given to setItems.
     */
    public static class RoutePlanDetailItem {
        public void setEnabled(boolean enabled) {
        }

        public void setDetails(ArrayList<HashMap<String, Object>> details) {
        }

        public void setSegments(ArrayList<HashMap<String, Object>> segments) {
        }

        public void setStepWrappers(List<DetailPageStepsWrapper> stepWrappers) {
        }
    }

}
