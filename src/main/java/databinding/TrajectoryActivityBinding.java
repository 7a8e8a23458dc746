/*
 * Connects the trajectory screen's views to a TrajectoryViewModel. setViewModel binds six text
 * views through ViewBinder.text. It passes deviceImage, points and playing to ViewBinder.follow,
 * each with a Runnable that redraws the device icon, the map track or the replay label from that
 * field's current value. Replay clicks go to the view model's toggleReplay.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baidu.mapapi.map.MapView;
import com.sy.elecyc.R;

import app.devicehome.TrajectoryViewModel;
import binding.ViewBinder;

/**
 * Binding of trajectory_activity: the trip's texts, the device icon, the track drawn on the map
 * and the replay button.
 */
public class TrajectoryActivityBinding extends ViewDataBinding {
    /**
     * Kept as a field because the track Runnable draws on it.
     */
    public final MapView mapView;

    public TrajectoryActivityBinding(View root) {
        super(root);
        mapView = root.findViewById(R.id.map_view);
    }

    public void setViewModel(final TrajectoryViewModel vm) {
        View root = getRoot();
        ViewBinder.text((TextView) root.findViewById(R.id.tv_device_name), vm.deviceName);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_distance), vm.distance);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_start_time), vm.startTime);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_end_time), vm.endTime);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_start_address), vm.startAddress);
        ViewBinder.text((TextView) root.findViewById(R.id.tv_end_address), vm.endAddress);
        final ImageView device = root.findViewById(R.id.iv_device);
        ViewBinder.follow(device, new Runnable() {
            @Override
            public void run() {
                // The static helper receives the image view together with the current value of
                // deviceImage.
                TrajectoryViewModel.setDeviceImage(device, vm.deviceImage.get());
            }
        }, vm.deviceImage);
        ViewBinder.follow(mapView, new Runnable() {
            @Override
            public void run() {
                // The whole point list is passed on each run, not just the points that changed.
                TrajectoryViewModel.drawTrack(mapView, vm.points.get());
            }
        }, vm.points);
        final Button replay = root.findViewById(R.id.btn_replay);
        ViewBinder.follow(replay, new Runnable() {
            @Override
            public void run() {
                // The label names what a click will do: 暂停 while playing, 播放 otherwise.
                replay.setText(vm.playing.get() ? "暂停" : "播放");
            }
        }, vm.playing);
        replay.setOnClickListener(vm::toggleReplay);
    }
}
