/*
 * Serializable data holder for a device model: eight string fields, each with a plain getter and
 * setter, no validation, and null until set.
 */
package com.zy.elecyc.module.home.entity;

import java.io.Serializable;

/**
 * Java serialization covers all eight fields. No serialVersionUID is declared, so the runtime
 * computes one from the class shape; adding, removing or retyping a field changes it and breaks
 * reading instances written before.
 */
public class DeviceModelEntity implements Serializable {
    private String model;

    private String normalIcon;

    private String littleIcon;

    private String image;

    private String features;

    private String offlineBtIcon;

    private String offlineLiteIcon;

    private String payload;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public String getLittleIcon() {
        return littleIcon;
    }

    public void setLittleIcon(String littleIcon) {
        this.littleIcon = littleIcon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getOfflineBtIcon() {
        return offlineBtIcon;
    }

    public void setOfflineBtIcon(String offlineBtIcon) {
        this.offlineBtIcon = offlineBtIcon;
    }

    public String getOfflineLiteIcon() {
        return offlineLiteIcon;
    }

    public void setOfflineLiteIcon(String offlineLiteIcon) {
        this.offlineLiteIcon = offlineLiteIcon;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
