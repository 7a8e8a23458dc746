// Stand-in for one material (content item) of the map app's material center.
package com.baidu.mapframework.mertialcenter.model;

public class MaterialModel {

    public String materialId;
    public String packageId;
    public String containerId;
    public String content;
    public int priority;
    public long startTime;
    public long endTIme;
    public double geoCenterLng;
    public double geoCenterLat;
    public double geoRadius;
    public String action;
    public String rule;
    public long curTime;
    public String ext;
    public String contentType;
    public String contentRule;
    public int materialStat;
    public int shield;
}
