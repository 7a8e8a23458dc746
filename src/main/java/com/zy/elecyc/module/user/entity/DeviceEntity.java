/*
 * Holds one device: id, name, type, MAC, Bluetooth type and password, model code, its model
 * properties and the list of rights it forbids.
 */
package com.zy.elecyc.module.user.entity;

import com.zy.elecyc.module.home.entity.DeviceModelEntity;

import java.util.List;

/**
 * A device of the user, as the device list gives it.
 */
public class DeviceEntity {
    private String did;
    private String deviceName;
    /**
     * deviceType, bluetoothType, modelCode and forbidRights have no setters, so outside this class
     * they can only be read.
     */
    private int deviceType;
    private String mac;
    private String bluetoothType;
    private int modelCode;
    private String bluetoothPwd;
    private DeviceModelEntity property;
    /**
     * Null when never set, as are all the object fields here, while the int fields read 0 instead.
     */
    private List<String> forbidRights;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBluetoothType() {
        return bluetoothType;
    }

    public int getModelCode() {
        return modelCode;
    }

    public String getBluetoothPwd() {
        return bluetoothPwd;
    }

    public void setBluetoothPwd(String bluetoothPwd) {
        this.bluetoothPwd = bluetoothPwd;
    }

    public DeviceModelEntity getProperty() {
        return property;
    }

    public void setProperty(DeviceModelEntity property) {
        this.property = property;
    }

    public List<String> getForbidRights() {
        return forbidRights;
    }
}
