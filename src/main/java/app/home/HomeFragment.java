/*
 * Shows the state of the current device on the home tab. It binds a DeviceHomeViewModel to the
 * layout and keeps the control switch and a grid of function entries in step with the model's
 * observable fields. It centres a map on each location the device reports, and checks for a
 * pending share offer each time the fragment becomes visible. Bluetooth events arriving through
 * EventBus2 become status text, error flags and follow-up commands sent via BleManager. initView
 * creates the view model and registers the bus subscription, so every handler depends on it. A
 * fragment that is not one of MainTabActivity's tabs removes itself instead.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.google.android.flexbox.FlexboxLayout;
import com.sy.elecyc.R;
import com.zy.elecyc.MainTabActivity;
import com.zy.elecyc.common.bluetooth.entity.BlueToothCommand;
import com.zy.elecyc.common.bluetooth.event.BondEvent;
import com.zy.elecyc.common.bluetooth.event.ClassicalEvent;
import com.zy.elecyc.common.bluetooth.event.ConnectEvent;
import com.zy.elecyc.common.bluetooth.event.InitEvent;
import com.zy.elecyc.common.bluetooth.event.MonitorEvent;
import com.zy.elecyc.common.bluetooth.event.OnOfflineEvent;
import com.zy.elecyc.common.bluetooth.event.ReceiveEvent;
import com.zy.elecyc.common.bluetooth.event.RequestPermissionEvent;
import com.zy.elecyc.common.bluetooth.event.ScanEvent;
import com.zy.elecyc.common.bluetooth.event.SetBtPwdEvent;
import com.zy.elecyc.common.bluetooth.event.StatusEvent;
import com.zy.elecyc.common.rxbus.util.EventThread;
import com.zy.elecyc.module.home.entity.DeviceStatusEntity;
import com.zy.elecyc.module.home.entity.ShareTipEntity;
import com.zy.elecyc.module.system.entity.RefreshDeviceEvent;
import com.zy.elecyc.module.user.entity.DeviceEntity;
import com.zy.elecyc.module.user.ui.NoDeviceActivity;

import annotation.BusSubscribe;

import app.api.ApiRepository;

import base.BaseFragment;

import binding.HomeBinding;

import app.bluetooth.BleManager;

import bus.EventBus2;

import app.helper.ActivityStack;
import app.helper.DisplayUtil;

import listener.NoDoubleClickListener;

import rx.AppSchedulers;

import session.AppSession;

import share.ShareDialogHelper;

import app.util.ImageLayoutUtil;
import app.util.WebNavigator;

import app.devicehome.DeviceHomeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<HomeBinding, DeviceHomeViewModel> {

    /**
     * Titles of the function entries now shown, rebuilt by R(). The list order sets each entry's
     * grid cell. Each title is also stored as its view's tag, which the click listener and the
     * style updater switch on.
     */
    public List<String> functionItems = new ArrayList<>();

    /**
     * Builds a new listener for each grid item. The action is chosen from the view's tag, which
     * R() sets to the item title. NoDoubleClickListener filters out repeated taps, and a tag
     * matching none of the cases does nothing.
     */
    private View.OnClickListener createFunctionClickListener() {
        return new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The cast relies on R() having stored a String tag on every item view.
                String title = (String) v.getTag();
                switch (title) {
                    case "蓝牙导航":
                        viewModel.onBluetoothNaviClick(v);
                        break;
                    case "音效设置":
                        viewModel.onSoundSettingClick(v);
                        break;
                    case "WIFI投屏":
                        viewModel.onWifiProjectionClick(v);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_page_fragment;
    }

    @Override
    protected void initView(View root) {
        // A fragment missing from the activity's tab list is detached before any bus registration
        // or view model creation, so none of its handlers ever run.
        if (isNotInMainTabs()) {
            if (getActivity() != null && getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) getActivity()).removeFragment(this);
            }
            return;
        }
        // The check keeps a second initView call from registering the same subscriber twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
        ImageLayoutUtil.scaleHeightToScreen(root.findViewById(R.id.iv_head_bg));
        LinearLayout llContent = root.findViewById(R.id.ll_content);
        // Top padding equal to the status bar height keeps the content below the status bar, while
        // the scaled header image can extend behind it.
        llContent.setPadding(0, DisplayUtil.getStatusBarHeight(root.getContext()), 0, 0);
        // The view model must exist before binding.setViewModel and every property callback below,
        // all of which read this field.
        viewModel = new DeviceHomeViewModel(getActivity(), getLifecycleProvider(), getCompositeDisposable());
        binding.setViewModel(viewModel);
        // View-to-model direction: user toggles are forwarded together with the switch itself.
        binding.controlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.onSwitchChanged(binding.controlSwitch, isChecked);
            }
        });
        // Model-to-view direction. The update is posted to the UI thread because the field may
        // change off the main thread, and it is skipped once the fragment has no activity. When
        // setChecked changes the state, it fires the listener above again.
        viewModel.switchChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.controlSwitch.setChecked(viewModel.switchChecked.get());
                    }
                });
            }
        });

        // Every change of targetActivity launches that activity unless MainTabActivity is showing
        // its dialog, in which case the request is dropped.
        viewModel.targetActivity.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (getActivity() instanceof MainTabActivity) {
                    MainTabActivity mainTabActivity = ((MainTabActivity) getActivity());
                    if (mainTabActivity != null && mainTabActivity.dialog != null && mainTabActivity.dialog.isShowing()) {
                        return;
                    }
                }
                Intent intent = new Intent(HomeFragment.this.rootView.getContext(), viewModel.targetActivity.get());
                startActivity(intent);
                // Going to NoDeviceActivity also finishes the host activity, so the home screen is
                // not left on the back stack.
                if (viewModel.targetActivity.get() == NoDeviceActivity.class) getActivity().finish();
            }
        });
        // Builds the function grid once and hooks later rebuilds to the model fields.
        observeViewModel();
        // This map onCreate pairs with mapView.onDestroy in onDestroy.
        binding.mapView.onCreate(getActivity(), null);
        binding.mapView.showZoomControls(false);
    }


    /**
     * Returning true opts into BaseFragment's lazy loading, which drives onVisible and
     * onInvisible.
     */
    @Override
    protected boolean useLazyLoad() {
        return true;
    }

    @Override
    protected void onInvisible() {
        // Stops the view model's running requests and closes a share dialog, so it does not stay
        // over another tab.
        viewModel.cancelSubscriptions();
        if (ShareDialogHelper.dialog != null && ShareDialogHelper.dialog.isShowing()) {
            ShareDialogHelper.dialog.dismiss();
        }
    }

    @Override
    protected void onVisible() {
        // Same tab-membership check as initView, because the fragment can become visible after it
        // has been dropped from the tab list.
        if (isNotInMainTabs()) {
            if (getActivity() != null && getActivity() instanceof MainTabActivity) {
                ((MainTabActivity) getActivity()).removeFragment(this);
            }
            return;
        }
        // Each time the fragment becomes visible, the device list is refreshed and any old share
        // dialog is closed before loadShareTip may show a new one.
        viewModel.refreshDevices();
        if (ShareDialogHelper.dialog != null && ShareDialogHelper.dialog.isShowing()) {
            ShareDialogHelper.dialog.dismiss();
        }
        loadShareTip();
    }

    //查询车辆分享提示,在主页弹窗
    private void loadShareTip() {
        // The observer removes itself from the composite on onNext or onError. A result with a
        // non-null rid shows the banner and the dialog; any other result hides the banner. Share
        // type 1 selects the car text and page, type 2 the key page. Other types show the key
        // text, but their button opens nothing.
        io.reactivex.observers.DisposableObserver<ShareTipEntity> subscriber = new io.reactivex.observers.DisposableObserver<ShareTipEntity>() {
            @Override
            public void onNext(final ShareTipEntity shareTipEntity) {
                removeDisposable(this);
                if (shareTipEntity != null && shareTipEntity.getRid() != null) {
                    //显示分享弹窗
                    binding.shareTipLayout.setVisibility(View.VISIBLE);
                    if (shareTipEntity.getShareType() != null && shareTipEntity.getShareType() == 1) {
                        binding.shareTipText.setText(R.string.intl_handle_share_car);
                    } else {
                        binding.shareTipText.setText(R.string.intl_handle_share_key);
                    }
                    binding.shareTipButton.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            //跳转接收界面
                            if (shareTipEntity.getShareType() != null && shareTipEntity.getShareType() == 1) {
                                // The rid is appended to the built page address as an extra query
                                // parameter.
                                WebNavigator.open(v.getContext(), WebNavigator.buildUrl("https://h5.app.example/device/receiveCar") + "&rid=" + shareTipEntity.getRid());

                            } else if (shareTipEntity.getShareType() != null && shareTipEntity.getShareType() == 2) {
                                WebNavigator.open(v.getContext(), WebNavigator.buildUrl("https://h5.app.example/device/receiveKey") + "&rid=" + shareTipEntity.getRid());
                            }

                        }
                    });
                    // The dialog is shown in addition to the inline banner, both built from the
                    // same entity.
                    ShareDialogHelper.show(getActivity(), shareTipEntity);
                } else {
                    binding.shareTipLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                removeDisposable(this);
            }
        };
        ApiRepository repository = new ApiRepository();
        // Added before subscribing, so the fragment's composite holds the observer even if no
        // response ever arrives.
        addDisposable(subscriber);
        repository.getShareTip().compose(AppSchedulers.ioToMain()).subscribe(subscriber);
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onGetStatusEvent(StatusEvent statusEvent) {
        // Only TYPE_8 and TYPE_B reach handleBluetoothStatus. TYPE_8 first applies its entity to
        // the model and stops when the resulting btState is 1 or 6. TYPE_B needs a non-null
        // entity, because handleBluetoothStatus reads isAuto from it.
        if (statusEvent.getStatusType() == StatusEvent.StatusType.TYPE_8) {
            viewModel.applyBluetoothStatus(statusEvent.getStatusEntity());
            if (viewModel.btState.get() == 1 || viewModel.btState.get() == 6) {
                return;
            }
        } else if (statusEvent.getStatusType() == StatusEvent.StatusType.TYPE_B) {
            if (statusEvent.getStatusEntity() == null) {
                return;
            }
        } else {
            return;
        }
        handleBluetoothStatus(statusEvent);
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onGetStatusEvent(DeviceStatusEntity deviceStatusEntity) {
        // Overloads the StatusEvent handler by parameter type; the bus picks the handler from the
        // posted object's class.
        viewModel.applyDeviceStatus(deviceStatusEntity);
        // The map moves only when both coordinates are present, and it animates to zoom level 15
        // around the point.
        if (deviceStatusEntity.getLat() != null && deviceStatusEntity.getLng() != null) {
            // 创建LatLng对象
            LatLng point = new LatLng(deviceStatusEntity.getLat(), deviceStatusEntity.getLng());
            //设定中心点坐标
            BaiduMap baiduMap = binding.mapView.getMap();
            MapStatusUpdate center = MapStatusUpdateFactory.newLatLngZoom(point, 15);
            //移动到某经纬度
            baiduMap.animateMapStatus(center);

            // 用图标生成标注
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(point)  //设置位置
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.home_car_current_location)) //设置小图标样式
                    .anchor(0.5f, 0.5f); //设置偏移
            // The previous marker is removed before the new one is added, so at most one car
            // marker is ever on the map.
            if (carMarker != null) {
                carMarker.remove();
            }
            carMarker = baiduMap.addOverlay(markerOptions);// 添加到地图显示
        }
    }


    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onGetReceiveEvent(ReceiveEvent receiveEvent) {
        // Passes the raw received message to the view model to parse.
        viewModel.handleBluetoothResponse(receiveEvent.getReceivedMsg());
    }


    @Override
    public void onDestroy() {
        // Unregisters first, so no bus event reaches the fragment while the map and binding are
        // being torn down.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        binding.mapView.onDestroy();
        super.onDestroy();
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onInitEvent(InitEvent initEvent) {
        // Only init events with request code 12321 are handled here; events from other requesters
        // are ignored. SUCCESS leaves the status text unchanged.
        if (initEvent == null || initEvent.getRequestCode() != 12321) {
            return;
        }
        if (initEvent.getStatus() == InitEvent.Status.INIT) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_open));
            viewModel.statusError.set(false);
        } else if (initEvent.getStatus() == InitEvent.Status.SUCCESS) {
        } else if (initEvent.getStatus() == InitEvent.Status.FAIL) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_open_failed));
            viewModel.statusError.set(true);
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onRequestPermissionEvent(RequestPermissionEvent requestPermissionEvent) {
        // REQUEST shows a neutral message and REFUSE shows an error message; any other value
        // changes nothing.
        if (requestPermissionEvent == RequestPermissionEvent.REQUEST) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_request_permission));
            viewModel.statusError.set(false);
        } else if (requestPermissionEvent == RequestPermissionEvent.REFUSE) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_request_permission_failed));
            viewModel.statusError.set(true);
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onScanEvent(ScanEvent scanEvent) {
        // A new scan resets verification and every per-connection flag. Clearing
        // connectCommandSent lets handleBluetoothStatus send CONNECT_MAC again for the coming
        // connection. Setting btUnlocked and soundSupported to false also triggers a grid rebuild.
        if (scanEvent.getScanStatus() == ScanEvent.ScanStatus.SCANNING) {
            AppSession.getInstance().setVerified(false);//正在搜索
            viewModel.connectCommandSent = false;
            viewModel.showUnlockTip.set(false);
            viewModel.scanStarted.set(true);
            viewModel.switchChecked.set(false);
            viewModel.searching.set(true);
            viewModel.btUnlocked.set(false);
            viewModel.soundSupported.set(false);
            viewModel.statusImage.set(null);
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_searching));
            viewModel.statusError.set(false);
        } else if (scanEvent.getScanStatus() == ScanEvent.ScanStatus.FAILED) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_search_failed));
            viewModel.statusError.set(true);
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onBondEvent(BondEvent bondEvent) {
        // A successful bond leaves the text unchanged, whether or not the MAC matches the
        // session's MAC; only BONDING and FAILED update the status.
        if (bondEvent.getBondStatus() == BondEvent.BondStatus.BONDING) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_bond));
            viewModel.statusError.set(false);
        } else if (bondEvent.getBondStatus() == BondEvent.BondStatus.SUCCESS && TextUtils.equals(bondEvent.getMac(), AppSession.getInstance().getMac())) {
        } else if (bondEvent.getBondStatus() == BondEvent.BondStatus.FAILED) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_bond_failed));
            viewModel.statusError.set(true);
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onConnectEvent(ConnectEvent connectEvent) {
        if (connectEvent == ConnectEvent.CONNECTING) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_connecting));
            viewModel.statusError.set(false);
        } else if (connectEvent == ConnectEvent.VERIFY) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_verify));
            viewModel.statusError.set(false);
        } else if (connectEvent == ConnectEvent.VERIFY_FAILED) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_verify_fail));
            viewModel.statusError.set(true);
            AppSession.getInstance().setVerified(false);
        } else if (connectEvent == ConnectEvent.VERIFY_SUCCESS) {
            viewModel.statusText.set(getString(R.string.intl_home_bluetooth_connected));
            viewModel.statusError.set(false);
            AppSession.getInstance().setVerified(true);
            // After verification, btState sets the unlock flags. Values 2 or 3 mark it unlocked
            // with no tip, 7 marks it locked with no tip, and any other value marks it locked and
            // shows the unlock tip. Changes to btUnlocked rebuild the function grid.
            if (viewModel.btState.get() == 2 ||
                    viewModel.btState.get() == 3) {
                viewModel.btUnlocked.set(true);
                viewModel.showUnlockTip.set(false);
            } else if (viewModel.btState.get() == 7) {
                viewModel.btUnlocked.set(false);
                viewModel.showUnlockTip.set(false);
            } else {
                viewModel.btUnlocked.set(false);
                viewModel.showUnlockTip.set(true);
            }

            // Unless btState is 5, GET_VERSION is sent from a worker thread after 100 ms, so the
            // wait does not block the main thread that delivered the event. An interrupted sleep
            // is ignored and the command is still sent.
            if (viewModel.btState.get() != 5) {
                //每次连接蓝牙后查询设备版本
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //延时发送
                            Thread.sleep(100);
                        } catch (Exception e) {

                        }
                        //发送获取版本指令
                        String cmd = AppSession.getInstance().buildCommand(BlueToothCommand.GET_VERSION);
                        BleManager.getInstance().sendCommand(cmd);
                    }
                }).start();

            }
        }
    }
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchClassicalEvent(ClassicalEvent classicalEvent) {
        // Only the CONNECTED value produces feedback here, a toast.
        if (classicalEvent == ClassicalEvent.CONNECTED) {
            showToast("经典蓝牙连接成功");
        }
    }

    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchOnOffLineEvent(OnOfflineEvent onOfflineEvent) {
        // Sets the network or Bluetooth online flag by event type. btOnline drives the entry
        // styles and the reconnect check in onMonitorEvent.
        if (onOfflineEvent.getType() == OnOfflineEvent.Type.TY_4G) {
            viewModel.netOnline.set(onOfflineEvent.isOnline());
        } else if (onOfflineEvent.getType() == OnOfflineEvent.Type.TY_BT) {
            viewModel.btOnline.set(onOfflineEvent.isOnline());
        }
    }


    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void refreshDeviceList(RefreshDeviceEvent refreshDeviceEvent) {
        // Lets other screens ask for a device list reload through the bus.
        viewModel.refreshDevices();
    }

    //设置蓝牙密码后更新本地蓝牙密码
    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void dispatchSetBtPwdEvent(SetBtPwdEvent setBtPwdEvent) {
        // Updates the cached password of the first device whose did matches; null entries are
        // skipped. An empty or missing list ends the handler at once, and a did with no match
        // changes nothing.
        if (viewModel.devices.get() == null || viewModel.devices.get().size() <= 0) return;
        List<DeviceEntity> devices = viewModel.devices.get();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i) == null) continue;
            if (TextUtils.equals(devices.get(i).getDid(), setBtPwdEvent.getDid())) {
                devices.get(i).setBluetoothPwd(setBtPwdEvent.getPwd());
                break;
            }
        }

    }


    /**
     * The single car marker on the map; null until the first location arrives.
     */
    private Overlay carMarker;


    @BusSubscribe(observeOnThread = EventThread.MAIN)
    public void onMonitorEvent(MonitorEvent monitorEvent) {
        // OPEN reconnects only while the status shows an error. CLOSE waits 200 ms and then
        // reconnects if Bluetooth is still marked online. The Handler takes the main looper,
        // because this subscriber runs on the main thread.
        if (monitorEvent == MonitorEvent.OPEN) {
            if (viewModel.statusError.get()) {
                AppSession.getInstance().reconnect();
            }
        } else if (monitorEvent == MonitorEvent.CLOSE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewModel.btOnline.get()) {
                        AppSession.getInstance().reconnect();
                    }
                }
            }, 200);
        }
    }

    private void observeViewModel() {
        // Builds the grid once for the current state. The four fields that decide which entries
        // exist trigger a full rebuild, while btOnline only restyles the existing items.
        R();

        viewModel.naviBlocked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onFunctionListChanged(HomeFragment.this);
            }
        });

        viewModel.naviDisabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onFunctionListChanged(HomeFragment.this);
            }
        });
        viewModel.btUnlocked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onFunctionListChanged(HomeFragment.this);
            }
        });
        viewModel.soundSupported.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onFunctionListChanged(HomeFragment.this);
            }
        });
        viewModel.btOnline.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onFunctionStyleChanged(HomeFragment.this);
            }
        });
    }

    /**
     * Compares by identity against the host's fragment list. The result is true when the host is
     * not MainTabActivity, when the list is null, or when this instance is missing from it.
     */
    private boolean isNotInMainTabs() {
        if (getActivity() instanceof MainTabActivity) {
            List<?> fragmentList = ((MainTabActivity) getActivity()).getFragments();
            if (fragmentList != null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (this == fragmentList.get(i)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    // 根据当前状态重建功能入口列表
    private void R() {
        // Rebuilds the grid from scratch. For example, with btUnlocked true, naviDisabled and
        // naviBlocked false, and soundSupported true, the list holds two titles and the layout is
        // visible; with none of these conditions met, the layout is hidden.
        functionItems.clear();
        boolean showBluetoothNav = viewModel.btUnlocked.get() && !viewModel.naviDisabled.get() && !viewModel.naviBlocked.get();
        boolean showSoundCustom = viewModel.soundSupported.get();

        if (showBluetoothNav) {
            functionItems.add("蓝牙导航");
        }
        if (showSoundCustom) {
            functionItems.add("音效设置");
        }
        binding.functionLayout.setVisibility(functionItems.size() > 0 ? View.VISIBLE : View.GONE);
        // Old item views are discarded before new ones are inflated, so the child count always
        // equals functionItems.size().
        binding.functionLayout.removeAllViews();

        // Two columns share the screen width minus 38 dp of margins and gap. For example, on a
        // 1080 px screen where 38 dp is 114 px, each cell is (1080 - 114) / 2 = 483 px.
        int cellWidth = (DisplayUtil.getScreenWidth(getActivity()) - DisplayUtil.dp2px(getActivity(), 38)) / 2;
        for (int i = 0; i < functionItems.size(); i++) {
            View itemView = View.inflate(getActivity(), R.layout.view_function_item, null);

            FlexboxLayout.LayoutParams fLp = new FlexboxLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            fLp.topMargin = DisplayUtil.dp2px(getActivity(), 10);
            // Odd indices fall in the right column, which gets the 8 dp gap from its left
            // neighbour.
            if (i % 2 != 0) {
                fLp.leftMargin = DisplayUtil.dp2px(getActivity(), 8);
            }
            itemView.setTag(functionItems.get(i));
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(functionItems.get(i));
            TextView tvDesc = itemView.findViewById(R.id.tv_desc);
            if (TextUtils.equals(functionItems.get(i), "蓝牙导航")) {
                tvDesc.setText("通过蓝牙提供精准导航");
            }
            if (TextUtils.equals(functionItems.get(i), "音效设置")) {
                tvDesc.setText("选择个性音效");
            }
            if (TextUtils.equals(functionItems.get(i), "WIFI投屏")) {
                tvDesc.setText("同步投屏");
            }

            itemView.setOnClickListener(createFunctionClickListener());
            binding.functionLayout.addView(itemView, fLp);
        }

        // Styles are applied after all items exist, because updateFunctionItemStyles walks the
        // layout's children.
        updateFunctionItemStyles();
    }

    private void updateFunctionItemStyles() {
        // Only the navigation entry depends on btOnline; sound and projection entries always get
        // their enabled look. Each item layout must contain all five looked-up ids.
        boolean enable = viewModel.btOnline.get();
        for (int i = 0; i < binding.functionLayout.getChildCount(); i++) {
            View currentView = binding.functionLayout.getChildAt(i);
            RelativeLayout rlBg = currentView.findViewById(R.id.rl_bg);
            ImageView ivBg = currentView.findViewById(R.id.iv_icon);
            TextView tvName = currentView.findViewById(R.id.tv_name);
            ImageView ivArrow = currentView.findViewById(R.id.ic_arrow);
            TextView tvDesc = currentView.findViewById(R.id.tv_desc);
            String tag = (String) currentView.getTag();
            if (TextUtils.equals(tag, "蓝牙导航")) {
                tvName.setTextColor(enable ? getActivity().getResources().getColor(R.color.function_enable) : getActivity().getResources().getColor(R.color.function_disable));
                ivArrow.setImageResource(enable ? R.drawable.home_arrow_enable : R.drawable.home_arrow_disable);
                tvDesc.setTextColor(enable ? getActivity().getResources().getColor(R.color.desc_enable) : getActivity().getResources().getColor(R.color.function_disable));
                rlBg.setBackgroundResource(enable ? R.drawable.function_set_enable_title_bg : R.drawable.function_disable_bg);
                ivBg.setImageResource(enable ? R.drawable.home_btn_navi_enable : R.drawable.home_btn_navi_disable);
                tvDesc.setBackgroundResource(enable ? R.drawable.function_set_enable_desc_bg : R.drawable.function_disable_bg);
            }
            if (TextUtils.equals(tag, "音效设置")) {
                tvName.setTextColor(getActivity().getResources().getColor(R.color.function_enable));
                ivArrow.setImageResource(R.drawable.home_arrow_enable);
                tvDesc.setTextColor(getActivity().getResources().getColor(R.color.desc_enable));
                rlBg.setBackgroundResource(R.drawable.function_sound_enable_title_bg);
                ivBg.setImageResource(R.drawable.home_btn_sound_enable);
                tvDesc.setBackgroundResource(R.drawable.function_sound_enable_desc_bg);
            }
            if (TextUtils.equals(tag, "WIFI投屏")) {
                tvName.setTextColor(getActivity().getResources().getColor(R.color.function_enable));
                ivArrow.setImageResource(R.drawable.home_arrow_enable);
                tvDesc.setTextColor(getActivity().getResources().getColor(R.color.desc_enable));
                rlBg.setBackgroundResource(R.drawable.function_set_enable_title_bg);
                ivBg.setImageResource(R.drawable.home_btn_navi_enable);
                tvDesc.setBackgroundResource(R.drawable.function_set_enable_desc_bg);
            }
        }
    }

    /**
     * Static helpers used by the property callbacks in observeViewModel.
     */
    static void onFunctionListChanged(HomeFragment fragment) {
        fragment.R();
    }

    static void onFunctionStyleChanged(HomeFragment fragment) {
        fragment.updateFunctionItemStyles();
    }

    private void handleBluetoothStatus(StatusEvent statusEvent) {
        // Acts only while MainTabActivity is the top activity. For an automatic status,
        // CONNECT_MAC is sent when btState is 7 or the session has requested a connection.
        // connectCommandSent holds sendCommand's result, so a failed send is retried on the next
        // status, and a successful one is not repeated until the next scan resets the flag.
        if (ActivityStack.getInstance().currentActivity() instanceof MainTabActivity) {
            if (statusEvent.getStatusEntity().isAuto()) {
                if (!viewModel.connectCommandSent && (viewModel.btState.get() == 7 || AppSession.getInstance().isConnectRequested())) {
                    String cmd = AppSession.getInstance().buildCommand(BlueToothCommand.CONNECT_MAC);
                    viewModel.connectCommandSent = BleManager.getInstance().sendCommand(cmd);
                }
            }
            // Unless btState is 7, a voltage request is sent from a worker thread after a 100 ms
            // delay; an interrupted sleep still sends it.
            if (viewModel.btState.get() != 7) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //延时发送
                            Thread.sleep(100);
                        } catch (Exception e) {

                        }
                        //拉取电压
                        String cmd = AppSession.getInstance().buildCommand(BlueToothCommand.VOLTAGE);
                        BleManager.getInstance().sendCommand(cmd);
                    }
                }).start();
            }
        }
    }

}
