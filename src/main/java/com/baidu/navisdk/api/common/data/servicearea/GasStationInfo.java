/*
 * Holds the gas station record of a service area as four plain codes, with getters and setters and
 * no checks on their values. The no-argument constructor leaves the status at 1 (open) and the
 * other three codes at 0; the four-argument constructor sets all four as given, so it overrides
 * that default status.
 */
package com.baidu.navisdk.api.common.data.servicearea;

/**
 * Gas station of a service area: open status (1 = open), brand, label and fuel type codes.
 */
public class GasStationInfo {

    private int stationStatus = 1;
    private int brand;
    private int label;
    private int gasType;

    public GasStationInfo() {
    }

    public GasStationInfo(int stationStatus, int brand, int label, int gasType) {
        this.stationStatus = stationStatus;
        this.brand = brand;
        this.label = label;
        this.gasType = gasType;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getGasType() {
        return gasType;
    }

    public void setGasType(int gasType) {
        this.gasType = gasType;
    }

    @Override
    public String toString() {
        // Prints all four codes in field order.
        return "GasStationInfo(stationStatus=" + stationStatus + ", brand=" + brand + ", label=" + label
                + ", gasType=" + gasType + ")";
    }
}
