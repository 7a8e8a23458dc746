package com.baidu.navisdk.uiframe;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.navisdk.apicenter.ApiRequest;
import com.baidu.navisdk.apicenter.ApiResult;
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

    /** The module's own view once built, under the names its subclasses use. */
    protected View rootView;
    protected View contentView;
    protected View componentView;

    /** The container in the parent view that holds the content view. */
    protected ViewGroup mContainerView;

    public UiModule(C context) {
        this(context, null);
    }

    public UiModule(C context, View view) {
        super(context);
        this.view = view;
    }

    public String getComponentName() {
        return getName();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /** Answers an api request sent to this module; null when it has nothing to say. */
    public ApiResult handleApi(ApiRequest request) {
        return null;
    }

    public C getGroupContext() {
        return getContext();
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

    /** The container the content view was put into; null until the view is built. */
    public ViewGroup getContainerView() {
        return mContainerView;
    }

    public void setContainerView(ViewGroup containerView) {
        mContainerView = containerView;
    }

    /** The id of the container in the parent view; 0 for none. */
    public int getContainerId() {
        return 0;
    }

    public ViewGroup getContainerView(int index, View parentView) {
        return createContainerView(index, parentView);
    }

    public ViewGroup createContainerView(int index, View parentView) {
        return findContainer(getContainerId(), parentView);
    }

    public ViewGroup findContainer(int id, View parentView) {
        if (id != 0 && parentView != null) {
            View found = parentView.findViewById(id);
            if (found instanceof ViewGroup) {
                return (ViewGroup) found;
            }
        }
        return null;
    }

    public View createContentView(int index, View parentView) {
        return onContentViewCreate(index, parentView);
    }

    public View onContentViewCreate(int index, View parentView) {
        return null;
    }

    public View onCreateView(int index, View parentView) {
        return createContentView(index, parentView);
    }

    public View createView(int index, View parentView) {
        return onCreateView(index, parentView);
    }

    public ViewGroup bindRootView(int index, View parentView) {
        return null;
    }

    public View bindView(int index, View parentView) {
        ViewGroup root = bindRootView(index, parentView);
        return root != null ? root : createView(index, parentView);
    }

    public View bindViews(int index, View parentView) {
        return bindView(index, parentView);
    }

    protected void onViewReady() {
    }

    protected void onViewCreated() {
    }

    /** Runs once the views are built: the module starts observing its data here. */
    protected void onInit() {
    }

    protected void observeData() {
    }

    protected void observeModel() {
    }

    protected void observeViewModels() {
    }

    protected void onBindModels() {
    }

    /** Runs each time the module is started, after which it refreshes its views. */
    protected void onShow() {
    }

    protected void onAfterShow() {
    }

    protected void refresh() {
        onRefresh();
    }

    protected void onRefresh() {
    }

    protected void onLayoutChanged() {
    }

    /** Tells the module each time its view is laid out at a new size. */
    private final View.OnLayoutChangeListener layoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    onLayoutChanged();
                }
            };

    /** The back key; true when the module consumed it. */
    public boolean onBackPressed() {
        return onBackPressed2();
    }

    public boolean onBackPressed2() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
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
        mContainerView = getContainerView(index, parentView);
        View content = bindViews(index, parentView);
        if (content != null) {
            if (mContainerView != null && content.getParent() == null) {
                mContainerView.addView(content);
            }
            view = content;
        }
        rootView = contentView = componentView = view;
        if (view != null) {
            view.addOnLayoutChangeListener(layoutListener);
            onViewReady();
            onViewCreated();
        }
        onInit();
        observeData();
        observeModel();
        observeViewModels();
        onBindModels();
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
        boolean wasStarted = isStarted();
        super.start();
        if (!wasStarted) {
            onShow();
            onAfterShow();
            refresh();
        }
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
            view.removeOnLayoutChangeListener(layoutListener);
            onViewDestroyed();
            if (view.getParent() instanceof ViewGroup && view != parentView) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
