// Stand-in for the voice square library's voice proxy: voice packs "download" at once into an
// in-memory set (their info is {"id": id}), the built-in voice "putonghua99" is always there, and
// switching to a downloaded voice makes it current; the listeners hear each step. No voice pack is
// current until one is switched to, and the cloud default voice has not been switched.
package com.baidu.voicesquare.interfaces;

import com.baidu.voicesquare.coupling.copy.apibase.VoiceDownloadListener;
import com.baidu.voicesquare.coupling.copy.apibase.VoiceSwitchListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceInterfaceImplProxy {

    private static final String BUILT_IN = "putonghua99";

    private final Set<String> downloaded = new HashSet<>();
    private final List<VoiceDownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    private final List<VoiceSwitchListener> switchListeners = new CopyOnWriteArrayList<>();
    private String current;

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
        return BUILT_IN.equals(voiceId) || downloaded.contains(voiceId);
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
        synchronized (this) {
            downloaded.add(voiceId);
        }
        for (VoiceDownloadListener listener : downloadListeners) {
            listener.onVoiceDownloadProgress(voiceId, 100);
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
    public String getDownloadedVoiceInfoJson(String voiceId) {
        if (!isTaskDownloadFinish(voiceId)) {
            return null;
        }
        try {
            return new JSONObject().put("id", voiceId).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
