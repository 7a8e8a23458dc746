/*
 * A Dialog built in code: a vertical, centered layout with a ProgressBar above a message TextView.
 * It is not cancelable, so it stays open until code closes it through hide or dismissLoading.
 * show(String) and showLoading set the message first and then show the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message that the user cannot dismiss.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the actual margin varies with screen density.
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
        setCancelable(false);
    }

    public void show(String message) {
        // The text is set before showing, so the dialog appears with it; the same instance can be
        // shown again with a new message.
        messageView.setText(message);
        show();
    }

    /**
     * Closes the dialog.
     */
    @Override
    public void hide() {
        // Overrides Dialog.hide, which would only hide the window, so that it dismisses the dialog
        // instead.
        dismiss();
    }

    public void showLoading(String message) {
        show(message);
    }

    public void dismissLoading() {
        dismiss();
    }
}
