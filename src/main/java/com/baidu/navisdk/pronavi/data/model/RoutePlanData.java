/*
 * Immutable pair of a route-plan result type and sub type with value equality, so two results
 * carrying the same numbers compare equal and hash alike.
 */
package com.baidu.navisdk.pronavi.data.model;

/**
 * 算路结果数据
 *
 */
public final class RoutePlanData {
    private final int resultType;
    private final int subType;

    public RoutePlanData(int resultType, int subType) {
        this.resultType = resultType;
        this.subType = subType;
    }

    public final int getResultType() {
        return resultType;
    }

    public final int getSubType() {
        return subType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RoutePlanData)) return false;
        RoutePlanData that = (RoutePlanData) other;
        if (resultType != that.resultType) return false;
        return subType == that.subType;
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over both fields; resultType 2 and subType 3 give 31 * 2 + 3 = 65.
        int result = resultType;
        result = 31 * result + subType;
        return result;
    }

    @Override
    public String toString() {
        return "RoutePlanData(resultType=" + resultType + ", subType=" + subType + ")";
    }
}
