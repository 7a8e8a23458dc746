/*
 * A mutable holder of one truck plate that stores each truck attribute in one field and exposes it
 * through several PlateDetail accessors. A value written by one setter comes back from every
 * getter mapped to that field. String fields start empty, except that truckExt starts as "0";
 * isEtc starts at -1 and other numbers at 0. The car type, brand name and mileage are derived by
 * PlateDetailHelper from this object. No passes are held: getPileList returns a fresh empty list
 * and findPileById returns null.
 */
package com.baidu.navisdk.impl.phoneplate.data;

import com.baidu.navisdk.api.plate.data.PlateBundle;
import com.baidu.navisdk.api.plate.data.PlateDetail;

import java.util.ArrayList;

/**
 * The truck plate (vehicle type 3) with its truck data, in the slots TruckPlateHelper reads and
 * writes: e.g. setOrder/getPriority hold the truck type, setIndex/getLength the axle count,
 * setName/getColorName the oil cost, setCaption/getTag the truck extension.
 */
public class ElectricPlateInfoImpl implements PlateDetail {

    /**
     * Holds the province as its first character; getPlateProvince and getPlateNumberBody split it
     * there, e.g. "A12345" gives "A" and "12345".
     */
    private String plate = "";
    /**
     * Written only by setTag(int) and read only by toString; getTag returns truckExt instead.
     */
    private int tag;
    private int plateColor;
    /**
     * Read by getOrder and getPriority and written by setOrder and setPriority, so either pair
     * reaches the same value.
     */
    private int truckType;
    private int axleNumber;
    private float axleWeight;
    private float truckTall;
    private float truckWidth;
    private float truckHeight;
    private float totalWeight;
    private float loadWeight;
    private String oilCost = "";
    /**
     * Written by setAngle and read back through getFlag.
     */
    private int powerType;
    private int emisLimit;
    /**
     * Read by both getColor and getAngle, and written only by setColor.
     */
    private int isTrailer;
    /**
     * Starts as "0" rather than empty, so getTag gives "0" until setTag(String) or setCaption
     * runs.
     */
    private String truckExt = "0";
    private String passIds = "";
    /**
     * Starts at -1 and is returned by getSeatCount; setFlag writes it.
     */
    private int isEtc = -1;
    private String iconUrl = "";
    private int energyType;
    private int state;
    private boolean enabled;
    private boolean visible;

    @Override
    public String getPlateNumber() {
        return plate;
    }

    @Override
    public int getCarType() {
        // Derived by PlateDetailHelper from this object rather than stored here, as are
        // getBrandName and getMileage.
        return PlateDetailHelper.getVersion(this);
    }

    @Override
    public String getBrandTag() {
        return passIds;
    }

    @Override
    public String getBrandName() {
        return PlateDetailHelper.getTitle(this);
    }

    @Override
    public String getModelName() {
        return iconUrl;
    }

    @Override
    public int getFlag() {
        return powerType;
    }

    @Override
    public int getEnergyType() {
        return energyType;
    }

    @Override
    public int getSeatCount() {
        return isEtc;
    }

    @Override
    public String getMileage() {
        return PlateDetailHelper.getSubtitle(this);
    }

    @Override
    public ArrayList<PlateBundle> getPileList() {
        // A new empty list on each call, so adding to it changes nothing in this object.
        return new ArrayList<>();
    }

    @Override
    public PlateBundle findPileById(String pileId) {
        // No passes are held, so every id misses.
        return null;
    }

    @Override
    public String getPlateNumberBody() {
        // Drops the first character; an empty plate gives an empty body instead of failing in
        // substring.
        return plate.isEmpty() ? "" : plate.substring(1);
    }

    @Override
    public String getPlateProvince() {
        // Only the first character; for a one-character plate this returns the whole plate and the
        // body is empty.
        return plate.isEmpty() ? "" : plate.substring(0, 1);
    }

    @Override
    public void setBrand(String plate) {
        this.plate = plate;
    }

    @Override
    public void setModel(String passIds) {
        this.passIds = passIds;
    }

    /**
     * Writes isEtc, which getSeatCount returns; getFlag reads the separate powerType field.
     */
    @Override
    public void setFlag(int isEtc) {
        this.isEtc = isEtc;
    }

    @Override
    public void setEnergyType(int energyType) {
        this.energyType = energyType;
    }

    @Override
    public String getName() {
        return oilCost;
    }

    @Override
    public void setName(String oilCost) {
        this.oilCost = oilCost;
    }

    /**
     * Same oilCost field as getName and setName.
     */
    @Override
    public String getColorName() {
        return oilCost;
    }

    @Override
    public int getColor() {
        return isTrailer;
    }

    @Override
    public void setColor(int isTrailer) {
        this.isTrailer = isTrailer;
    }

    @Override
    public int getAngle() {
        return isTrailer;
    }

    public void setAngle(int powerType) {
        this.powerType = powerType;
    }

    @Override
    public int getCount() {
        return plateColor;
    }

    /**
     * Writes plateColor, which only getCount returns.
     */
    public void setLevel(int plateColor) {
        this.plateColor = plateColor;
    }

    @Override
    public int getOrder() {
        return truckType;
    }

    @Override
    public void setOrder(int truckType) {
        this.truckType = truckType;
    }

    @Override
    public int getPriority() {
        return truckType;
    }

    @Override
    public void setPriority(int truckType) {
        this.truckType = truckType;
    }

    @Override
    public String getTag() {
        return truckExt;
    }

    @Override
    public void setTag(String truckExt) {
        this.truckExt = truckExt;
    }

    /**
     * Alias of setTag(String); both write truckExt.
     */
    public void setCaption(String truckExt) {
        this.truckExt = truckExt;
    }

    /**
     * This int overload writes the separate tag field, so setTag(5) and setTag("5") change
     * different fields.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public float getAlpha() {
        // getAlpha and getBias share truckHeight, and so do setAlpha and setBias.
        return truckHeight;
    }

    @Override
    public void setAlpha(float truckHeight) {
        this.truckHeight = truckHeight;
    }

    @Override
    public float getBias() {
        return truckHeight;
    }

    @Override
    public void setBias(float truckHeight) {
        this.truckHeight = truckHeight;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public float getRatio() {
        return totalWeight;
    }

    @Override
    public void setRatio(float totalWeight) {
        this.totalWeight = totalWeight;
    }

    /**
     * Writes the same totalWeight field as setRatio.
     */
    public void setBorder(float totalWeight) {
        this.totalWeight = totalWeight;
    }

    @Override
    public float getScale() {
        // getScale and getHeight both return truckWidth, and setScale and setHeight both write it.
        return truckWidth;
    }

    @Override
    public void setScale(float truckWidth) {
        this.truckWidth = truckWidth;
    }

    @Override
    public float getWidth() {
        // getWidth and getWeightValue both read axleWeight; only setWidth writes it.
        return axleWeight;
    }

    @Override
    public void setWidth(float axleWeight) {
        this.axleWeight = axleWeight;
    }

    @Override
    public float getWeightValue() {
        return axleWeight;
    }

    @Override
    public float getHeight() {
        return truckWidth;
    }

    @Override
    public void setHeight(float truckWidth) {
        this.truckWidth = truckWidth;
    }

    @Override
    public float getDepth() {
        // getDepth and getHeightValue both read loadWeight, which only setDepth writes.
        return loadWeight;
    }

    public void setDepth(float loadWeight) {
        this.loadWeight = loadWeight;
    }

    @Override
    public float getHeightValue() {
        return loadWeight;
    }

    @Override
    public float getSpeed() {
        // getSpeed and getMargin both read truckTall, which only setSpeed writes.
        return truckTall;
    }

    public void setSpeed(float truckTall) {
        this.truckTall = truckTall;
    }

    @Override
    public float getMargin() {
        return truckTall;
    }

    @Override
    public int getIndex() {
        // getIndex and getLength both read axleNumber, which only setIndex writes.
        return axleNumber;
    }

    @Override
    public void setIndex(int axleNumber) {
        this.axleNumber = axleNumber;
    }

    @Override
    public int getLength() {
        return axleNumber;
    }

    @Override
    public int getGroup() {
        // emisLimit is reached only through getGroup and setGroup.
        return emisLimit;
    }

    public void setGroup(int emisLimit) {
        this.emisLimit = emisLimit;
    }

    /**
     * The only writer of iconUrl, which getModelName returns.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // Lists only some fields; the truck dimensions, weights and oil cost are left out.
        return "ElectricPlateInfoImpl(plate=" + plate + ", tag=" + tag + ", truckType=" + truckType
                + ", plateColor=" + plateColor + ", axleNumber=" + axleNumber + ", powerType=" + powerType
                + ", passIds=" + passIds + ", isEtc=" + isEtc + ")";
    }
}
