/*
 * Base for the view models. Two observable flags, loading and visible, report state to the
 * callbacks given to the two-argument constructor, and a lazily created CompositeDisposable
 * collects the subclasses' Rx subscriptions. Subclasses add each subscription with addDisposable
 * and may remove it when it ends. destroy clears them all, detaches the callbacks, marks the model
 * disposed and then calls the onCleared hook.
 */
package base;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.zy.elecyc.AppContext;

import app.helper.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * MVVM模式发起者, 类似MVP模式的Presenter
 */
public abstract class BaseViewModel {
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean visible = new ObservableBoolean(true);
    /**
     * Created on the first addDisposable, so removeDisposable and clearDisposables do nothing
     * before that.
     */
    private CompositeDisposable disposables;
    /**
     * Set by destroy; nothing in this class reads it.
     */
    private boolean disposed;
    private Observable.OnPropertyChangedCallback loadingCallback;
    private Observable.OnPropertyChangedCallback visibleCallback;

    public BaseViewModel() {
    }

    public BaseViewModel(Observable.OnPropertyChangedCallback loadingCallback, Observable.OnPropertyChangedCallback visibleCallback) {
        this.loadingCallback = loadingCallback;
        this.visibleCallback = visibleCallback;
        loading.addOnPropertyChangedCallback(loadingCallback);
        visible.addOnPropertyChangedCallback(visibleCallback);
    }

    protected void addDisposable(Disposable d) {
        // Null is ignored, so callers need no check.
        if (d == null) {
            return;
        }
        if (null == disposables) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }

    /**
     * 发起人被回收的时候调用
     */
    protected void onCleared() {
    }

    /**
     * 获取字符串
     */
    protected final String getString4(int textId) {
        return AppContext.getInstance().getString(textId);
    }

    protected final String getString(int textId) {
        return getString4(textId);
    }

    protected final void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 释放引用
     */
    public final void destroy() {
        // CompositeDisposable.clear disposes every tracked subscription but keeps the container
        // usable, so later addDisposable calls still work.
        clearDisposables();
        if (loadingCallback != null) {
            loading.removeOnPropertyChangedCallback(loadingCallback);
        }
        if (visibleCallback != null) {
            visible.removeOnPropertyChangedCallback(visibleCallback);
        }
        disposed = true;
        // onCleared runs last, after subscriptions are cancelled and callbacks removed.
        onCleared();
    }

    public void onResume() {
    }

    protected void removeDisposable(Disposable d) {
        if (null != disposables && d != null) {
            // CompositeDisposable.remove also disposes the removed item; from onNext or onError
            // that only ends a subscription that has already delivered.
            disposables.remove(d);
        }
    }

    protected void toggleLoading() {
        // Toggling means calls must come in pairs: one unpaired call leaves the flag in the
        // opposite state from what the caller expects.
        loading.set(!loading.get());
    }

    protected void showLoading() {
        loading.set(true);
    }

    protected void hideLoading() {
        loading.set(false);
    }

    protected void toggleVisible() {
        visible.set(!visible.get());
    }

    public final void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
