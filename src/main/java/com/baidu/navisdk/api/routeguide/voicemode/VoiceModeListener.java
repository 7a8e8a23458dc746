/*
 * Sets the voice broadcast mode, taking a reserve value that callers may omit.
 */
package com.baidu.navisdk.api.routeguide.voicemode;

public interface VoiceModeListener {

    /**
     * 设置 播报模式
     *
     * @param mode           播报模式
     */
    void setVoiceMode(int mode, long reserve);

    // 带默认参数的调用，未传入 reserve 时使用 0
    final class DefaultImpls {
        public static void setVoiceMode$default(VoiceModeListener listener, int mode, long reserve, int mask, Object handler) {
            // A non-null handler marks a super call, which is refused with
            // UnsupportedOperationException before the listener is touched.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setVoiceMode");
            }
            // Bit 2 of mask marks reserve as omitted: mask 2 with reserve 9 sends 0, mask 0 sends
            // 9.
            listener.setVoiceMode(mode, (mask & 2) != 0 ? 0L : reserve);
        }
    }

}
