/*
 * Builds its layout in code: the file name, a start bar and an end bar both ranging 0 to 100 with
 * the end at 100, then cancel and OK buttons. OK passes the two bar values to trim(), which runs
 * cut() on a new thread and posts progress, the finished path with the file's format code, or the
 * error message back to the callback through a main-thread Handler. cut() copies the chosen byte
 * range into a timestamped file in the cache directory that keeps the input's extension.
 */
package com.zy.elecyc.module.system.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.AudioFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Cuts a part out of a sound file: two bars choose where the part starts and ends (in hundredths
 * of the file), Trim writes it to a new file. A WAV file keeps its header, with the sizes set to
 * the part; compressed frames (mp3, aac) are cut where the bytes fall, as their players resync.
 */
public class AudioTrimmerView extends LinearLayout {
    /**
     * Size of the canonical WAV header, in which the RIFF size sits at byte 4 and the data size at
     * byte 40.
     */
    private static final int WAV_HEADER = 44;

    public interface TrimCallback {
        void onTrimProgress(int progress);

        void onTrimFinish(String outputPath, int format);

        void onTrimError(String error);

        void onTrimCancel();
    }

    private final String path;
    private final TrimCallback callback;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AudioTrimmerView(Context context, String path, TrimCallback callback) {
        super(context);
        this.path = path;
        this.callback = callback;
        setOrientation(VERTICAL);
        setPadding(32, 32, 32, 32);
        TextView name = new TextView(context);
        name.setText(path == null ? "" : new File(path).getName());
        addView(name);
        startBar = new SeekBar(context);
        startBar.setMax(100);
        addView(startBar);
        endBar = new SeekBar(context);
        endBar.setMax(100);
        endBar.setProgress(100);
        addView(endBar);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        // Only forwards to the callback; it does not stop a trim already running.
        cancel.setOnClickListener(v -> callback.onTrimCancel());
        buttons.addView(cancel);
        Button trim = new Button(context);
        trim.setText(android.R.string.ok);
        trim.setOnClickListener(v -> trim(startBar.getProgress(), endBar.getProgress()));
        buttons.addView(trim);
        addView(buttons);
    }

    /** Writes the part from start to end (hundredths of the file) on a worker thread. */
    public void trim(final int start, final int end) {
        // File reading and writing happen off the main thread; every callback is posted back
        // through main.
        new Thread(() -> {
            try {
                final String out = cut(start, end);
                // The format code comes from the input's extension, which the output file shares.
                main.post(() -> callback.onTrimFinish(out, AudioFileUtil.formatCode(extension(path))));
            } catch (final IOException | IllegalArgumentException e) {
                main.post(() -> callback.onTrimError(e.getMessage()));
            }
        }).start();
    }

    private String cut(int start, int end) throws IOException {
        // A null path, or one that is not a regular file, ends in onTrimError with this message.
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such file: " + path);
        }
        // Equal values fail too, e.g. start 40 and end 40, since the part would be empty.
        if (end <= start) {
            throw new IllegalArgumentException("the end comes before the start");
        }
        String ext = extension(path);
        // A file with no extension gets an output with none, and is cut as raw bytes like any
        // non-WAV file.
        File outFile = new File(getContext().getCacheDir(), "trim_" + System.currentTimeMillis() + (ext.isEmpty() ? "" : "." + ext));
        boolean wav = "wav".equalsIgnoreCase(ext);
        try (RandomAccessFile in = new RandomAccessFile(path, "r"); RandomAccessFile out = new RandomAccessFile(outFile, "rw")) {
            // Non-WAV files keep no header, so their whole length is the body; min covers a WAV
            // shorter than 44 bytes.
            long header = wav ? Math.min(WAV_HEADER, in.length()) : 0;
            long body = in.length() - header;
            // Positions scale with the bar values: a 1044-byte WAV has a 1000-byte body, so start
            // 25 and end 75 give from 294 and to 794.
            long from = header + body * start / 100;
            long to = header + body * end / 100;
            if (wav) {
                // Rounds both down to a multiple of 4 past the header: 294 becomes 292 and 794
                // becomes 792, so the 500 copied bytes start and end on 4-byte boundaries of the
                // sample data.
                from -= (from - header) % 4;
                to -= (to - header) % 4;
                // The original header goes out first, so the copied samples follow it in the new
                // file.
                byte[] head = new byte[(int) header];
                in.readFully(head);
                out.write(head);
            }
            in.seek(from);
            byte[] buffer = new byte[8192];
            long left = to - from;
            // At least 1 so the progress division never divides by zero; when from equals to, left
            // is 0, the loop is skipped and no progress is posted.
            long total = Math.max(left, 1);
            while (left > 0) {
                // Each read asks for at most the bytes still owed, so the copy stops exactly at
                // to.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                // End of file before to ends the copy early instead of looping forever.
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
                // Percent of bytes copied so far, e.g. after the first 8192 of 500000 bytes it
                // posts 1.
                final int progress = (int) (100 * (total - left) / total);
                main.post(() -> callback.onTrimProgress(progress));
            }
            // Sizes are patched only when a full 44-byte header was copied. RandomAccessFile
            // writes big-endian, so reverseBytes stores them little-endian as WAV needs; for 500
            // data bytes the RIFF size becomes 536 and the data size 500.
            if (wav && header == WAV_HEADER) {
                int data = (int) (out.length() - WAV_HEADER);
                out.seek(4);
                out.writeInt(Integer.reverseBytes(data + 36));
                out.seek(40);
                out.writeInt(Integer.reverseBytes(data));
            }
        }
        return outFile.getAbsolutePath();
    }

    private static String extension(String path) {
        // A null path or a path without a dot gives an empty extension.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }
}
