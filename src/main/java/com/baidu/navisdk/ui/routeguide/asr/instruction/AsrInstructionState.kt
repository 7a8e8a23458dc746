package com.baidu.navisdk.ui.routeguide.asr.instruction

/** The state of the voice instruction being carried out: its tag and whether it switches the route. */
object AsrInstructionState {

    @Volatile
    private var instructionTag: String? = null

    @Volatile
    private var routeSwitching = false

    /** The tag of the instruction in progress, or null. */
    @JvmStatic
    fun getInstructionTag(): String? = instructionTag

    @JvmStatic
    fun setRouteSwitching(switching: Boolean) {
        routeSwitching = switching
    }
}
