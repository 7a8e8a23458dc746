package com.zy.elecyc.module.system.entity;

/**
 * Asks the home page to reload the device list.
 */
public class RefreshDeviceEvent {

}
