package com.baidu.navisdk.ui.routeguide.asr

/**
 * The guidance page's voice button: it wakes the voice assistant up unless some reason (a bit of
 * the disabled mask, e.g. 8 the page's ASR service) holds it off.
 */
class RGAsrController private constructor() {

    @Volatile
    private var disabledMask = 0

    fun setEnabled(reason: Int, enabled: Boolean) {
        disabledMask = if (enabled) disabledMask and reason.inv() else disabledMask or reason
    }

    fun isEnabled(): Boolean = disabledMask == 0

    /** Wakes the assistant up; false when held off or when it could not wake. */
    fun trigger(): Boolean = isEnabled() && AsrManager.getInstance().wakeUp()

    companion object {
        private val instance = RGAsrController()

        @JvmStatic
        fun getInstance(): RGAsrController = instance
    }
}
