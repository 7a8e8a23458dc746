package adapter;

import android.annotation.SuppressLint;
import android.net.wifi.p2p.WifiP2pDevice;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The P2P devices found, one row each with the device's name (or its address when it has none);
 * a tap on a row goes to the item click listener.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final List<WifiP2pDevice> devices = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(WifiP2pDevice device, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<WifiP2pDevice> getDevices() {
        return devices;
    }

    public void addDevices(List<WifiP2pDevice> added) {
        devices.addAll(added);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public WifiP2pDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("MissingPermission")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        WifiP2pDevice device = devices.get(position);
        row.setText(TextUtils.isEmpty(device.deviceName) ? device.deviceAddress : device.deviceName);
        row.setPadding(32, 32, 32, 32);
        row.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(device, position);
            }
        });
        return row;
    }
}
