/*
 * Navigation module that owns four models (route, navigation info, index and road info) and
 * forwards incoming Bundles and search results to them. Each getter creates its model on first
 * use, so callers never receive null. Every loader ignores null input: the void loaders leave the
 * model unchanged, and the boolean ones return false. release drops only the route model, which
 * the next getRouteModel call recreates empty; the other three models keep their data.
 */
package com.baidu.platform.comapi.wnplatform.model;

import android.os.Bundle;

import com.baidu.platform.comapi.search.result.SearchResult;
import com.baidu.platform.comapi.walknavi.NaviModule;

public class WalkModelManager extends NaviModule {
    private WalkRouteModel routeModel;
    private NaviInfoModel naviInfoModel = null;
    private IndexModel indexModel = null;
    private RoadInfoModel roadInfoModel = null;

    public void loadRoute(Bundle bundle, int routeIndex) {
        if (bundle == null) {
            return;
        }
        // The route index is stored by the route model as its route number.
        getRouteModel().loadBundle(bundle, routeIndex);
    }

    public void loadRoadInfo(Bundle[][] roadInfo) {
        if (roadInfo == null) {
            return;
        }
        // Unlike RoadInfoModel.loadSegments, a null array here leaves the current road data in
        // place instead of clearing it.
        getRoadInfoModel().loadSegments(roadInfo);
    }

    public boolean applyPlan(SearchResult comResponse) {
        if (comResponse == null) {
            return false;
        }
        // Returns true only when the route model accepts the response as a walk plan.
        return getRouteModel().applyPlan(comResponse);
    }

    public void setIndex(int index) {
        getIndexModel().setIndex(index);
    }

    public IndexModel getIndexModel() {
        if (null == indexModel) {
            indexModel = new IndexModel();
        }
        return indexModel;
    }

    public NaviInfoModel getNaviInfoModel() {
        if (null == naviInfoModel) {
            naviInfoModel = new NaviInfoModel();
        }
        return naviInfoModel;
    }

    public WalkRouteModel getRouteModel() {
        if (routeModel == null) {
            routeModel = new WalkRouteModel();
        }
        return routeModel;
    }

    public RoadInfoModel getRoadInfoModel() {
        if (null == roadInfoModel) {
            roadInfoModel = new RoadInfoModel();
        }
        return roadInfoModel;
    }

    public boolean loadNaviInfo(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // The result is whatever the navigation info model reports for this update.
        return getNaviInfoModel().update(bundle);
    }

    @Override
    public boolean ready() {
        // The module needs no setup, so it always reports ready.
        return true;
    }

    @Override
    public void release() {
        routeModel = null;
    }

}
