package com.baidu.navisdk.uiframe;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.navisdk.framework.ActivityBizContext;
import com.baidu.navisdk.framework.func.Func;

/**
 * A piece of a page's UI. It follows the lifecycle of the group it is added to: when created it
 * builds its content view and puts it into its container inside the group's view, and when
 * destroyed it takes the view out again.
 */
public abstract class UiModule<C extends ActivityBizContext> extends Func<C> {

    private View view;
    private View parentView;

    /** The container the content view was put into; null until the view is built. */
    protected ViewGroup mContainerView;

    public UiModule(C context) {
        this(context, null);
    }

    public UiModule(C context, View view) {
        super(context);
        this.view = view;
    }

    public String getComponentName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getFuncName() {
        return getComponentName();
    }

    public C getUiContext() {
        return getContext();
    }

    /** The content view, or the view the module was given. */
    public View getView() {
        return view;
    }

    public View[] getViews() {
        return view == null ? null : new View[]{view};
    }

    /** The view of the group this module was added to. */
    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /** The id of the container in the parent view; 0 for none. */
    public int getContainerId() {
        return 0;
    }

    public ViewGroup getContainerView(int index, View parentView) {
        int id = getContainerId();
        if (id != 0 && parentView != null) {
            View found = parentView.findViewById(id);
            if (found instanceof ViewGroup) {
                return (ViewGroup) found;
            }
        }
        return null;
    }

    public View createContentView(int index, View parentView) {
        return null;
    }

    public View bindViews(int index, View parentView) {
        return createContentView(index, parentView);
    }

    protected void onViewReady() {
    }

    protected void onViewDestroyed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Tells this module of a new configuration; a group goes on to its modules. */
    public void dispatchConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    private int orientation() {
        return getContext().getApplicationContext().getResources().getConfiguration().orientation;
    }

    private void createViews() {
        int index = orientation();
        View content = bindViews(index, parentView);
        if (content != null) {
            ViewGroup container = getContainerView(index, parentView);
            if (container != null && content.getParent() == null) {
                container.addView(content);
            }
            if (container != null) {
                mContainerView = container;
            }
            view = content;
        }
        if (view != null) {
            onViewReady();
        }
    }

    @Override
    protected void attachChildren() {
    }

    @Override
    protected void detachChildren() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Override
    public void create() {
        if (!isCreated()) {
            createViews();
        }
        super.create();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        super.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        super.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        super.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        super.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destroy() {
        boolean wasCreated = isCreated();
        super.destroy();
        if (wasCreated && view != null) {
            onViewDestroyed();
            if (view.getParent() instanceof ViewGroup && view != parentView) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
