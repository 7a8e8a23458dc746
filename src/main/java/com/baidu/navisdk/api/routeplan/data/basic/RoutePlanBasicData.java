/*
 * Mutable summary of one route plan. A caller fills it field by field through setters, but only
 * routeCount and isLongDistance can be read back; the other fields are visible only through
 * toString. calcRouteId starts at -1, and every other field keeps its zero or false default until
 * it is set.
 */
package com.baidu.navisdk.api.routeplan.data.basic;

public final class RoutePlanBasicData {

    public final int getRouteCount() {
        return routeCount;
    }

    /**
     * -1 marks an id that was never set, so toString shows calcRouteId=-1 for such an object.
     */
    private int calcRouteId = -1;
    private int routeCount;
    private boolean isOffline;
    private boolean isAvoidJam;
    private int internationType;
    private int guideType;
    private boolean isLongDistance;
    private int destRecommendType;
    private boolean isIsoLand;

    public final void setCalcRouteId(int calcRouteId) {
        this.calcRouteId = calcRouteId;
    }

    /**
     * There is no bounds check: a negative count is stored as given and getRouteCount returns it
     * unchanged.
     */
    public final void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }

    public final void setOffline(boolean offline) {
        this.isOffline = offline;
    }

    public final void setAvoidJam(boolean avoidJam) {
        this.isAvoidJam = avoidJam;
    }

    public final void setInternationType(int internationType) {
        this.internationType = internationType;
    }

    public final void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public final boolean isLongDistance() {
        return isLongDistance;
    }

    public final void setLongDistance(boolean longDistance) {
        this.isLongDistance = longDistance;
    }

    public final void setDestRecommendType(int destRecommendType) {
        this.destRecommendType = destRecommendType;
    }

    public final void setIsoLand(boolean isoLand) {
        this.isIsoLand = isoLand;
    }

    @Override
    public String toString() {
        // Prints all nine fields, so it is the only way to inspect the seven that have no getter.
        return "BNRoutePlanBasicData(calcRouteId=" + this.calcRouteId + ", routeCount=" + this.routeCount + ", isOffline=" + this.isOffline + ", isAvoidJam=" + this.isAvoidJam + ", internationType=" + this.internationType + ", guideType=" + this.guideType + ", isLongDistance=" + this.isLongDistance + ", destRecommendType=" + this.destRecommendType + ", isIsoLand=" + this.isIsoLand + ")";
    }
}
