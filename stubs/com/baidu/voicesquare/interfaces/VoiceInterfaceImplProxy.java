// Stand-in for the voice square library's voice proxy. No voice packs are installed here: no
// current voice, and the cloud default voice has not been switched.
package com.baidu.voicesquare.interfaces;

public class VoiceInterfaceImplProxy {

    public String getCurrentVoice() {
        return null;
    }

    public boolean isCloudDefaultTTSSwitched() {
        return false;
    }

    public boolean isCloudDefaultTTSSwitchNotificationShow() {
        return false;
    }
}
