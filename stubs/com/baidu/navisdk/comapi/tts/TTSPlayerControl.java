// Stand-in for the TTS engine's player. No speech is synthesised here: a request that may play is
// taken as spoken without delay, so the play-state listeners hear onPlayStart and then onPlayEnd
// with its speech id on the main thread, as a player reports after the call returns, and the
// text is kept as the current speech. While output is stopped (setStopVoiceOutput(true)) requests
// that are not forced are dropped.
package com.baidu.navisdk.comapi.tts;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TTSPlayerControl {

    /** Told when a speech starts and ends. */
    public interface OnTTSPlayStateListener {
        void onPlayStart(String speechId);

        void onPlayEnd(String speechId);
    }

    /** A play-state listener base class. */
    public abstract static class TTSPlayStateListener implements OnTTSPlayStateListener {
    }

    /** A play-state listener with empty callbacks. */
    public static class TTSPlayStateListenerAdapter extends TTSPlayStateListener {
        @Override
        public void onPlayStart(String speechId) {
        }

        @Override
        public void onPlayEnd(String speechId) {
        }
    }

    /** Told the engine's play state while a sound output test runs. */
    public interface PlayTestListener {
        void onPlayTest(String state);
    }

    /** What the player is speaking. */
    public static final class TTSPlayerListener {
        private volatile String curTTSSpeech;

        public String getCurTTSSpeech() {
            return curTTSSpeech;
        }
    }

    /** Player states: idle, or playing. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;

    private static final List<OnTTSPlayStateListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final TTSPlayerListener PLAYER_LISTENER = new TTSPlayerListener();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean sStopVoiceOutput;
    private static volatile int sState = STATE_IDLE;
    private static int sSpeechSeq;
    private static PlayTestListener sPlayTestListener;

    private TTSPlayerControl() {
    }

    public static void addTTSPlayStateListener(OnTTSPlayStateListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeTTSPlayStateListener(OnTTSPlayStateListener listener) {
        LISTENERS.remove(listener);
    }

    public static TTSPlayerListener getTTSPlayerListener() {
        return PLAYER_LISTENER;
    }

    public static int getTTSState() {
        return sState;
    }

    public static void setStopVoiceOutput(boolean stop) {
        sStopVoiceOutput = stop;
    }

    public static void stopVoiceTTSOutput() {
        sState = STATE_IDLE;
    }

    public static void setTtsEnginePlayTestListener(PlayTestListener listener) {
        sPlayTestListener = listener;
    }

    public static void clearTagMap() {
    }

    public static int playTTS(TtsPlayerParams params) {
        if (params == null) {
            return -1;
        }
        String prefix = params.voicePrefix == null ? "" : params.voicePrefix;
        return play(params.text, prefix + nextSpeechId(), params.forcePlay);
    }

    public static int playTTS(String text, int type) {
        return play(text, nextSpeechId(), false);
    }

    public static int playTTS(String text, int type, String speechId) {
        return play(text, speechId, false);
    }

    public static int playXDTTSText(TtsPlayerParams params) {
        return playTTS(params);
    }

    public static int playXDTTSText(String text, int type) {
        return playTTS(text, type);
    }

    /** The fast-route cue is a sound of the engine's resources; none is played here. */
    public static int playFastRouteVoice() {
        return -1;
    }

    private static synchronized String nextSpeechId() {
        return Integer.toString(++sSpeechSeq);
    }

    /** Returns 0 when the text was spoken, -1 when it was dropped. */
    private static int play(String text, String speechId, boolean force) {
        if (text == null || text.isEmpty() || (sStopVoiceOutput && !force)) {
            return -1;
        }
        PLAYER_LISTENER.curTTSSpeech = text;
        sState = STATE_PLAYING;
        MAIN.post(() -> {
            for (OnTTSPlayStateListener listener : LISTENERS) {
                listener.onPlayStart(speechId);
            }
            sState = STATE_IDLE;
            for (OnTTSPlayStateListener listener : LISTENERS) {
                listener.onPlayEnd(speechId);
            }
        });
        return 0;
    }
}
