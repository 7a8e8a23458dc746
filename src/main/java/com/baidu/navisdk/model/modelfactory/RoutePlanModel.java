package com.baidu.navisdk.model.modelfactory;

import android.content.Context;
import android.os.Bundle;

import com.baidu.entity.pb.Cars;
import com.baidu.entity.pb.TrafficPois;
import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams;
import com.baidu.platform.comjni.tools.ProtobufUtils;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The current route plan as the planner holds it: request nodes, session, routes and the engine's
 * Cars answer, plus the flags the engine reports with a result.
 */
public class RoutePlanModel extends BaseModel {

    private TrafficPois trafficPois;
    private int guideType;
    private boolean avoidJam;
    private boolean isoLand;
    private int toastType;
    private boolean avoidRouteType;
    private String permitInfoId;

    private RoutePlanParams params() {
        return BNRoutePlaner.getInstance().getRoutePlanParams();
    }

    public RoutePlanNode getStartNode() {
        RoutePlanParams params = params();
        return params == null ? null : params.startNode;
    }

    public RoutePlanNode getEndNode() {
        RoutePlanParams params = params();
        return params == null ? null : params.endNode;
    }

    /** The node the plan goes to. */
    public RoutePlanNode getRoutePlanNode() {
        return getEndNode();
    }

    /** The planer's state (2 planned, 3 failed …). */
    public int getPlanState() {
        return BNRoutePlaner.getInstance().getStatus();
    }

    /** The start's name ("" without one); my location is named so when asked. */
    public String getStartName(Context context, boolean showMyLocation) {
        return nodeName(getStartNode(), showMyLocation);
    }

    /** The end's name ("" without one); my location is named so when asked. */
    public String getEndName(boolean showMyLocation) {
        return nodeName(getEndNode(), showMyLocation);
    }

    private static String nodeName(RoutePlanNode node, boolean showMyLocation) {
        if (node == null) {
            return "";
        }
        if (showMyLocation && node.getFrom() == 3) {
            return "我的位置";
        }
        return node.getName() == null ? "" : node.getName();
    }

    /** The selected route of the plan. */
    public int getRouteIndex() {
        return BNRoutePlaner.getInstance().getSelectRouteIndex();
    }

    /** The plan's preference and source, as requested; 0 without a plan. */
    public int getPrefer() {
        RoutePlanParams params = params();
        return params == null ? 0 : params.getPrefer();
    }

    public int getSource() {
        RoutePlanParams params = params();
        return params == null ? 0 : params.source;
    }

    public String getSessionId() {
        return BNRoutePlaner.getInstance().getSessionId();
    }

    public boolean hasRouteResult() {
        return BNRoutePlaner.getInstance().getRouteCount() > 0;
    }

    public boolean getOffline() {
        return BNRoutePlaner.getInstance().isOfflineRoute();
    }

    /** The engine's Cars answer, decoded from its protobuf; null when it has none. */
    public Cars getCars() {
        byte[] pb = BNRoutePlaner.getInstance().getEnginePb();
        if (pb == null) {
            return null;
        }
        try {
            MessageMicro message = ProtobufUtils.getMessageLite(Cars.class.getSimpleName(), pb);
            return message instanceof Cars ? (Cars) message : null;
        } catch (IOException e) {
            return null;
        }
    }

    public boolean getLongDistance() {
        Cars cars = getCars();
        return cars != null && cars.hasOption() && cars.getOption().getIsLongDistance() == 1;
    }

    /** One bundle of route info per route of the plan. */
    public List<Bundle> getRouteBundles() {
        List<Bundle> bundles = new ArrayList<>();
        int count = BNRoutePlaner.getInstance().getRouteCount();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            if (BNRoutePlaner.getInstance().getRouteInfo(i, bundle)) {
                bundles.add(bundle);
            }
        }
        return bundles;
    }

    /** The route plan's results (one bundle a route) as the page last rebuilt them, and the route it follows. */
    private List<Bundle> routePlanResults = new ArrayList<>();
    private Bundle currentRoute;

    public void setRoutePlanResults(List<Bundle> results) {
        routePlanResults = results == null ? new ArrayList<>() : results;
    }

    /** The page follows the route of [route] now; [routeContext] is the page's logic context. */
    public void updateRoute(Object routeContext, Bundle route) {
        currentRoute = route;
    }

    /** The elevated-road scene of the route after a bridge switch: 3 on the bridge, 4 under it, 0 none. */
    private int sceneState;

    public int getSceneState() {
        return sceneState;
    }

    public void setSceneState(int sceneState) {
        this.sceneState = sceneState;
    }

    public boolean isElevatedScene() {
        return sceneState == 3 || sceneState == 4;
    }

    public TrafficPois getTrafficPois() {
        return trafficPois;
    }

    public int getGuideType() {
        return guideType;
    }

    public boolean getAvoidJam() {
        return avoidJam;
    }

    public boolean getIsoLand() {
        return isoLand;
    }

    public int getInternationalState() {
        return BNRoutePlaner.getInstance().getInternationType();
    }

    /** The toast the engine asks for with a sub result. */
    public void setToastType(int toastType) {
        this.toastType = toastType;
    }

    public int getToastType() {
        return toastType;
    }

    public void setAvoidRouteType(boolean avoidRouteType) {
        this.avoidRouteType = avoidRouteType;
    }

    public boolean getAvoidRouteType() {
        return avoidRouteType;
    }

    public void setPermitInfoId(String permitInfoId) {
        this.permitInfoId = permitInfoId;
    }

    public String getPermitInfoId() {
        return permitInfoId;
    }
}
