package com.baidu.navisdk.framework.data.model;

import com.baidu.navisdk.framework.DataCenterBizContext;
import com.baidu.navisdk.framework.data.DataCenter;

/**
 * A logic model of a page, made by the page's logic context.
 */
public abstract class DataModel<C extends DataCenterBizContext> extends ContextModel<C> {
    public C getLogicContext() {
        return getContext();
    }

    /** Frees what the model holds; a subclass that holds something overrides it. */
    public void release() {
    }

    /** The data center of the page this model belongs to. */
    protected DataCenter dataCenter() {
        return getContext().getDataCenter();
    }
}
