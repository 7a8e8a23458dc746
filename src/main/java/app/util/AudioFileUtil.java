package app.util;

import com.zy.elecyc.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * Sound files for the controller.
 */
public final class AudioFileUtil {
    private AudioFileUtil() {
    }

    /**
     * Where a video's sound track is written before it is trimmed.
     */
    public static String getTransOutputPath() {
        return new File(AppContext.getInstance().getCacheDir(), "trans_audio.mp3").getAbsolutePath();
    }

    /**
     * The controller's code of a sound format: 1 mp3, 2 wav, 0 any other.
     */
    public static int formatCode(String format) {
        String f = format == null ? "" : format.toLowerCase(Locale.US);
        switch (f) {
            case "mp3":
                return 1;
            case "wav":
                return 2;
            default:
                return 0;
        }
    }
}
