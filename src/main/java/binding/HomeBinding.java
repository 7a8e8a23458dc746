/*
 * Finds the home page's views by id and, in setViewModel, connects them to the device view model.
 * Text views and icons are updated by runnables that read the view model's fields through
 * ViewBinder, and each button click goes to one of the view model's handlers. Views without a
 * field here are looked up on the root inside setViewModel.
 */
package binding;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.google.android.flexbox.FlexboxLayout;
import com.kyleduo.switchbutton.SwitchButton;
import com.sy.elecyc.R;

import app.devicehome.DeviceHomeViewModel;

/**
 * Binding of home_page_fragment: the selected device's name, status and controls follow the view
 * model, and the buttons call its handlers.
 */
public class HomeBinding extends ViewDataBinding {
    public final SwitchButton controlSwitch;
    public final MapView mapView;
    public final LinearLayout shareTipLayout;
    public final TextView shareTipText;
    public final Button shareTipButton;
    public final FlexboxLayout functionLayout;
    public final TextView deviceName;
    public final TextView statusText;
    public final TextView status;
    public final TextView address;
    public final ImageView signal;
    public final ImageView car;
    public final Button fortify;

    /**
     * Any id missing from the inflated layout leaves its field null.
     */
    public HomeBinding(View root) {
        super(root);
        controlSwitch = root.findViewById(R.id.control_switch);
        mapView = root.findViewById(R.id.map_view);
        shareTipLayout = root.findViewById(R.id.share_tip_layout);
        shareTipText = root.findViewById(R.id.share_tip_text);
        shareTipButton = root.findViewById(R.id.share_tip_button);
        functionLayout = root.findViewById(R.id.function_layout);
        deviceName = root.findViewById(R.id.tv_device_name);
        statusText = root.findViewById(R.id.tv_status_text);
        status = root.findViewById(R.id.tv_status);
        address = root.findViewById(R.id.tv_address);
        signal = root.findViewById(R.id.iv_signal);
        car = root.findViewById(R.id.iv_car);
        fortify = root.findViewById(R.id.btn_fortify);
    }

    /**
     * Each runnable is passed together with the view-model fields it reads; keep that list
     * matching when a runnable starts reading another field.
     */
    public void setViewModel(final DeviceHomeViewModel vm) {
        ViewBinder.text(deviceName, vm.deviceName);
        ViewBinder.text(address, vm.address);
        ViewBinder.follow(statusText, new Runnable() {
            @Override
            public void run() {
                statusText.setText(vm.statusText.get());
                // An error status shows in red, any other status in dark grey.
                statusText.setTextColor(vm.statusError.get() ? Color.RED : Color.DKGRAY);
            }
        }, vm.statusText, vm.statusError);
        ViewBinder.follow(status, new Runnable() {
            @Override
            public void run() {
                // With locked true, power off, no voltage, distance "12.5" and offline true, the
                // text reads 已设防 · 已断电 · 电压 --V · 里程 12.5km · 离线.
                status.setText((vm.locked.get() ? "已设防" : "已解防") + (vm.powerOn.get() ? " · 已通电" : " · 已断电")
                        + " · 电压 " + (vm.voltageText.get() == null ? "--" : vm.voltageText.get()) + "V"
                        + " · 里程 " + vm.distanceText.get() + "km" + (vm.offline.get() ? " · 离线" : ""));
                // The button offers the opposite of the current state, so its label is computed
                // here together with the status text.
                fortify.setText(vm.locked.get() ? "解锁" : "上锁");
            }
        }, vm.locked, vm.powerOn, vm.voltageText, vm.distanceText, vm.offline);
        ViewBinder.follow(signal, new Runnable() {
            @Override
            public void run() {
                DeviceHomeViewModel.bindSignalIcon(signal, vm.signalLevel.get());
            }
        }, vm.signalLevel);
        ViewBinder.follow(car, new Runnable() {
            @Override
            public void run() {
                // The car icon depends on both the online state and the device model, so both
                // fields are listed.
                DeviceHomeViewModel.bindStatusIcon(car, vm.buildStatusIcon(!vm.offline.get(), vm.deviceModel.get()));
            }
        }, vm.offline, vm.deviceModel);
        ViewBinder.follow(fortify, new Runnable() {
            @Override
            public void run() {
                DeviceHomeViewModel.bindViewEnabled(fortify, !vm.canFortify.get());
            }
        }, vm.canFortify);
        // chooseDevice and the click handlers below take the clicked View, matching
        // OnClickListener.
        deviceName.setOnClickListener(vm::chooseDevice);
        fortify.setOnClickListener(vm::onFortifyClick);
        View root = getRoot();
        // The banner's visibility follows operatorBannerShown.
        ViewBinder.visible(root.findViewById(R.id.iv_banner), vm.operatorBannerShown);
        root.findViewById(R.id.btn_find_car).setOnClickListener(vm::onFindCarClick);
        root.findViewById(R.id.btn_open_seat).setOnClickListener(vm::onOpenSeatClick);
        root.findViewById(R.id.btn_location).setOnClickListener(vm::onLocationClick);
        root.findViewById(R.id.btn_track).setOnClickListener(vm::onTrackClick);
        root.findViewById(R.id.btn_fence).setOnClickListener(vm::onFenceClick);
        root.findViewById(R.id.btn_setup).setOnClickListener(vm::onSetupClick);
        root.findViewById(R.id.btn_message).setOnClickListener(vm::onMessageClick);
        root.findViewById(R.id.btn_scan).setOnClickListener(vm::onScanClick);
    }
}
