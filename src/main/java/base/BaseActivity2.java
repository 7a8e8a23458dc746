package base;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Screen with a binding and a view model. setContentView(int) inflates the layout, creates the
 * binding named by the first type argument from the layout's root and calls initView(). The view
 * model is created by the subclass with the callbacks of getDeviceApi() (its loading flag) and
 * getViewModelHandler() (its visible flag), which together drive the loading indicator.
 */
public class BaseActivity2<B extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {
    protected B binding;
    protected VM viewModel;
    /** The view model's flags as the callbacks last saw them; they start as BaseViewModel's do. */
    private boolean loading;
    private boolean visible = true;

    private final Observable.OnPropertyChangedCallback loadingCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            loading = ((ObservableBoolean) sender).get();
            updateLoading();
        }
    };

    private final Observable.OnPropertyChangedCallback visibleCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            visible = ((ObservableBoolean) sender).get();
            updateLoading();
        }
    };

    /**
     * A view model toggles loading when a request starts and visible when its answer is in (or sets
     * loading and clears it): a request is open while the two flags are equal. The content stays.
     */
    private void updateLoading() {
        setLoadingVisibility(loading == visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(layoutResID, null, false);
        super.setContentView(root);
        binding = createBinding(getClass(), root);
        initView();
        setupDeviceList();
    }

    /**
     * The binding class is the first type argument given to BaseActivity2 or BaseFragment; it has a
     * public (View root) constructor. Raw subclasses get no binding.
     */
    @SuppressWarnings("unchecked")
    static <T> T createBinding(Class<?> type, View root) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Type parent = c.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && (((ParameterizedType) parent).getRawType() == BaseActivity2.class
                    || ((ParameterizedType) parent).getRawType() == BaseFragment.class)) {
                Type arg = ((ParameterizedType) parent).getActualTypeArguments()[0];
                if (!(arg instanceof Class)) {
                    return null;
                }
                try {
                    return (T) ((Class<?>) arg).getConstructor(View.class).newInstance(root);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot bind " + arg, e);
                }
            }
        }
        return null;
    }

    protected void initView() {
    }

    protected void setupDeviceList() {
    }

    public void setTitleVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    /**
     * Callback for a view model's loading flag: the loading indicator shows while a request is open.
     */
    public Observable.OnPropertyChangedCallback getDeviceApi() {
        return loadingCallback;
    }

    public Observable.OnPropertyChangedCallback getRepository() {
        return getDeviceApi();
    }

    /**
     * Callback for a view model's visible flag: a request's answer is in, the loading indicator goes.
     */
    public Observable.OnPropertyChangedCallback getViewModelHandler() {
        return visibleCallback;
    }

    public Observable.OnPropertyChangedCallback getNavigator() {
        return getViewModelHandler();
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.destroy();
        }
        super.onDestroy();
    }
}
