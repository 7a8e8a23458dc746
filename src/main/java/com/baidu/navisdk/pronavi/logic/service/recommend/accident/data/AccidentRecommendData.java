package com.baidu.navisdk.pronavi.logic.service.recommend.accident.data;

import android.text.TextUtils;

/**
 * The accident enlarge window as the enlarge service counts it down: its event (4369 show, 4371
 * update, 4370 hide), its source, picture and text around the distance, the accident's distance
 * along the route and the car's, and the distance texts the view model formats.
 */
public class AccidentRecommendData {

    private int eventType;
    /** The window's source, "accident_window". */
    private String sdkType;
    private String prefix;
    private String suffix;
    private String enlargeMapUrl;
    /** Distance of the accident from the route start, in metres. */
    private int accidentAddDist;
    /** Distance the car has driven from the route start, in metres. */
    private int addDist;
    private long cutDownTime;
    private String disUnitStr;
    private String showDistStr;
    private String showDistUnit;
    private String showContent;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getType() {
        return eventType;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getText() {
        return sdkType;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getEnlargeMapUrl() {
        return enlargeMapUrl;
    }

    public void setEnlargeMapUrl(String enlargeMapUrl) {
        this.enlargeMapUrl = enlargeMapUrl;
    }

    public int getAccidentAddDist() {
        return accidentAddDist;
    }

    public void setAccidentAddDist(int accidentAddDist) {
        this.accidentAddDist = accidentAddDist;
    }

    public int getAddDist() {
        return addDist;
    }

    public void setAddDist(int addDist) {
        this.addDist = addDist;
    }

    public long getCutDownTime() {
        return cutDownTime;
    }

    public void setCutDownTime(long cutDownTime) {
        this.cutDownTime = cutDownTime;
    }

    public String getDisUnitStr() {
        return disUnitStr;
    }

    public void setDisUnitStr(String disUnitStr) {
        this.disUnitStr = disUnitStr;
    }

    public String getShowDistStr() {
        return showDistStr;
    }

    public void setShowDistStr(String showDistStr) {
        this.showDistStr = showDistStr;
    }

    public String getShowDistUnit() {
        return showDistUnit;
    }

    public void setShowDistUnit(String showDistUnit) {
        this.showDistUnit = showDistUnit;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    /** A window with a source and a picture; a hidden one has its picture cleared. */
    public boolean isValid() {
        return !TextUtils.isEmpty(sdkType) && !TextUtils.isEmpty(enlargeMapUrl);
    }

    public boolean isShow() {
        return isValid() && eventType != 4370;
    }

    @Override
    public String toString() {
        return "AccidentRecommendData{eventType=" + eventType + ", sdkType=" + sdkType + ", url=" + enlargeMapUrl
                + ", accidentAddDist=" + accidentAddDist + ", addDist=" + addDist + ", cutDownTime=" + cutDownTime
                + ", showContent=" + showContent + "}";
    }
}
