/*
 * Binds the device location screen to a DeviceDetailViewModel. The constructor keeps the map view.
 * setViewModel connects the name, distance and fix-time text directly. The address line, signal
 * icon, device image and map marker are each handed to ViewBinder.follow with the fields they are
 * drawn from, and the command button's clicks go to vm.sendCommand. The signal icon and map marker
 * are drawn by static helpers on DeviceDetailViewModel, and the device image by the
 * TrajectoryViewModel helper the fence screen also uses.
 */
package v5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.sy.elecyc.R;

import app.devicehome.DeviceDetailViewModel;
import app.devicehome.TrajectoryViewModel;
import binding.ViewBinder;

/**
 * Binding of my_location_activity: the device's name, icon, signal, address, distance and fix
 * time, its marker on the map and the send-command button.
 */
public class MapLocationBinding extends ViewDataBinding {
    public final MapView mapView;

    public MapLocationBinding(View root) {
        super(root);
        mapView = root.findViewById(R.id.map_view);
    }

    public void setViewModel(final DeviceDetailViewModel vm) {
        View root = getRoot();
        ViewBinder.text((TextView) root.findViewById(R.id.tv_device_name), vm.deviceName);
        final TextView address = root.findViewById(R.id.tv_address);
        ViewBinder.follow(address, new Runnable() {
            @Override
            public void run() {
                // Region and address are joined with no separator, and each null counts as empty,
                // so region "A" with a null address shows just "A", and both null give an empty
                // line.
                address.setText((vm.region.get() == null ? "" : vm.region.get()) + (vm.address.get() == null ? "" : vm.address.get()));
            }
        }, vm.region, vm.address);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_distance), vm.distanceText);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_gps_time), vm.gpsTime);
        final ImageView signal = root.findViewById(R.id.iv_signal);
        ViewBinder.follow(signal, new Runnable() {
            @Override
            public void run() {
                DeviceDetailViewModel.setSignalIcon(signal, vm.signalLevel.get());
            }
        }, vm.signalLevel);
        final ImageView device = root.findViewById(R.id.iv_device);
        ViewBinder.follow(device, new Runnable() {
            @Override
            public void run() {
                TrajectoryViewModel.setDeviceImage(device, vm.deviceImage.get());
            }
        }, vm.deviceImage);
        ViewBinder.follow(mapView, new Runnable() {
            @Override
            public void run() {
                // The map view kept by the constructor is the follow target here, so the marker
                // redraw uses that field instead of a fresh lookup.
                DeviceDetailViewModel.showLocation(mapView, vm.devicePosition.get());
            }
        }, vm.devicePosition);
        root.findViewById(R.id.btn_send_command).setOnClickListener(vm::sendCommand);
    }
}
