package com.baidu.navisdk.framework.data.model;

import com.baidu.navisdk.context.BaseContext;
import com.baidu.navisdk.framework.DataCenterLiteBizContext;

/**
 * A UI model (view model) of a page, made by the page's UI context. Once the context is set, the
 * model runs its hooks in turn: onAttach, onInit, onInitialize, onBind, bind, bindModels, initSources,
 * bindSources, observeSources, observeHudData, bindNaviState, onStart.
 */
public abstract class UiModel<C extends DataCenterLiteBizContext> extends ContextModel<C> {
    public C getUiContext() {
        return getContext();
    }

    /** The page's UI context that made this model. */
    public C getPage() {
        return getContext();
    }

    public C getPageUi() {
        return getContext();
    }

    public C getPageContext() {
        return getContext();
    }

    public BaseContext getBaseContext() {
        return getContext();
    }

    /** The UI context as the caller's type. */
    @SuppressWarnings("unchecked")
    public <T extends DataCenterLiteBizContext> T getAttachedUiContext() {
        return (T) getContext();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onAttach();
        onInit();
        onInitialize();
        onBind();
        bind();
        bindModels();
        initSources();
        bindSources();
        observeSources();
        observeHudData();
        bindNaviState();
        onStart();
    }

    protected void onAttach() {
    }

    protected void onInit() {
    }

    protected void onInitialize() {
    }

    protected void onBind() {
    }

    /** Joins this model's live data to the page's logic models. */
    public void bind() {
    }

    /** Fetches the models this model reads. */
    protected void bindModels() {
    }

    /** Adds the logic models' live data as sources of this model's live data. */
    protected void initSources() {
    }

    protected void bindSources() {
    }

    protected void observeSources() {
    }

    /** Observes the HUD data of the page's logic models. */
    protected void observeHudData() {
    }

    /** Follows the guidance's state (entering or leaving a road kind…) from the logic models. */
    protected void bindNaviState() {
    }

    protected void onStart() {
    }
}
