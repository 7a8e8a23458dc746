// Stand-in for the voice square library's voice proxy: a voice pack downloads its info from the
// navigation services' server ("voice/download" under the setting navisdk.service.url) into memory,
// an unknown pack fails; the built-in voice "putonghua99" is always there, and switching to a
// downloaded voice makes it current; the listeners hear each step on the main thread. The built-in
// voice is current until a pack is switched to, and the cloud default voice has not been switched.
package com.baidu.voicesquare.interfaces;

import com.baidu.voicesquare.coupling.copy.apibase.VoiceDownloadListener;
import com.baidu.voicesquare.coupling.copy.apibase.VoiceSwitchListener;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceInterfaceImplProxy {

    private static final String BUILT_IN = "putonghua99";

    /** Downloaded voice id -> its info as JSON. */
    private final Map<String, String> downloaded = new HashMap<>();
    private final List<VoiceDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    private final List<VoiceSwitchListener> switchListeners = new CopyOnWriteArrayList<>();
    private String current = BUILT_IN;

    public String getCurrentVoice() {
        return current;
    }

    public boolean isCloudDefaultTTSSwitched() {
        return false;
    }

    public boolean isCloudDefaultTTSSwitchNotificationShow() {
        return false;
    }

    public void addVoiceDownloadListener(VoiceDownloadListener listener) {
        downloadListeners.add(listener);
    }

    public void addVoiceSwitchListener(VoiceSwitchListener listener) {
        switchListeners.add(listener);
    }

    public synchronized boolean isTaskDownloadFinish(String voiceId) {
        return BUILT_IN.equals(voiceId) || downloaded.containsKey(voiceId);
    }

    public void downloadVoice(String voiceId) {
        downloadVoice(voiceId, 0, null);
    }

    public void downloadVoice(String voiceId, int from, String page) {
        for (VoiceDownloadListener listener : downloadListeners) {
            listener.onVoiceDownloadStart(voiceId);
        }
        if (voiceId == null || voiceId.isEmpty()) {
            for (VoiceDownloadListener listener : downloadListeners) {
                listener.onVoiceDownloadFail(voiceId);
            }
            return;
        }
        new Thread(() -> {
            String info = fetch(voiceId);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (info != null) {
                    synchronized (this) {
                        downloaded.put(voiceId, info);
                    }
                }
                for (VoiceDownloadListener listener : downloadListeners) {
                    if (info != null) {
                        listener.onVoiceDownloadProgress(voiceId, 100);
                    } else {
                        listener.onVoiceDownloadFail(voiceId);
                    }
                }
            });
        }, "voicesquare-download").start();
    }

    /** The pack's info from the server, or null when it has none (or none runs). */
    private static String fetch(String voiceId) {
        String base = System.getProperty("navisdk.service.url");
        if (base == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "voice/download?id="
                    + URLEncoder.encode(voiceId, "UTF-8")).openConnection();
            try (InputStream in = connection.getInputStream()) {
                JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                return answer.optInt("errno", -1) == 0 ? answer.getJSONObject("data").toString() : null;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Makes a downloaded voice current (err 0); any other voice is refused (err 1). */
    public void switchVoice(String voiceId) {
        boolean ok = isTaskDownloadFinish(voiceId);
        if (ok) {
            current = voiceId;
        }
        for (VoiceSwitchListener listener : switchListeners) {
            listener.onVoiceSwitch(voiceId, ok ? 0 : 1, true);
        }
    }

    /** A downloaded voice's info as JSON, or null when it is not downloaded. */
    public synchronized String getDownloadedVoiceInfoJson(String voiceId) {
        if (BUILT_IN.equals(voiceId)) {
            try {
                return new JSONObject().put("id", voiceId).toString();
            } catch (JSONException e) {
                return null;
            }
        }
        return downloaded.get(voiceId);
    }
}
