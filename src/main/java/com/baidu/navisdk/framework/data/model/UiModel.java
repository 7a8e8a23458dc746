package com.baidu.navisdk.framework.data.model;

import com.baidu.navisdk.framework.DataCenterLiteBizContext;

/**
 * A UI model (view model) of a page, made by the page's UI context.
 */
public abstract class UiModel<C extends DataCenterLiteBizContext> extends ContextModel<C> {
    public C getUiContext() {
        return getContext();
    }
}
