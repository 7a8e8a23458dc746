package com.baidu.navisdk.framework.data.model;

import com.baidu.navisdk.framework.DataCenterLiteBizContext;

/**
 * A UI model (view model) of a page, made by the page's UI context. Once it has its context it
 * binds itself to the page's logic models in {@link #bind()}.
 */
public abstract class UiModel<C extends DataCenterLiteBizContext> extends ContextModel<C> {
    public C getUiContext() {
        return getContext();
    }

    /** The page's UI context, under the names the models use. */
    public C getPage() {
        return getContext();
    }

    public C getPageUi() {
        return getContext();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bind();
        onStart();
    }

    /** Joins this model's live data to the page's logic models. */
    public void bind() {
    }

    /** Runs after {@link #bind()}, once the model is ready to be observed. */
    protected void onStart() {
    }
}
