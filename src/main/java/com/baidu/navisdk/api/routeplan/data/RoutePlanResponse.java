/*
 * Abstract result of one route-plan request. State, calcRouteId, bundle and errorCode are fixed at
 * construction, and a single mutable dataLoaded flag is kept next to them. Subclasses supply the
 * basic and brief data, the list of classes the response can be parsed into, and cancellation
 * handling.
 */
package com.baidu.navisdk.api.routeplan.data;

import android.os.Bundle;
import com.baidu.navisdk.api.routeplan.data.basic.RoutePlanBasicData;
import com.baidu.navisdk.api.routeplan.data.brief.RoutePlanBriefData;

public abstract class RoutePlanResponse {

    private final int state;
    /**
     * No getter here exposes calcRouteId, bundle or errorCode; they can only be seen through
     * toString.
     */
    private final int calcRouteId;
    private final Bundle bundle;
    private final int errorCode;
    /**
     * Starts false and changes only through setDataLoaded; the constructor never sets it, and
     * toString does not print it.
     */
    private boolean dataLoaded;

    public RoutePlanResponse(int state,
                                 int calcRouteId,
                                 Bundle bundle,
                                 int errorCode
    ) {
        this.state = state;
        this.calcRouteId = calcRouteId;
        this.bundle = bundle;
        this.errorCode = errorCode;
    }

    public final int getState() {
        return state;
    }

    /** Whether the store already held loaded data when this response was made. */
    public final boolean isDataLoaded() {
        return dataLoaded;
    }

    public final void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public abstract RoutePlanBasicData getBasic();

    public abstract RoutePlanBriefData getBriefData();

    @Override
    public String toString() {
        return "BNRoutePlanResponse(state=" + state + ", calcRouteId=" + calcRouteId + ", bundle=" + bundle + ", errorCode=" + errorCode + ")";
    }

    /**
     * 返回当前Response可以被解析出的返回值类型
     *
     * @return 类型列表
     */
    public abstract Class<? extends Object>[] getResponseClasses();

    /**
     * 设置 当前请求是否被取消
     */
    public abstract void setCancelled(boolean cancelled);
}
