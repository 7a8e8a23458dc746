/*
 * Checks the AudioController that AudioApi hands out against Robolectric's AudioManager. The mode
 * and speakerphone it sets read back through its own getters, and a transient focus request for
 * the music stream returns true. Each call passes the context explicitly.
 */
package com.baidu.navisdk.impl.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.navisdk.api.audio.AudioApi;
import com.baidu.navisdk.api.audio.interfaces.AudioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioControlImplTest {

    /** The controller the holder hands out acts on the context's AudioManager. */
    @Test
    public void controlsTheContextsAudioManager() {
        Context context = RuntimeEnvironment.getApplication();
        // Taken from the holder, so the test covers the implementation the holder hands out.
        AudioController controller = AudioApi.INSTANCE.getApi();
        controller.setAudioMode(context, AudioManager.MODE_IN_COMMUNICATION);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, controller.getMode2(context));
        controller.setSpeakerphoneOn2(context, true);
        assertTrue(controller.isSpeakerphoneOn2(context));
        // The focus listener is empty because no focus change happens in this test.
        assertTrue(controller.requestAudioFocus2(context, focus -> { },
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
    }
}
