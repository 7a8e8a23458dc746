package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Picks a file with the phone's document picker for a web page's file input.
 */
public final class FileResultHandler {
    public static final int FILE_REQUEST = 2006;

    private FileResultHandler() {
    }

    public static boolean isFileRequest(int requestCode) {
        return requestCode == FILE_REQUEST;
    }

    public static void openFilePicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        activity.startActivityForResult(intent, FILE_REQUEST);
    }

    /**
     * The picked file of a file request's result; null for other requests or no pick.
     */
    public static Uri getPickedUri(Context context, int requestCode, Intent data) {
        return isFileRequest(requestCode) && data != null ? data.getData() : null;
    }
}
