package com.zy.elecyc.common.bluetooth.entity;

/**
 * The controller's text commands. A command is sent as its letter, followed by its arguments
 * where it takes any; a reply starts with the letter of the command it answers.
 */
public enum BlueToothCommand {
    STATUS("S"),
    ZK_STATUS("K"),
    GET_VOICE("G"),
    SET_VOICE("g"),
    SET_VOL("v"),
    VERIFY("V"),
    CLEAR_PASSWORD("P"),
    TEST_AUDIO("T"),
    SET_AUDIO("A"),
    SEND_AUDIO("D"),
    DELETE_AUDIO("d"),
    CONNECT_MAC("M"),
    AUTO_MAC("m"),
    AUTO("a"),
    FORTITY("L"),
    UNFORTIFY("U"),
    TURN_ON("O"),
    TURN_OFF("F"),
    FIND_CAR("C"),
    OPEN_SEAT("E"),
    GET_VERSION("R"),
    VOLTAGE("B"),
    BOOTUP("b"),
    HDC("H"),
    TCS("t"),
    LIMIT("l"),
    CUR("c"),
    OVER("o"),
    UNDER("u"),
    SENSIT("s"),
    WHEEL("w"),
    REMOTE("r"),
    CLEAR_REMOTE("x"),
    ISSUE_CARD("I"),
    RESET_CARD("i");

    private final String code;

    BlueToothCommand(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The command whose letter is code in the table of the given controller family; null when
     * none is.
     */
    public static BlueToothCommand getCommandFromString(BluetoothType table, String code) {
        for (BlueToothCommand command : values()) {
            if (command.code.equals(code)) {
                return command;
            }
        }
        return null;
    }
}
