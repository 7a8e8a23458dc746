/*
 * Pairs the newest firmware's version code, download url and SHA-256 digest with the hardware and
 * firmware versions the controller reported.
 */
package com.zy.elecyc.module.system.entity;

/**
 * The newest firmware for a controller, with the versions the controller reported.
 */
public class UpgradeInfoEntity {
    private String firmVerCode;
    private String firmDownloadUrl;
    private String sha256;
    private String currentHardVer;
    private String currentFirmVerCode;

    public String getFirmVerCode() {
        return firmVerCode;
    }

    public String getFirmDownloadUrl() {
        return firmDownloadUrl;
    }

    public String getSha256() {
        return sha256;
    }

    public String getCurrentHardVer() {
        return currentHardVer;
    }

    /**
     * Only the two current-version fields have setters, so they are the only values here that can
     * change after the entity is filled, for example by code storing what the controller reported.
     */
    public void setCurrentHardVer(String currentHardVer) {
        this.currentHardVer = currentHardVer;
    }

    public String getCurrentFirmVerCode() {
        return currentFirmVerCode;
    }

    public void setCurrentFirmVerCode(String currentFirmVerCode) {
        this.currentFirmVerCode = currentFirmVerCode;
    }
}
