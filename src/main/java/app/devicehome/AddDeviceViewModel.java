/*
 * Backs the add-device screen. onClickSubmit rejects an empty device code with a toast; otherwise
 * it turns loading on and sends the code and the unchecked name to DeviceBindApi.bindDevice, on
 * the schedulers from AppSchedulers. The observer is added to the BaseViewModel disposables, so
 * destroy can cancel it. On success it removes itself, flips visibility, shows a toast, opens
 * MainTabActivity and finishes the held activity. On failure it shows the error message instead.
 */
package app.devicehome;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import com.zy.elecyc.MainTabActivity;
import com.zy.elecyc.common.api.BaseResponse;
import com.zy.elecyc.module.home.ui.AddDeviceActivity;

import app.bind.DeviceBindApi;
import base.BaseViewModel;
import io.reactivex.observers.DisposableObserver;
import rx.AppSchedulers;

/**
 * 类说明：添加设备页
 */
public class AddDeviceViewModel extends BaseViewModel {

    public final ObservableField<String> deviceCode = new ObservableField<>(); //设备识别码
    public final ObservableField<String> deviceName = new ObservableField<>(); //设备名称

    private final Activity activity;
    private DeviceBindApi deviceApi = new DeviceBindApi();

    public AddDeviceViewModel(AddDeviceActivity context, Observable.OnPropertyChangedCallback loadingCallback, Observable.OnPropertyChangedCallback visibleCallback) {
        super(loadingCallback, visibleCallback);
        activity=context;
    }

    //提交
    public void onClickSubmit(View view) {
        // Only the code is checked: a null or empty string stops here, before any request is made
        // or loading is changed.
        if (TextUtils.isEmpty(deviceCode.get())) {
            showToast("请输入设备识别码");
            return;
        }

        DisposableObserver disposable = new DisposableObserver<BaseResponse>() {

            @Override
            public void onNext(BaseResponse response) {
                removeDisposable(this);
                // Both outcomes flip the visible flag, which notifies the visibleCallback given to
                // the constructor.
                toggleVisible();
                showToast("绑定成功");
                view.getContext().startActivity(new Intent(view.getContext(), MainTabActivity.class));
                // activity comes from the constructor argument, so it is null only if a null
                // activity was passed in.
                if (activity!=null){
                    activity.finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                removeDisposable(this);
                toggleVisible();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        toggleLoading();
        deviceApi.bindDevice(deviceCode.get(), deviceName.get())
                .compose(AppSchedulers.applySchedulers())
                .subscribe(disposable);

        // The observer is tracked only after subscribe, so destroy can dispose a request that is
        // still running.
        addDisposable(disposable);
    }
}
