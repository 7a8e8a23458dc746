/*
 * Inflates a page, creates its binding by reflection through BaseActivity2.createBinding, and lets
 * the subclass set it up in initView. Two callbacks follow a view model's flags: the loading flag
 * opens and closes a lazily created loading dialog, and the visible flag shows or removes the
 * page's root view. Lazy-load pages get onVisible and onInvisible from both the resume and pause
 * events and the shown and hidden events, and each path checks the other state so that no event
 * fires twice. onDestroy disposes of the subscriptions, closes the dialog and destroys the view
 * model the subclass set.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.helper.ToastUtils;
import dialog.LoadingDialog;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Tab page with a binding and a view model: inflates getLayoutId(), creates the binding named by
 * the first type argument and calls initView(root). With useLazyLoad() the page hears onVisible()
 * when it is resumed or shown and onInvisible() when it is paused or hidden.
 */
public abstract class BaseFragment<B extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected B binding;
    protected VM viewModel;
    protected View rootView;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on the first loading change, so a page that never loads never makes one.
     */
    private LoadingDialog loadingDialog;

    private final Observable.OnPropertyChangedCallback loadingCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // With no activity, while detached, a change is ignored and no dialog is made.
            if (getActivity() == null) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            if (((ObservableBoolean) sender).get()) {
                loadingDialog.show("");
            } else {
                loadingDialog.hide();
            }
        }
    };

    private final Observable.OnPropertyChangedCallback visibleCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Before onCreateView the root is null and visibility changes are lost, not replayed.
            if (rootView != null) {
                rootView.setVisibility(((ObservableBoolean) sender).get() ? View.VISIBLE : View.GONE);
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initView(View root);

    protected boolean useLazyLoad() {
        return false;
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout params; the fragment manager attaches the view
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Null for raw subclasses that give no binding type.
        binding = BaseActivity2.createBinding(getClass(), rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden page that resumes stays silent; when it is later shown, onHiddenChanged(false)
        // fires onVisible, because the page is then resumed.
        if (useLazyLoad() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (useLazyLoad() && !isHidden()) {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only while resumed: a page hidden while paused already had onInvisible from onPause.
        if (useLazyLoad() && isResumed()) {
            if (hidden) {
                onInvisible();
            } else {
                onVisible();
            }
        }
    }

    /**
     * Callback for a view model's loading flag: a loading dialog shows while it is true.
     */
    public Observable.OnPropertyChangedCallback getLifecycleProvider() {
        return loadingCallback;
    }

    /**
     * Callback for a view model's visible flag: the page shows while it is true.
     */
    public Observable.OnPropertyChangedCallback getCompositeDisposable() {
        return visibleCallback;
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        // A dialog left showing when its host goes away would leak the window, so it is dismissed
        // here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // viewModel is set by the subclass; when it never was, nothing is destroyed.
        if (viewModel != null) {
            viewModel.destroy();
        }
        super.onDestroy();
    }
}
