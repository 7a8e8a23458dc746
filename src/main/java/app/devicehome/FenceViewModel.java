/*
 * Backs the electronic fence screen for creating or editing a fence around deviceId. When a
 * fenceId is given, the constructor loads that fence, pushes its name, centre and overlay into the
 * FenceActivity, and copies radius and address into observable fields; without one, the radius
 * stays at 100. Device name and icon come from the session's current device: its image first, with
 * the normal icon as fallback. The chooseRadius methods are click handlers that set the radius to
 * fixed values.
 */
package app.devicehome;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.baidu.mapapi.model.LatLng;
import com.zy.elecyc.module.home.entity.FenceDetailEntity;
import com.zy.elecyc.module.home.ui.FenceActivity;

import app.api.ApiRepository;
import base.BaseViewModel;
import io.reactivex.observers.DisposableObserver;
import rx.AppSchedulers;
import session.AppSession;

/**
 * 类描述：电子围栏页
 */
public class FenceViewModel extends BaseViewModel {

    public final ObservableField<String> deviceName = new ObservableField<>(); //设备名称
    public final ObservableField<String> address = new ObservableField<>(); //地址
    /**
     * Default for a new fence; a loaded fence overwrites it.
     */
    public final ObservableInt radius = new ObservableInt(100); //半径
    public final ObservableField<String> deviceImage = new ObservableField<>(); //设备图标

    public FenceActivity activity; //上下文
    public String deviceId; //设备id
    /**
     * Null or empty means a new fence, so nothing is loaded.
     */
    public String fenceId; //围栏id

    //构造器创建ViewModel
    public FenceViewModel(FenceActivity context, String deviceId, String fenceId) {
        // Uses the no-argument BaseViewModel constructor, so no loading or visibility callbacks
        // are attached.
        this.activity = context;
        this.deviceId = deviceId;
        this.fenceId = fenceId;

        if (!TextUtils.isEmpty(fenceId)) { //更新围栏时加载已有围栏
            // The reply calls back into the activity stored above, so the fields must be assigned
            // before this request starts.
            loadFence();
        }

        if(AppSession.getInstance().getCurrentDevice()!=null){
            deviceName.set(AppSession.getInstance().getCurrentDevice().getDeviceName());
            String image = null;
            try{
                if (AppSession.getInstance().getCurrentDevice().getProperty().getImage() != null) {
                    image =  AppSession.getInstance().getCurrentDevice().getProperty().getImage();
                }
            }catch (Exception e){
            }

            if ( TextUtils.isEmpty(image)) {
                try{
                    if (AppSession.getInstance().getCurrentDevice().getProperty().getNormalIcon() != null) {
                        image = AppSession.getInstance().getCurrentDevice().getProperty().getNormalIcon();
                    }
                }catch (Exception e){
                }
            }
            deviceImage.set(image);
        }
    }

    //加载已有围栏
    private void loadFence() {
        DisposableObserver disposable = new DisposableObserver<FenceDetailEntity>() {

            @Override
            public void onNext(FenceDetailEntity fence) {
                removeDisposable(this);
                // A null fence or activity leaves all fields at their defaults.
                if (activity != null && fence != null) {
                    activity.setFenceName(fence.getFenceName());
                    // The map moves and the overlay is drawn only when both coordinates are
                    // present; the name, radius and address are applied either way.
                    if (fence.getLat() != null && fence.getLng() != null) {
                        activity.animateToLocation(new LatLng(fence.getLat(), fence.getLng()));
                        activity.updateFenceOverlay(new LatLng(fence.getLat(), fence.getLng()));
                    }
                    radius.set(fence.getRadius());
                    address.set(fence.getAddress());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure only drops the observer; the screen keeps the default radius and an
                // empty address.
                removeDisposable(this);
            }

            @Override
            public void onComplete() {

            }
        };

        new ApiRepository()
                .getFenceDetail(deviceId, fenceId)
                .compose(AppSchedulers.applySchedulers())
                .subscribe(disposable);

        addDisposable(disposable);
    }

    /****************************半径控件点击***************************/
    public void chooseRadius100(View view) {
        // Each setter notifies bound views through the ObservableInt.
        radius.set(100);
    }

    public void chooseRadius200(View view) {
        radius.set(200);
    }

    public void chooseRadius500(View view) {
        radius.set(500);
    }

    public void chooseRadius1000(View view) {
        radius.set(1000);
    }

    public void chooseRadius2000(View view) {
        radius.set(2000);
    }
}
