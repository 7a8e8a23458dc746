/*
 * Holds one service area as the engine fills it in through setters, and serves a few of those
 * values back to the map. The area's point is stored once and read through both getPoint and
 * getPosition, which return null until setLocation is called. getDisplayInfo joins the bubble
 * record with the charging record into a fresh DisplayInfo view. That view reads fields of
 * ServiceAreaInfo and ChargeInfo that have no getters of their own. Most scalar fields, such as
 * the status, wait times, distance and link index, are set but not read back here.
 */
package com.baidu.navisdk.api.common.data.servicearea;

/**
 * A service area on the route as the engine describes it: its name, state and link, waiting times,
 * fuel and charging offers, its location and the bubble shown for it.
 */
public class ServiceAreaGeo {
    private String name;
    private int status;
    private String serviceUid;
    private int bindLinkIndex;
    private String inSwid;
    private String usageRateTitle;
    private int oilWaitTime;
    private String oilWaitTimeTitle;
    private int neWaitTime;
    private String neWaitTimeTitle;
    private String serviceExtTitle;
    private String specialTag;
    private int userType;
    private String dynamicTitle;
    private int dynamicTitleStatus;
    private OilInfo oilInfo;
    /**
     * Read by getChargeInfo and by each DisplayInfo built from this area; it may stay null, and
     * the display counts then read as zero.
     */
    private ChargeInfo chargeInfo;
    private int distance;
    private int neServiceArea;
    private ServiceAreaPoint location;
    /**
     * Decides whether getDisplayInfo returns anything: while this is null, no bubble view is built
     * even if charging data is present.
     */
    private ServiceAreaInfo bubbleInfo;

    public void setName(String name) { this.name = name; }
    public void setStatus(int status) { this.status = status; }
    public void setServiceUid(String serviceUid) { this.serviceUid = serviceUid; }
    public void setBindLinkIndex(int bindLinkIndex) { this.bindLinkIndex = bindLinkIndex; }
    public void setInSwid(String inSwid) { this.inSwid = inSwid; }
    public void setUsageRateTitle(String usageRateTitle) { this.usageRateTitle = usageRateTitle; }
    public void setOilWaitTime(int oilWaitTime) { this.oilWaitTime = oilWaitTime; }
    public void setOilWaitTimeTitle(String oilWaitTimeTitle) { this.oilWaitTimeTitle = oilWaitTimeTitle; }
    public void setNeWaitTime(int neWaitTime) { this.neWaitTime = neWaitTime; }
    public void setNeWaitTimeTitle(String neWaitTimeTitle) { this.neWaitTimeTitle = neWaitTimeTitle; }
    public void setServiceExtTitle(String serviceExtTitle) { this.serviceExtTitle = serviceExtTitle; }
    public void setSpecialTag(String specialTag) { this.specialTag = specialTag; }
    public void setUserType(int userType) { this.userType = userType; }
    public void setDynamicTitle(String dynamicTitle) { this.dynamicTitle = dynamicTitle; }
    public void setDynamicTitleStatus(int dynamicTitleStatus) { this.dynamicTitleStatus = dynamicTitleStatus; }
    public void setOilInfo(OilInfo oilInfo) { this.oilInfo = oilInfo; }
    public void setChargeInfo(ChargeInfo chargeInfo) { this.chargeInfo = chargeInfo; }
    public void setDistance(int distance) { this.distance = distance; }
    public void setNeServiceArea(int neServiceArea) { this.neServiceArea = neServiceArea; }
    public void setLocation(ServiceAreaPoint location) { this.location = location; }
    public void setBubbleInfo(ServiceAreaInfo bubbleInfo) { this.bubbleInfo = bubbleInfo; }
    public int getUserType() { return userType; }
    public String getDynamicTitle() { return dynamicTitle; }
    public String getName() { return name; }
    public String getServiceUid() { return serviceUid; }
    public OilInfo getOilInfo() { return oilInfo; }
    public ChargeInfo getChargeInfo() { return chargeInfo; }

    /** The area's point in map (Mercator) coordinates, as the service keys read it. */
    public ServiceAreaPoint getPoint() { return location; }

    /** Where the area's bubble stands on the map, or null. */
    public ServiceAreaPoint getPosition() { return location; }

    /** What the bubble shows: its icon and title, free fast and slow chargers, sub and extra text. */
    public DisplayInfo getDisplayInfo() {
        // Builds a new DisplayInfo on each call, sharing the two records by reference. Example:
        // with a bubble set and no charge record, the view's primary and secondary numbers are
        // both 0.
        return bubbleInfo == null ? null : new DisplayInfo(bubbleInfo, chargeInfo);
    }

    /** The bubble of the area as the map shows it. */
    public static class DisplayInfo {
        /**
         * These are references, not copies: later setter calls on the same ServiceAreaInfo object
         * show in this view, but a later setBubbleInfo with another object does not.
         */
        private final ServiceAreaInfo bubble;
        private final ChargeInfo charge;

        DisplayInfo(ServiceAreaInfo bubble, ChargeInfo charge) {
            this.bubble = bubble;
            this.charge = charge;
        }

        /**
         * iconId, serviceName, mainText and subText are private to ServiceAreaInfo, yet they can
         * be read here because both classes nest in ServiceAreaGeo; patternId and textType are not
         * exposed.
         */
        public int getIconType() { return bubble.iconId; }
        public String getTitle() { return bubble.serviceName; }
        /**
         * Primary is the free fast-charger count and secondary is the free slow-charger count;
         * with fastFreeNum 2 and slowFreeNum 5 they return 2 and 5.
         */
        public int getPrimaryNumber() { return charge == null ? 0 : charge.fastFreeNum; }
        public int getSecondaryNumber() { return charge == null ? 0 : charge.slowFreeNum; }
        /**
         * The subtitle comes from subText and the extra text from mainText, so the main text ends
         * up in the extra slot.
         */
        public String getSubtitle() { return bubble.subText; }
        public String getExtraText() { return bubble.mainText; }
    }
    public int getDynamicTitleStatus() { return dynamicTitleStatus; }

    /** The bubble shown on the map for the service area. */
    public static class ServiceAreaInfo {
        private int patternId;
        private String serviceName;
        private int iconId;
        private int textType;
        private String mainText;
        private String subText;

        public void setPatternId(int patternId) { this.patternId = patternId; }
        public void setServiceName(String serviceName) { this.serviceName = serviceName; }
        public void setIconId(int iconId) { this.iconId = iconId; }
        public void setTextType(int textType) { this.textType = textType; }
        public void setMainText(String mainText) { this.mainText = mainText; }
        public void setSubText(String subText) { this.subText = subText; }
    }

    /** Map coordinates of the service area. */
    public static class ServiceAreaPoint {
        private double x;
        private double y;
        private double z;

        public void setX(double x) { this.x = x; }
        public void setY(double y) { this.y = y; }
        public void setZ(double z) { this.z = z; }
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
        /**
         * The Mercator getters return the same stored x and y with no conversion.
         */
        public double getMcX() { return x; }
        public double getMcY() { return y; }
        /** A point that was given (the map's origin is not a place on a route). */
        public boolean isValid() { return x != 0 || y != 0; }
    }

    /** Charging points: all, fast and slow, with the free counts, brand and fee. */
    public static class ChargeInfo {
        /**
         * Within this class only DisplayInfo reads a ChargeInfo, and only its two free counts; the
         * all-counts are stored separately, and nothing sums fast and slow into them.
         */
        private int allTotalNum;
        private int allFreeNum;
        private String allFreeTitle;
        private int fastTotalNum;
        private int fastFreeNum;
        private String fastFreeTitle;
        private int slowTotalNum;
        private int slowFreeNum;
        private String slowFreeTitle;
        private String brand;
        private String chargeFee;

        public void setAllTotalNum(int allTotalNum) { this.allTotalNum = allTotalNum; }
        public void setAllFreeNum(int allFreeNum) { this.allFreeNum = allFreeNum; }
        public void setAllFreeTitle(String allFreeTitle) { this.allFreeTitle = allFreeTitle; }
        public void setFastTotalNum(int fastTotalNum) { this.fastTotalNum = fastTotalNum; }
        public void setFastFreeNum(int fastFreeNum) { this.fastFreeNum = fastFreeNum; }
        public void setFastFreeTitle(String fastFreeTitle) { this.fastFreeTitle = fastFreeTitle; }
        public void setSlowTotalNum(int slowTotalNum) { this.slowTotalNum = slowTotalNum; }
        public void setSlowFreeNum(int slowFreeNum) { this.slowFreeNum = slowFreeNum; }
        public void setSlowFreeTitle(String slowFreeTitle) { this.slowFreeTitle = slowFreeTitle; }
        public void setBrand(String brand) { this.brand = brand; }
        public void setChargeFee(String chargeFee) { this.chargeFee = chargeFee; }
    }

    /** The fuel station: fuel grades, brand and price. */
    public static class OilInfo {
        /**
         * Grades and price are kept as the strings given, with no parsing, and nothing in this
         * class reads them back.
         */
        private String oilNum;
        private String brand;
        private String oilPrice;

        public void setOilNum(String oilNum) { this.oilNum = oilNum; }
        public void setBrand(String brand) { this.brand = brand; }
        public void setOilPrice(String oilPrice) { this.oilPrice = oilPrice; }
    }
}
