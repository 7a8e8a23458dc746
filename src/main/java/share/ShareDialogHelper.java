package share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.sy.elecyc.R;
import com.zy.elecyc.module.home.entity.ShareTipEntity;

import app.util.WebNavigator;

/**
 * Tells the user that a car (share type 1) or a key (2) was shared with them and opens the page
 * that accepts it. dialog is the one that shows, if any.
 */
public final class ShareDialogHelper {
    public static Dialog dialog;

    private ShareDialogHelper() {
    }

    public static void show(final Activity activity, final ShareTipEntity entity) {
        if (activity == null || entity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final boolean car = entity.getShareType() != null && entity.getShareType() == 1;
        dialog = new AlertDialog.Builder(activity)
                .setMessage(car ? R.string.intl_handle_share_car : R.string.intl_handle_share_key)
                .setPositiveButton(R.string.intl_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        WebNavigator.open(activity, WebNavigator.buildUrl(car
                                ? "https://h5.app.example/device/receiveCar"
                                : "https://h5.app.example/device/receiveKey") + "&rid=" + entity.getRid());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
