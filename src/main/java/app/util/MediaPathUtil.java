package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Files the user picked from the phone's media.
 */
public final class MediaPathUtil {
    private MediaPathUtil() {
    }

    /**
     * The file path behind a picked item: a file address as it is, a media item looked up.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }

    /**
     * "video", "audio" or "image" from the file's extension; "" for other files.
     */
    public static String getMediaType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        if (type == null) {
            return "";
        }
        for (String kind : new String[]{"video", "audio", "image"}) {
            if (type.startsWith(kind + "/")) {
                return kind;
            }
        }
        return "";
    }
}
