/*
 * Restriction state of a route: a list of LimitRules, each holding lists of avoided and hit
 * car-rule ids, plus optional CarRules details for the first hit. limitRules starts empty and has
 * no setter, so callers fill it through the list that getLimitRules returns. CarRules keeps its
 * limitation list final and exposes it the same way.
 */
package com.baidu.navisdk.api.routeplan.data.limit;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>路径限行状态信息</h1>
 *
 * @property limitRules 限行规则数组
 */
public final class RouteLimitInfo {
    public final ArrayList<LimitRules> getLimitRules() {
        return limitRules;
    }

    private ArrayList<LimitRules> limitRules = new ArrayList();

    /** The restriction details of the first hit rules, once fetched; null until then. */
    private CarRules firstHitCarRules;

    public final CarRules getFirstHitCarRules() {
        return firstHitCarRules;
    }

    /**
     * Replaces any earlier details; passing null clears them again.
     */
    public final void setFirstHitCarRules(CarRules firstHitCarRules) {
        this.firstHitCarRules = firstHitCarRules;
    }

    /** Restriction details of car rules, as the limit server sends them. */
    public static final class CarRules {
        private final ArrayList<com.baidu.navisdk.api.limit.data.NavLimitationDetail> limitation = new ArrayList<>();

        public final ArrayList<com.baidu.navisdk.api.limit.data.NavLimitationDetail> getLimitation() {
            return limitation;
        }
    }

    @Override
    public String toString() {
        // firstHitCarRules is not included in this string.
        return "BNRouteLimitInfo(limitRules=" + this.limitRules + ")";
    }

    public static final class LimitRules {
        public final List<String> getAvoidCarRuleIds() {
            return avoidCarRuleIds;
        }

        public final void setAvoidCarRuleIds(List<String> avoidCarRuleIds) {
            this.avoidCarRuleIds = avoidCarRuleIds;
        }

        public final List<String> getHitCarRuleIds() {
            return hitCarRuleIds;
        }

        public final void setHitCarRuleIds(List<String> hitCarRuleIds) {
            this.hitCarRuleIds = hitCarRuleIds;
        }

        /**
         * Both lists start null until they are set, unlike limitRules above, so readers must check
         * for null before iterating.
         */
        private List<String> avoidCarRuleIds;
        private List<String> hitCarRuleIds;

        @Override
        public String toString() {
            return "LimitRules(avoidCarRuleIds=" + this.avoidCarRuleIds + ", hitCarRuleIds=" + this.hitCarRuleIds + ")";
        }
    }
}
