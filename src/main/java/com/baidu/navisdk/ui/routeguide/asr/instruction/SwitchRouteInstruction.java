package com.baidu.navisdk.ui.routeguide.asr.instruction;

/**
 * The voice instruction that switches the route: set when the user asked by voice, so the switch
 * that follows is counted as the instruction's.
 */
public final class SwitchRouteInstruction {

    private static volatile boolean triggered;

    private static volatile String instructionId;

    private SwitchRouteInstruction() {
    }

    public static boolean isTriggered() {
        return triggered;
    }

    public static void setTriggered(boolean value) {
        triggered = value;
    }

    public static String getInstructionId() {
        return instructionId;
    }

    /** The user asked by voice with the instruction [id]. */
    public static void trigger(String id) {
        instructionId = id;
        triggered = true;
    }
}
