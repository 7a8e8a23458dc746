/*
 * Holds one visibility flag in SafeLiveData; setVisible passes the value to the inherited
 * updateValue helper, and observers read it through getVisibleLiveData.
 */
package com.baidu.navisdk.pronavi.data.model;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.framework.lifecycle.SafeLiveData;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;

/**
 * 可见性数据
 *
 */
public final class VisibilityModel extends DataModel<PageLogicContext> {

    private final SafeLiveData<Boolean> visibleLiveData = new SafeLiveData<>();

    public final void setVisible(boolean visible) {
        updateValue(visibleLiveData, visible);
    }

    public final SafeLiveData<Boolean> getVisibleLiveData() {
        return visibleLiveData;
    }
}
