package threading;

import android.util.Log;

/**
 * Writes a line to the log under a tag.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
