/*
 * Holds a device icon both as a drawable resource id and as a server icon string, plus the
 * useDefaultIcon flag; the class only stores the three values and leaves choosing between them to
 * its readers.
 */
package com.zy.elecyc.module.user.entity;

/**
 * The icon a device shows: a built-in picture or one from the server.
 */
public class StatusIcon {
    private String serviceIcon;
    private boolean useDefaultIcon;
    private int resIcon;

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public boolean isUseDefaultIcon() {
        return useDefaultIcon;
    }

    public void setUseDefaultIcon(boolean useDefaultIcon) {
        this.useDefaultIcon = useDefaultIcon;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }
}
