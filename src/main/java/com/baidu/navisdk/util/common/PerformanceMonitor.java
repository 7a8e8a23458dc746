/*
 * Times named operations by pairing start and end calls made from any thread, then logs each
 * duration and, when a Context is given, shows a toast for runs over 300 ms. The public record
 * calls stamp the current time on the caller's thread, encode the keys and time into one
 * "::"-joined string and post it to a private HandlerThread. The worker's handler splits that
 * string back apart and dispatches to the do* methods, which keep start times in per-key first-in,
 * first-out lists and the latest start and end times in size-capped maps, all guarded by one
 * static lock. Nothing is recorded, and no worker is started, while the COMMON log module is
 * disabled.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PerformanceMonitor {
    /**
     * Static, so every instance shares it; it guards worker startup and teardown as well as the
     * maps.
     */
    private static final Object LOCK = new Object();
    /**
     * SimpleDateFormat is not thread-safe; it is only used in the do* methods, which all run on
     * the worker thread.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    private final Context context;
    private final String threadName;
    private HandlerThread workerThread = null;
    private Handler handler = null;
    /**
     * Latest time seen for each "keys::start" and "keys::end" string, capped at 400 entries.
     */
    private final LruCacheMap<String, Long> timeMap = new LruCacheMap<>(400);
    /**
     * Queued start times per "keys::start" string, oldest first. If a list is evicted once there
     * are more than 200 keys, its pending starts are lost and the matching end reports that no
     * start time was found.
     */
    private final LruCacheMap<String, ArrayList<Long>> startTimeLists = new LruCacheMap<>(200);
    /**
     * Volatile and set only after the handler is assigned, so a thread that reads true in
     * ensureInit also sees the new handler.
     */
    private volatile boolean initialized = false;
    /** The frame rate the map is drawn at, as the performance settings ask. */
    private volatile int fps;

    public void setFps(int fps) {
        this.fps = fps;
    }

    public PerformanceMonitor() {
        this(null, "BNPerformanceMonitorThread");
    }

    public PerformanceMonitor(Context context) {
        this(context, "BNPerformanceMonitorThread");
    }

    public PerformanceMonitor(Context context, String threadName) {
        this.context = context;
        this.threadName = threadName;
        // Starts the worker here only if logging is already enabled; otherwise the first record
        // call starts it.
        ensureInit();
    }

    /**
     * Keys are joined in order, so recordEnd must pass the same keys in the same order for the two
     * calls to match.
     */
    public void recordStart(String... keys) {
        if (!LogModule.COMMON.isEnabled()) {
            return;
        }

        // Taken here, before queueing, so the measured cost leaves out the time the message waits
        // in the queue.
        long timestamp = System.currentTimeMillis();
        ensureInit();
        String target = buildKey(timestamp, keys);
        if (TextUtils.isEmpty(target)) {
            LogModule.COMMON.e(TAG, "recordStart --> key is null, return!");
            return;
        }

        Handler handler = this.handler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = BUS_MSG_RECORD_START;
            message.obj = target;
            this.handler.sendMessage(message);
        }
    }

    public void recordEnd(String... keys) {
        if (!LogModule.COMMON.isEnabled()) {
            return;
        }

        long timestamp = System.currentTimeMillis();

        ensureInit();

        String target = buildKey(timestamp, keys);
        if (TextUtils.isEmpty(target)) {
            LogModule.COMMON.e(TAG, "recordEnd --> key is null, return!");
            return;
        }

        Handler handler = this.handler;
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = BUS_MSG_RECORD_END;
            message.obj = target;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Example: timestamp 1000 with keys ("map", "") gives "map::null::1000"; with no keys at all
     * it gives "null::1000".
     */
    private String buildKey(long timestamp, String... keys) {
        int length = keys == null ? 0 : keys.length;
        StringBuilder keyBuilder = new StringBuilder();
        if (length == 0) {
            keyBuilder.append("null");
        } else {
            for (int i = 0; i < length; i++) {
                String key = keys[i];
                if (i != 0) {
                    keyBuilder.append(KEY_SPLIT);
                }
                keyBuilder.append(TextUtils.isEmpty(key) ? "null" : key);
            }
        }
        // The timestamp must stay last, because handleMessage reads the final "::" part as the
        // time.
        keyBuilder.append(KEY_SPLIT).append(timestamp);
        return keyBuilder.toString();
    }

    /**
     * Double-checked: the unlocked read skips the lock once the worker is running, and the second
     * check under LOCK stops two threads from each starting a worker.
     */
    private void ensureInit() {
        if (LogModule.COMMON.isEnabled() && !initialized) {
            synchronized (LOCK) {
                if (!initialized) {
                    startWorker();
                }
            }
        }
    }

    /**
     * Runs on the worker thread itself. Afterwards initialized is false, so the next record call
     * builds a new thread and handler.
     */
    private void doDestroy(long eventTime) {
        if (!LogModule.COMMON.isEnabled()) {
            return;
        }

        if (!initialized) {
            LogModule.COMMON.e(TAG, "destroy --> performance monitor is not init!");
            return;
        }

        LogModule.COMMON.e(TAG, "destroy --> DestroyTime: destroy at " + DATE_FORMAT.format(new Date(eventTime)) + " !");

        synchronized (LOCK) {
            timeMap.clear();
            startTimeLists.clear();
            if (handler != null) {
                // Drops queued records so none of them run against the cleared maps.
                handler.removeCallbacksAndMessages(null);
            }
            if (workerThread != null) {
                // quit() stops the looper once the current message returns.
                workerThread.quit();
            }
            handler = null;
            workerThread = null;
            initialized = false;
        }
    }

    /**
     * Must be called while holding LOCK, as ensureInit does.
     */
    private void startWorker() {
        workerThread = new HandlerThread(threadName);
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object o = msg.obj;
                if (o instanceof String) {
                    // Payload is the keys joined by "::", with the timestamp as the last part
                    String[] target = ((String) o).split(KEY_SPLIT);
                    int length = target.length;
                    // A payload with no "::" has either no keys or no time, so it is dropped.
                    if (length < 2) {
                        return;
                    }
                    // Every part except the last is a key; a key that itself contained "::" is
                    // split here but joined again with "::" in the do* methods, so it ends up as
                    // the same key string.
                    String[] keys = new String[length - 1];
                    long timestamp;
                    String timeStr = "null";
                    for (int i = 0; i < length; i++) {
                        if (i == length - 1) {
                            timeStr = target[length - 1];
                        } else {
                            keys[i] = target[i];
                        }
                    }
                    // If the last part is not a number, handling ends after a log line.
                    try {
                        timestamp = Long.parseLong(timeStr);
                    } catch (Exception e) {
                        LogModule.COMMON.e(TAG, "handleMessage --> e = " + e);
                        return;
                    }

                    switch (msg.what) {
                        case BUS_MSG_RECORD_START:
                            doRecordStart(timestamp, keys);
                            break;
                        case BUS_MSG_RECORD_END:
                            doRecordEnd(timestamp, keys);
                            break;
                        case BUS_MSG_REMOVE_RECORD:
                            doRemoveRecord(timestamp, keys);
                            break;
                        case BUS_MSG_DESTROY:
                            doDestroy(timestamp);
                            break;
                    }
                }
            }
        };
        // Set last so that ensureInit's fast path never reads true before the handler exists.
        initialized = true;
    }

    /**
     * Pairs this end with the oldest pending start for the same keys. Example: starts at 100 and
     * 150 followed by ends at 400 and 500 give costs of 300 and 350 ms; only the second passes the
     * 300 ms toast limit.
     */
    private void doRecordEnd(long eventTime, String... keys) {
        if (!LogModule.COMMON.isEnabled()) {
            return;
        }

        int length = keys == null ? 0 : keys.length;

        StringBuilder builder = new StringBuilder();
        if (length == 0) {
            builder.append("null");
        }
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            if (i != 0) {
                builder.append(KEY_SPLIT);
            }
            builder.append(TextUtils.isEmpty(key) ? "null" : key);
        }

        String keyTemp = builder.toString();

        if (!initialized) {
            LogModule.COMMON.e(TAG, "recordStart --> performance monitor is not init!");
            return;
        }

        LogModule.COMMON.e(TAG, "recordEnd --> EndRecordTime: end execute \"" + keyTemp + "\" at " + DATE_FORMAT.format(new Date(eventTime)) + " !");

        Long startTime = null;

        synchronized (LOCK) {
            String endKey = keyTemp + KEY_SPLIT_END;
            timeMap.put(endKey, eventTime);
            ArrayList<Long> startTimes = startTimeLists.get(keyTemp + KEY_SPLIT_START);
            if (startTimes != null && !startTimes.isEmpty()) {
                // Removing index 0 takes the earliest start, so repeated or nested runs of one key
                // are matched first-in, first-out.
                startTime = startTimes.remove(0);
            }
        }

        if (startTime == null) {
            LogModule.COMMON.e(TAG, "CostTime: execute \"" + keyTemp + "\" can not find start time !!!");
            return;
        }

        long costTime = eventTime - startTime;
        // A cost of exactly 300 ms does not warn; with no Context, only the log line below is
        // written.
        if (costTime > 300 && context != null) {
            // The try makes a toast failure a log line instead of an exception thrown out of
            // handleMessage.
            try {
                Toast.makeText(context, "WARNING!!! Execute \"" + keyTemp + "\" cost " + costTime + "ms!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                LogModule.COMMON.e(TAG, "recordEnd --> showToast exception, e = " + e);
            }
        }

        LogModule.COMMON.e(TAG, "CostTime: execute \"" + keyTemp + "\" cost " + costTime + "ms !");
    }

    private void doRecordStart(long eventTime, String... keys) {
        if (!LogModule.COMMON.isEnabled()) {
            return;
        }

        int length = keys == null ? 0 : keys.length;
        StringBuilder builder = new StringBuilder();
        if (length == 0) {
            builder.append("null");
        }
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            if (i != 0) {
                builder.append(KEY_SPLIT);
            }
            builder.append(TextUtils.isEmpty(key) ? "null" : key);
        }

        // The "::start" suffix makes this the same key that doRecordEnd and doRemoveRecord look
        // up.
        String keyTemp = builder.append(KEY_SPLIT_START).toString();

        if (!initialized) {
            LogModule.COMMON.e(TAG, "recordStart --> performance monitor is not init!");
            return;
        }

        LogModule.COMMON.e(TAG, "recordStart --> StartRecordTime: start execute \"" + keyTemp + "\" at " + DATE_FORMAT.format(new Date(eventTime)) + " !");
        synchronized (LOCK) {
            timeMap.put(keyTemp, eventTime);
            // Each start is appended rather than replaced, so overlapping runs of one key each
            // keep their own start time.
            ArrayList<Long> startTimes = startTimeLists.get(keyTemp);
            if (startTimes == null) {
                startTimes = new ArrayList<>();
                startTimeLists.put(keyTemp, startTimes);
            }
            startTimes.add(eventTime);
        }
    }

    /**
     * Forgets the pending starts and the stored times for these keys, so a later end for them
     * reports that no start time was found.
     */
    private void doRemoveRecord(long eventTime, String... keys) {
        if (!LogModule.COMMON.isEnabled()) {
            return;
        }

        int length = keys == null ? 0 : keys.length;
        StringBuilder builder = new StringBuilder();
        if (length == 0) {
            builder.append("null");
        }
        for (int i = 0; i < length; i++) {
            String key = keys[i];
            if (i != 0) {
                builder.append(KEY_SPLIT);
            }
            builder.append(TextUtils.isEmpty(key) ? "null" : key);
        }
        String keyTemp = builder.toString();

        if (!initialized) {
            LogModule.COMMON.e(TAG, "removeRecord --> performance monitor is not init!");
            return;
        }

        LogModule.COMMON.e(TAG, "removeRecord --> RemoveRecordTime: remove \"" + keyTemp + "\" at " + DATE_FORMAT.format(new Date(eventTime)) + " !");

        String startKey = keyTemp + KEY_SPLIT_START;
        String endKey = keyTemp + KEY_SPLIT_END;
        synchronized (LOCK) {
            startTimeLists.remove(startKey);
            timeMap.remove(startKey);
            timeMap.remove(endKey);
        }
    }

    // Insertion-ordered map that drops its oldest entry once it grows past maxSize
    private static class LruCacheMap<K, V> extends LinkedHashMap<K, V> {
        private final int maxSize;

        LruCacheMap(int maxSize) {
            // Sized for the 0.75 load factor so that maxSize + 1 entries fit before any resize;
            // for 400 this gives ceil(533.3) + 1 = 535. The false flag keeps insertion order, so
            // reading an entry does not protect it from eviction.
            super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, false);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Checked after each put, so the map settles back at maxSize by removing one oldest
            // entry per insert.
            return size() > maxSize;
        }
    }

    private static final String TAG = "PerformanceMonitor";
    /**
     * Separates the keys and the timestamp in queued payloads, and begins the start and end
     * suffixes below.
     */
    private static final String KEY_SPLIT = "::";
    private static final String KEY_SPLIT_START = "::start";
    private static final String KEY_SPLIT_END = "::end";
    /**
     * Values of msg.what that the worker's handleMessage dispatches on.
     */
    private static final int BUS_MSG_RECORD_START = 0;
    private static final int BUS_MSG_RECORD_END = 1;
    private static final int BUS_MSG_REMOVE_RECORD = 2;
    private static final int BUS_MSG_DESTROY = -1;
}
