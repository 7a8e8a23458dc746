package com.baidu.navisdk.api.common.data.servicearea;

/**
 * A highway direction board: its id, type, direction name, exit code and distances; for a service
 * area also its uid, exit names, the distance text and unit, gas station, parking, and the tip or
 * service data its type carries.
 */
public class RouteBoardInfo {
    private String id;
    private int type;
    private String name;
    private String code;
    private int remainDist;
    private int addDist;
    private String uid;
    private int subType;
    private int buttonType;
    private boolean subscribed;
    private String exitIdName;
    private String exitDirectionName;
    private String exitRoadName;
    private String remainDistUnit;
    private String remainDistText;
    private GasStationInfo gasStationInfo;
    private boolean parkingAvailable;
    private String parkingLotUid;
    private String tipDynaInfo;
    private ServiceAreaTip tip;
    private String serviceDynaInfo;
    private ServiceAreaGeo serviceAreaGeo;
    /** The services of a service area (fuel, charging, food …), one flag value each. */
    private java.util.List<Integer> serviceTypes;
    private com.baidu.navisdk.api.common.data.GeoPoint geoPoint;
    /** What the guidance attached to the board (its charging station, its parking lot), by key. */
    private final java.util.Map<String, Object> extras = new java.util.HashMap<>();
    /** The services the area offers (1 fuel, 2 charging, 8 parking, 64 toilets). */
    private java.util.List<Integer> serviceIcons = new java.util.ArrayList<>();

    /** The services the area offers: its service types (split from the board's sub type) once set. */
    public java.util.List<Integer> getServiceIcons() {
        return serviceTypes != null ? serviceTypes : serviceIcons;
    }

    public void setServiceIcons(java.util.List<Integer> serviceIcons) {
        this.serviceIcons = serviceIcons != null ? serviceIcons : new java.util.ArrayList<Integer>();
    }
    /** The route (by index) the board lies on, and a standalone charging station's state (1, 2). */
    private int routeIndex;
    private int chargeStatus;

    /** The board's kind: 1 exit board, 2 entrance, 3/5 exits, 4 service area, 6 charging station, 7 both. */
    public int getAreaType() {
        return type;
    }

    public void setAreaType(int type) {
        this.type = type;
    }

    /** Whether the area offers the facility: 1 fuel, 2 charging. */
    public boolean hasFacility(int facility) {
        if (facility == 1) {
            return gasStationInfo != null || (serviceAreaGeo != null && serviceAreaGeo.getOilInfo() != null);
        }
        return facility == 2 && serviceAreaGeo != null && serviceAreaGeo.getChargeInfo() != null;
    }

    /** The area's map record (its bubble, point and services), or null. */
    public ServiceAreaGeo getBubbleInfo() {
        return serviceAreaGeo;
    }

    public ServiceAreaGeo getGeo() {
        return serviceAreaGeo;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    /** The board's order on the route, the route index its subscription key carries. */
    public int getOrder() {
        return routeIndex;
    }

    public String getRoadName() {
        return exitRoadName;
    }

    public String getDirectionName() {
        return exitDirectionName;
    }

    public String getDirectionCode() {
        return code;
    }

    public void setDirectionCode(String code) {
        this.code = code;
    }

    /** The area's id on the server, or its poi uid without a map record. */
    public String getServerUid() {
        String serviceUid = serviceAreaGeo == null ? null : serviceAreaGeo.getServiceUid();
        return serviceUid == null ? uid : serviceUid;
    }

    /** The key the user's subscription to the area is kept under: its poi uid. */
    public String getSubscribeKey() {
        return uid;
    }

    public String getParkLotUid() {
        return parkingLotUid;
    }

    public boolean hasParkLot() {
        return parkingAvailable && parkingLotUid != null && !parkingLotUid.isEmpty();
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    /** The extra [key], as the caller's type; [defaultValue] without it. */
    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key, T defaultValue) {
        return extras.containsKey(key) ? (T) extras.get(key) : defaultValue;
    }

    /** The remaining distance as shown (its number) and its unit. */
    public String getRemainDistance() {
        return remainDistText;
    }

    public String getDistanceUnit() {
        return remainDistUnit;
    }

    /** The exit's number (its code). */
    public String getExitCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRemainDist() {
        return remainDist;
    }

    public void setRemainDist(int remainDist) {
        this.remainDist = remainDist;
    }

    public int getAddDist() {
        return addDist;
    }

    public void setAddDist(int addDist) {
        this.addDist = addDist;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getExitIdName() {
        return exitIdName;
    }

    public void setExitIdName(String exitIdName) {
        this.exitIdName = exitIdName;
    }

    public String getExitDirectionName() {
        return exitDirectionName;
    }

    public void setExitDirectionName(String exitDirectionName) {
        this.exitDirectionName = exitDirectionName;
    }

    public String getExitRoadName() {
        return exitRoadName;
    }

    public void setExitRoadName(String exitRoadName) {
        this.exitRoadName = exitRoadName;
    }

    public String getRemainDistUnit() {
        return remainDistUnit;
    }

    public void setRemainDistUnit(String remainDistUnit) {
        this.remainDistUnit = remainDistUnit;
    }

    public String getRemainDistText() {
        return remainDistText;
    }

    public void setRemainDistText(String remainDistText) {
        this.remainDistText = remainDistText;
    }

    public GasStationInfo getGasStationInfo() {
        return gasStationInfo;
    }

    public void setGasStationInfo(GasStationInfo gasStationInfo) {
        this.gasStationInfo = gasStationInfo;
    }

    public boolean isParkingAvailable() {
        return parkingAvailable;
    }

    public void setParkingAvailable(boolean parkingAvailable) {
        this.parkingAvailable = parkingAvailable;
    }

    public String getParkingLotUid() {
        return parkingLotUid;
    }

    public void setParkingLotUid(String parkingLotUid) {
        this.parkingLotUid = parkingLotUid;
    }

    public String getTipDynaInfo() {
        return tipDynaInfo;
    }

    public void setTipDynaInfo(String tipDynaInfo) {
        this.tipDynaInfo = tipDynaInfo;
    }

    public ServiceAreaTip getTip() {
        return tip;
    }

    public void setTip(ServiceAreaTip tip) {
        this.tip = tip;
    }

    public String getServiceDynaInfo() {
        return serviceDynaInfo;
    }

    public void setServiceDynaInfo(String serviceDynaInfo) {
        this.serviceDynaInfo = serviceDynaInfo;
    }

    public java.util.List<Integer> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(java.util.List<Integer> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }

    public com.baidu.navisdk.api.common.data.GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(com.baidu.navisdk.api.common.data.GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public ServiceAreaGeo getServiceAreaGeo() {
        return serviceAreaGeo;
    }

    public void setServiceAreaGeo(ServiceAreaGeo serviceAreaGeo) {
        this.serviceAreaGeo = serviceAreaGeo;
    }
}
