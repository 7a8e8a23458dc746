package com.baidu.navisdk.ui.routeguide.asr

/**
 * The voice assistant's switches per scene (1 the wake-up button, 9 the bottom bar…): a scene is on
 * until it is switched off.
 */
class AsrSwitchManager private constructor() {

    private val disabledScenes = HashSet<Int>()

    @Synchronized
    fun isSceneEnabled(scene: Int): Boolean = scene !in disabledScenes

    @Synchronized
    fun setSceneEnabled(scene: Int, enabled: Boolean) {
        if (enabled) disabledScenes.remove(scene) else disabledScenes.add(scene)
    }

    companion object {
        private val instance = AsrSwitchManager()

        @JvmStatic
        fun getInstance(): AsrSwitchManager = instance
    }
}
