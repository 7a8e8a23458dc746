/*
 * Static builders for the app's AlertDialogs. Most confirm-style methods funnel into the private
 * show method, which builds a non-cancelable dialog whose positive button runs one Runnable and
 * whose optional negative button runs another. The public overloads only adapt their callback
 * interfaces to those two Runnables. The list dialogs use setItems directly, while the trimmer and
 * conversion helpers host a view or a task and close the dialog from its callbacks. Every method
 * shows its dialog before returning it, except showPathPicker when it finds no file.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.zy.elecyc.module.system.ui.ConversionTask;
import com.zy.elecyc.module.system.widget.AudioTrimmerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs. A dialog's first (positive) button answers onConfirm / onFirstAction /
 * onPositiveClick / onAllowed, its second (negative) one onCancel / onSecondAction /
 * onNegativeClick / onDenied.
 */
public final class DialogUtil {
    /**
     * Only static members, so no instances are needed.
     */
    private DialogUtil() {
    }

    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    public interface Callback {
        void onFirstAction();

        void onSecondAction();
    }

    /**
     * Callers name its answers either onConfirm/onCancel or onPositiveClick/onNegativeClick; both
     * pairs are called.
     */
    public interface OnDialogClickListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onPositiveClick() {
        }

        default void onNegativeClick() {
        }
    }

    public interface PermissionCallback {
        void onAllowed();

        void onDenied();
    }

    public interface SelectCallback {
        /** The chosen index, or {-1} when the choice was cancelled. */
        void onSelect(int[] indexes);
    }

    public interface MediaTypeCallback {
        void onVideo();

        void onImage();

        void onAudio();
    }

    public interface PathCallback {
        void onPicked(String path);

        void onError(String error);
    }

    /**
     * setCancelable(false) means the back key and outside taps do nothing, so the user can leave
     * only through a button; AlertDialog closes the dialog after a button's Runnable runs. A null
     * negative label leaves only the positive button, and a null Runnable makes its button just
     * close the dialog.
     */
    private static Dialog show(Context context, String title, String message, String positive, String negative,
                               final Runnable onPositive, final Runnable onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onPositive != null) {
                    onPositive.run();
                }
            }
        });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onNegative != null) {
                        onNegative.run();
                    }
                }
            });
        }
        return builder.show();
    }

    public static Dialog showConfirm(Context context, String title, String message, final DialogCallback callback) {
        return showConfirmDialog(context, title, message, callback);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, final DialogCallback callback) {
        // The fixed labels 确定 and 取消 map to onConfirm and onCancel; a null callback throws when
        // either button is pressed.
        return show(context, title, message, "确定", "取消", new Runnable() {
            @Override
            public void run() {
                callback.onConfirm();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }

    public static Dialog showPermissionDialog(Context context, String title, String message, DialogCallback callback) {
        // Shows exactly the same dialog as showConfirmDialog; only the title and message that
        // callers pass make it about a permission.
        return showConfirmDialog(context, title, message, callback);
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                           final Callback callback) {
        // The caller's labels are used as given; a null negative label hides the second button, so
        // onSecondAction can never be called.
        return show(context, title, message, positive, negative, new Runnable() {
            @Override
            public void run() {
                callback.onFirstAction();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onSecondAction();
            }
        });
    }

    public static Dialog showConfirmDialog(Context context, String title, String message, String positive, String negative,
                                           final OnDialogClickListener listener) {
        return show(context, title, message, positive, negative, new Runnable() {
            @Override
            public void run() {
                // Both names for each answer are called, the confirm pair first. An implementation
                // that overrides either pair works, but one that overrides both pairs gets two
                // calls per click.
                listener.onConfirm();
                listener.onPositiveClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
                listener.onNegativeClick();
            }
        });
    }

    /**
     * A message with one button; a second one when negative is given. Null callbacks only close.
     */
    public static Dialog showDialog(Context context, String title, String message, String positive, String negative,
                                    DialogCallback callback) {
        // With no callback the buttons only close the dialog.
        if (callback == null) {
            return show(context, title, message, positive, negative, null, null);
        }
        // Adapts DialogCallback to the listener so that onConfirm and onCancel each run once,
        // while the other two defaults do nothing. Without a negative label, onCancel is never
        // reached.
        return showConfirmDialog(context, title, message, positive, negative, new OnDialogClickListener() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    /**
     * Asks which navigation to open: the map app (onAllowed) or another one (onDenied).
     */
    public static Dialog showNaviDialog(Context context, final PermissionCallback callback) {
        // Fixed title, message and labels; because the dialog is not cancelable, the user must
        // pick one of the two buttons.
        return show(context, "导航", "选择导航方式", "地图导航", "其他导航", new Runnable() {
            @Override
            public void run() {
                callback.onAllowed();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onDenied();
            }
        });
    }

    /**
     * Unlike show, this dialog keeps AlertDialog's default of being cancelable, so the back key or
     * an outside tap reports {-1}. Tapping an item reports its index, so the second item gives
     * {1}, and the dismissal that follows does not also report a cancel.
     */
    public static Dialog showSelect(Context context, String[] items, final SelectCallback callback) {
        return new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelect(new int[]{which});
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onSelect(new int[]{-1});
                    }
                })
                .show();
    }

    /**
     * Shows the choice of the kind of media to pick, and returns the dialog to show again later.
     */
    public static Dialog createMediaTypeDialog(Context context, final MediaTypeCallback callback) {
        return new AlertDialog.Builder(context)
                .setItems(new String[]{"视频", "图片", "音频"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the item order: 0 is video, 1 is image, and any other
                        // value is audio.
                        if (which == 0) {
                            callback.onVideo();
                        } else if (which == 1) {
                            callback.onImage();
                        } else {
                            callback.onAudio();
                        }
                    }
                })
                .show();
    }

    /**
     * Lists the audio files of the shared music folder to pick one from.
     */
    public static Dialog showPathPicker(Context context, final PathCallback callback) {
        // listFiles returns null when the folder is missing or unreadable; only the top level is
        // listed, and every regular file counts whatever its type.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File[] files = dir == null ? null : dir.listFiles();
        final List<String> paths = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // When nothing is found, the error is reported right away and null is returned, so callers
        // must handle a missing dialog.
        if (paths.isEmpty()) {
            callback.onError("未找到音频文件");
            return null;
        }
        // Names share their indexes with paths, so the index of a tapped name gives back the full
        // path.
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(paths.get(i)).getName();
        }
        return new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPicked(paths.get(which));
                    }
                })
                .show();
    }

    /**
     * Shows the trimmer of a sound file; the dialog closes when the trim ends, fails or is
     * cancelled.
     */
    public static Dialog showAudioTrimmer(Context context, String path, final AudioTrimmerView.TrimCallback callback) {
        // A one-slot array lets the anonymous callback reach a dialog that is only built after the
        // view. The callbacks rely on the slot being filled before any of them fires.
        final Dialog[] dialog = new Dialog[1];
        AudioTrimmerView view = new AudioTrimmerView(context, path, new AudioTrimmerView.TrimCallback() {
            @Override
            public void onTrimProgress(int progress) {
                callback.onTrimProgress(progress);
            }

            @Override
            public void onTrimFinish(String outputPath, int format) {
                // The dialog is dismissed before the result is forwarded, so the caller's handler
                // runs after the trimmer has started closing.
                dialog[0].dismiss();
                callback.onTrimFinish(outputPath, format);
            }

            @Override
            public void onTrimError(String error) {
                dialog[0].dismiss();
                callback.onTrimError(error);
            }

            @Override
            public void onTrimCancel() {
                dialog[0].dismiss();
                callback.onTrimCancel();
            }
        });
        // Not cancelable, so the view's own cancel, reported through onTrimCancel, is the way out
        // besides finishing.
        dialog[0] = new AlertDialog.Builder(context).setView(view).setCancelable(false).show();
        return dialog[0];
    }

    /**
     * Runs the conversion under a dialog that shows its progress; Cancel stops it. The dialog
     * closes at the end, and shows the error if it fails.
     */
    public static Dialog showConversionProgress(final Context context, final ConversionTask task) {
        // The message starts at 0% and is replaced by each progress value; progress 42 shows 42%.
        // The Cancel button calls task.cancel(), and AlertDialog then closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage("0%").setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        task.cancel();
                    }
                })
                .show();
        // The task starts only after the dialog is shown, so the first progress update already has
        // a dialog to write to.
        task.start(new ConversionTask.Listener() {
            @Override
            public void onProgress(int progress) {
                dialog.setMessage(progress + "%");
            }

            @Override
            public void onFinish(String outputPath) {
                dialog.dismiss();
            }

            @Override
            public void onError(String message) {
                // On error the dialog stays open showing the message; pressing Cancel then closes
                // it and also calls task.cancel().
                dialog.setMessage(message);
            }
        });
        return dialog;
    }
}
