package com.zy.elecyc.common.bluetooth.event;

/**
 * A new Bluetooth password was given to a device.
 */
public class SetBtPwdEvent {
    private final String did;
    private final String pwd;

    public SetBtPwdEvent(String did, String pwd) {
        this.did = did;
        this.pwd = pwd;
    }

    public String getDid() {
        return did;
    }

    public String getPwd() {
        return pwd;
    }
}
