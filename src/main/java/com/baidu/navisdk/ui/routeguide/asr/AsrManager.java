package com.baidu.navisdk.ui.routeguide.asr;

import android.util.SparseBooleanArray;

import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.asr.AsrComponent;
import com.baidu.navisdk.asr.handler.AsrRequest;
import com.baidu.navisdk.asr.i.AsrListener;
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse;
import com.baidu.navisdk.model.asr.AsrResult;
import com.baidu.navisdk.module.asr.instructions.AsrInstructionRegistry;
import com.baidu.navisdk.pronavi.data.model.VoiceOrderDataModel;
import com.baidu.navisdk.pronavi.logic.RGLogicContext;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.VoiceOrderEvent;
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.VoiceOrderEventType;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.http.HttpServiceConfig;
import com.baidu.navisdk.util.http.center.HttpCallback;
import com.baidu.navisdk.util.http.center.HttpCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The guidance page's voice assistant: whether it is on (and which of its functions), its state
 * (woken, recognizing, the mode it listens in), the voice instructions registered by id, and the
 * answers it gives. A recognition result is handed to the instruction of its id, whose answer is
 * the assistant's response.
 */
public final class AsrManager {

    private static final String TAG = "AsrManager";

    private static final AsrManager INSTANCE = new AsrManager();

    private final HashMap<String, AsrComponent> components = new HashMap<>();

    private final SparseBooleanArray functions = new SparseBooleanArray();

    private final SparseBooleanArray states = new SparseBooleanArray();

    private final List<AsrResponse> responses = new ArrayList<>();

    private final ModelFactory modelFactory = new ModelFactory();

    private final List<AsrListener> listeners = new CopyOnWriteArrayList<>();

    private boolean enabled = true;
    private boolean wakeUp;
    private boolean recognizing;
    private boolean duplex;
    private boolean routeChanging;
    private int mode;

    /** The route recommendation asked about last: its tips and source. */
    private String recommendTips;
    private int recommendSource;

    private AsrManager() {
    }

    public static AsrManager getInstance() {
        return INSTANCE;
    }

    // region switches

    /** On while the build has voice commands (the feature "asr") and the page has not turned it off. */
    public boolean isEnabled() {
        return enabled && FeatureSwitch.isAsrEnabled();
    }

    /** Turning the assistant off ends what it does. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stop();
        }
    }

    public void setAsrEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Turns function [id] (13 the page's voice button) on or off; all are on by default. */
    public void setFunctionEnabled(int id, boolean enabled) {
        functions.put(id, enabled);
    }

    public boolean isFunctionEnabled(int id) {
        return functions.get(id, true);
    }

    /** A page state the assistant minds (3 a purchase page shows); while any is set it stays asleep. */
    public void setState(int state, boolean on) {
        states.put(state, on);
        if (on) {
            stop();
        }
    }

    public boolean isStateSet(int state) {
        return states.get(state, false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAsrMode(int mode) {
        setMode(mode);
    }

    public int getMode() {
        return mode;
    }

    public void setDuplex(boolean duplex) {
        this.duplex = duplex;
    }

    /** Whether it listens while it speaks. */
    public boolean isDuplex() {
        return duplex;
    }

    public void setRouteChanging(boolean routeChanging) {
        this.routeChanging = routeChanging;
    }

    public boolean isRouteChanging() {
        return routeChanging;
    }

    /** It has been set up: the page registered at least one instruction. */
    public synchronized boolean isInitialized() {
        return !components.isEmpty();
    }

    // endregion

    // region state

    /** Wakes the assistant to listen, when it is on and no page state keeps it asleep. */
    public boolean wakeUp() {
        if (!isEnabled() || !isFunctionEnabled(13)) {
            return false;
        }
        for (int i = 0; i < states.size(); i++) {
            if (states.valueAt(i)) {
                return false;
            }
        }
        wakeUp = true;
        for (AsrListener listener : listeners) {
            listener.onWakeUp();
        }
        postOrderEvent(new VoiceOrderEvent(VoiceOrderEventType.RELISTEN, null));
        return true;
    }

    /** Tells the page's voice order model what the assistant does. */
    private void postOrderEvent(VoiceOrderEvent event) {
        RGLogicContext context = RouteGuideManager.getInstance().getRouteBizContext();
        if (context != null) {
            context.getLogicModel(VoiceOrderDataModel.class).postEvent(event);
        }
    }

    public boolean isWakeUp() {
        return wakeUp;
    }

    public boolean isRoused() {
        return isWakeUp();
    }

    public boolean isListening() {
        return isWakeUp();
    }

    public boolean isRunning() {
        return isWakeUp();
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    /** Busy while it recognizes or the route is being changed by voice. */
    public boolean isBusy() {
        return recognizing || routeChanging;
    }

    public void stopRecognize() {
        recognizing = false;
    }

    /** Back to sleep. */
    public void stop() {
        boolean wasAwake = wakeUp;
        wakeUp = false;
        recognizing = false;
        if (wasAwake) {
            for (AsrListener listener : listeners) {
                listener.onStop();
            }
        }
    }

    /** Back to sleep with the recommendation and route change forgotten. */
    public void resetAsr() {
        stop();
        routeChanging = false;
        recommendTips = null;
    }

    /** The page goes: its instructions and answers are dropped. */
    public synchronized void release() {
        resetAsr();
        components.clear();
        responses.clear();
        listeners.clear();
    }

    /**
     * A command of the page to the assistant: 11 turns it off (false) or on (true) again, as when
     * its voice is changed.
     */
    public void sendCommand(int command, boolean on) {
        if (command == 11) {
            setEnabled(on);
        }
    }

    // endregion

    // region instructions

    /** Hears the assistant wake, answer and stop. */
    public void addListener(AsrListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AsrListener listener) {
        listeners.remove(listener);
    }

    /** Registers [component] under [id]; a registered one of a higher priority stays. */
    public synchronized void register(String id, AsrComponent component) {
        AsrComponent registered = components.get(id);
        if (registered == null || registered.getPriority() <= component.getPriority()) {
            components.put(id, component);
        }
    }

    public synchronized HashMap<String, AsrComponent> getComponentMap() {
        return components;
    }

    /**
     * A recognition result for instruction [id]: the instruction's answer is sent; null when no
     * instruction has the id or the answer comes later.
     */
    public AsrResponse handleResult(String id, AsrResult result) {
        AsrComponent component;
        synchronized (this) {
            component = components.get(id);
        }
        if (component == null) {
            if (LogModule.ASR.isEnabled()) {
                LogModule.ASR.log(TAG, "no instruction " + id);
            }
            return null;
        }
        recognizing = true;
        AsrResponse response = component.handleResult(result);
        recognizing = false;
        if (response != null) {
            AsrInstructionRegistry.put(id, response);
            sendResponse(response);
        }
        return response;
    }

    /** The assistant's answer: it stays awake when the answer asks to listen on. */
    public synchronized void sendResponse(AsrResponse response) {
        if (response == null) {
            return;
        }
        responses.add(response);
        wakeUp = response.isAutoListen() && isEnabled();
        for (AsrListener listener : listeners) {
            listener.onResponse(response);
        }
        postOrderEvent(new VoiceOrderEvent(VoiceOrderEventType.PLAY, response.getTips()));
    }

    /** An answer that came after its result (an asynchronous instruction). */
    public void addResponse(AsrResponse response) {
        sendResponse(response);
    }

    /**
     * Sends the request of a voice result ([params]) through the slice's HTTP center to the
     * assistant's service ("asr_request"); [callback] gets the answer's text or the failure.
     */
    public void sendRequest(Map<String, Object> params, final AsrRequest.Callback callback) {
        Map<String, String> query = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        HttpCenter.getInstance().request(HttpServiceConfig.getInstance().getUrl("asr_request"), query,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        if (callback != null) {
                            callback.onSuccess(responseString);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /** Starts listening with [params] (its tips shown and spoken first). */
    public void startAsr(AsrResponse params) {
        if (wakeUp()) {
            sendResponse(params);
        }
    }

    /** Makes the parameters of a listening session for a scene. */
    public ModelFactory getModelFactory() {
        return modelFactory;
    }

    /** Makes session parameters: each scene's session gets its own id. */
    public static final class ModelFactory {
        private int sessions;

        public synchronized AsrParams create(String scene) {
            sessions++;
            return new AsrParams(scene + "_" + sessions);
        }
    }

    /** The parameters of one listening session: its id and the tips it opens with. */
    public static final class AsrParams {
        private final String sessionId;
        private String tips;

        AsrParams(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getTips() {
            return tips;
        }

        public AsrParams setTips(String tips) {
            this.tips = tips;
            return this;
        }
    }

    /** The answers given, oldest first. */
    public synchronized List<AsrResponse> getResponses() {
        return new ArrayList<>(responses);
    }

    /**
     * Asks the user about a route recommendation ([tips], from [sourceType]); the assistant
     * listens for the answer when its voice is on.
     */
    public void startRouteRecommend(RouteGuideUiContext uiContext, String tips, int sourceType,
                                    boolean xdVoiceEnabled) {
        if (!isEnabled() || uiContext == null) {
            return;
        }
        recommendTips = tips;
        recommendSource = sourceType;
        sendResponse(new AsrResponse.Builder().setShowPanel(true).setAutoListen(xdVoiceEnabled)
                .setTips(tips).build());
    }

    public String getRecommendTips() {
        return recommendTips;
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    // endregion
}
