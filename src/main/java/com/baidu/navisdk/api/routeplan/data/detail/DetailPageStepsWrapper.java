/*
 * Holds one step of the route detail page together with two stored indices, realIndex and
 * indexAfterFilterNoName, which the class never computes or checks. toString shows the step's
 * instruction text instead of the whole step object.
 */
package com.baidu.navisdk.api.routeplan.data.detail;

import com.baidu.entity.pb.Cars;

/**
 * <p> 算路明细页 单个Step
 */
public class DetailPageStepsWrapper {
    private int realIndex;
    private int indexAfterFilterNoName;
    private Cars.Content.Steps steps;


    /**
     * A null step yields an empty string, so toString still works before setSteps has been called.
     */
    private String getInstructionText(Cars.Content.Steps step) {
        String text = "";
        if (step != null) {
            text = step.getInstructions();
        }
        return text;
    }

    public Cars.Content.Steps getSteps() {
        return steps;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public int getIndexAfterFilterNoName() {
        return indexAfterFilterNoName;
    }

    public void setIndexAfterFilterNoName(int indexAfterFilterNoName) {
        this.indexAfterFilterNoName = indexAfterFilterNoName;
    }

    public void setSteps(Cars.Content.Steps steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        String s = "DetailPageStepsWrapper{"
                + "mRealIndex=" + realIndex
                + ", mIndexAfterFilterNoName=" + indexAfterFilterNoName
                + ", mSteps=" + getInstructionText(steps)
                + "}";
        return s;
    }
}
