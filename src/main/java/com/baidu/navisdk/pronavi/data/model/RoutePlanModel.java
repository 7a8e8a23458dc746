/*
 * Page model for route planning. planning and planDone are volatile flags that callers set and
 * read across threads. setRoutePlanResult wraps its two numbers in a new RoutePlanData and sets it
 * on resultLiveData, which observers subscribe to through getResultLiveData.
 */
package com.baidu.navisdk.pronavi.data.model;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.framework.lifecycle.SafeLiveData;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;

/**
 * 算路状态数据
 *
 */
public final class RoutePlanModel extends DataModel<PageLogicContext> {

    private final SafeLiveData<RoutePlanData> resultLiveData = new SafeLiveData<>();

    private volatile boolean planning;
    private volatile boolean planDone;

    public final void setRoutePlanResult(int resultType, int subType) {
        // A new RoutePlanData is built on every call, even when the numbers repeat those of the
        // last result.
        resultLiveData.setValue(new RoutePlanData(resultType, subType));
    }

    public final void setPlanDone(boolean planDone) {
        this.planDone = planDone;
    }

    public final void setPlanning(boolean planning) {
        this.planning = planning;
    }

    public final boolean isPlanDone() {
        return planDone;
    }

    public final boolean isPlanning() {
        return planning;
    }

    public final SafeLiveData<RoutePlanData> getResultLiveData() {
        return resultLiveData;
    }
}
