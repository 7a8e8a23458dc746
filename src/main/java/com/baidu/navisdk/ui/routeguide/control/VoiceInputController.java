package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.asr.AsrManager;

/**
 * The voice input of the guidance page (the user speaking to the voice assistant): stopped when a
 * view that needs the user's eyes comes up, such as the enlarged junction.
 */
public class VoiceInputController {

    private static final VoiceInputController INSTANCE = new VoiceInputController();

    public static VoiceInputController getInstance() {
        return INSTANCE;
    }

    /** Stops a voice input in progress; nothing when none is. */
    public void stopVoiceInput() {
        if (AsrManager.getInstance().isRecognizing()) {
            AsrManager.getInstance().stopRecognize();
        }
    }
}
