package com.baidu.navisdk.framework.data.model;

import com.baidu.navisdk.context.BaseContext;

/**
 * A model that knows the context of the center that made it; {@link #onCreate()} runs once the
 * context is set.
 */
public abstract class ContextModel<C extends BaseContext> extends BaseModel {
    private C context;

    public void setContext(C context) {
        this.context = context;
        onCreate();
    }

    public C getContext() {
        return context;
    }

    protected void onCreate() {
    }
}
