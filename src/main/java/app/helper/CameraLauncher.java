package app.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo or a video into a file with the phone's camera app, asking for the camera first.
 */
public final class CameraLauncher {
    private CameraLauncher() {
    }

    public static void captureImage(Activity activity, File file, int permissionRequest, int request) {
        capture(activity, MediaStore.ACTION_IMAGE_CAPTURE, file, permissionRequest, request);
    }

    public static void captureVideo(Activity activity, File file, int permissionRequest, int request) {
        capture(activity, MediaStore.ACTION_VIDEO_CAPTURE, file, permissionRequest, request);
    }

    private static void capture(Activity activity, String action, File file, int permissionRequest, int request) {
        if (!PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, permissionRequest);
            return;
        }
        Intent intent = new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, request);
    }

    /**
     * The captured file; null when nothing was written.
     */
    public static Uri getCapturedUri(Context context, File file) {
        return file != null && file.exists() && file.length() > 0 ? Uri.fromFile(file) : null;
    }

    public static void requestStorage(Activity activity, int request) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request);
    }
}
