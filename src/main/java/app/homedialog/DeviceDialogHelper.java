/*
 * Builds and shows the home page's two device dialogs: a renewal reminder whose button calls back
 * to the caller, and a single-choice list of devices whose pick is handed to an item listener.
 * Each method returns the dialog already shown, so the caller can keep it and dismiss it later.
 */
package app.homedialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zy.elecyc.module.user.entity.DeviceEntity;

import java.util.List;

import app.listener.OnItemClickListener;

/**
 * The home page's dialogs about devices.
 */
public final class DeviceDialogHelper {
    private DeviceDialogHelper() {
    }

    /**
     * Told only when the renew button is pressed, not when the dialog is cancelled.
     */
    public interface RenewCallback {
        void onRenew();
    }

    /**
     * Reminds that the named device's service runs out soon; the button renews it.
     */
    public static Dialog showRenewDialog(Context context, String deviceName, final RenewCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(deviceName)
                .setMessage("设备服务即将到期，请及时续费")
                .setPositiveButton("续费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRenew();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Lists the devices by name with the selected one checked; a choice closes the list.
     */
    public static Dialog showDeviceChooser(Context context, final List<DeviceEntity> devices, int selected,
                                           final OnItemClickListener<DeviceEntity> listener) {
        // A null list gives an empty chooser; no item can then be clicked, so devices.get is never
        // reached.
        String[] names = new String[devices == null ? 0 : devices.size()];
        // Names keep the list's order, so the clicked index which maps straight back to the same
        // device.
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getDeviceName();
        }
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing first means the listener may open another dialog without this
                        // one still on top; the listener gets a null view.
                        dialog.dismiss();
                        listener.onItemClick(devices.get(which), null, which);
                    }
                })
                .show();
    }
}
