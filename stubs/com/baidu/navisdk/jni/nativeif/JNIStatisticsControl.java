// Stand-in for the engine's statistics control, which collects broadcast (TTS) play results for
// upload. The stand-in keeps the collected results; nothing is uploaded.
package com.baidu.navisdk.jni.nativeif;

import java.util.ArrayList;
import java.util.List;

public class JNIStatisticsControl {

    public static final JNIStatisticsControl sInstance = new JNIStatisticsControl();

    private final List<String> ttsPlayResults = new ArrayList<>();

    /** Keeps one play result; 0 means taken. */
    public synchronized int setTTSTextPlayCollectResult(String speechId, String status, String result,
            int addDist, double latitudeE6, double longitudeE6) {
        ttsPlayResults.add(speechId + "|" + status + "|" + result + "|" + addDist + "|" + latitudeE6 + "|" + longitudeE6);
        return 0;
    }

    public synchronized List<String> getTTSPlayResults() {
        return new ArrayList<>(ttsPlayResults);
    }
}
