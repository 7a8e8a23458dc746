/*
 * Binds the fence screen's views to a FenceViewModel. The constructor looks up the name input and
 * the map once. setViewModel wires the device name and address text and hands the radius label and
 * device image to ViewBinder.follow, together with the fields they are drawn from. It also routes
 * each radius button to its own choose method on the view model. Nothing reacts to the view model
 * until setViewModel has been called.
 */
package v5;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.sy.elecyc.R;

import app.devicehome.FenceViewModel;
import app.devicehome.TrajectoryViewModel;
import binding.ViewBinder;

/**
 * Binding of fence_activity: the fence's name input, the device, address and radius texts and the
 * radius choices.
 */
public class FenceActivityBinding extends ViewDataBinding {
    public final EditText fenceName;
    public final MapView mapView;

    public FenceActivityBinding(View root) {
        super(root);
        fenceName = root.findViewById(R.id.et_fence_name);
        mapView = root.findViewById(R.id.map_view);
    }

    public void setViewModel(final FenceViewModel vm) {
        View root = getRoot();
        ViewBinder.text((TextView) root.findViewById(R.id.tv_device_name), vm.deviceName);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_address), vm.address);
        final TextView radius = root.findViewById(R.id.tv_radius);
        // The Runnable and vm.radius go to ViewBinder.follow together, which ties this label
        // redraw to that one field.
        ViewBinder.follow(radius, new Runnable() {
            @Override
            public void run() {
                // The label is rebuilt from vm.radius.get() on each run, so a radius of 500 shows
                // as the fixed prefix, then 500, then the unit text.
                radius.setText("半径 " + vm.radius.get() + "米");
            }
        }, vm.radius);
        final ImageView device = root.findViewById(R.id.iv_device);
        ViewBinder.follow(device, new Runnable() {
            @Override
            public void run() {
                // The choice of device image is left to TrajectoryViewModel's static helper, the
                // same one the map location screen uses.
                TrajectoryViewModel.setDeviceImage(device, vm.deviceImage.get());
            }
        }, vm.deviceImage);
        // OnClickListener passes the clicked View, so each choose method takes that View as its
        // argument.
        root.findViewById(R.id.btn_radius_100).setOnClickListener(vm::chooseRadius100);
        root.findViewById(R.id.btn_radius_200).setOnClickListener(vm::chooseRadius200);
        root.findViewById(R.id.btn_radius_500).setOnClickListener(vm::chooseRadius500);
        root.findViewById(R.id.btn_radius_1000).setOnClickListener(vm::chooseRadius1000);
        root.findViewById(R.id.btn_radius_2000).setOnClickListener(vm::chooseRadius2000);
    }
}
