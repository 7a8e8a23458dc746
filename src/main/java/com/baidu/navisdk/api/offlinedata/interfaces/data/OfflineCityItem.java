package com.baidu.navisdk.api.offlinedata.interfaces.data;

/**
 * One city of the offline map data: its province (the group it is listed under), its download
 * state and sizes, and the kind of package it is.
 */
public class OfflineCityItem {
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int status;
    private int totalSize;
    private long downloadSize;
    private float progress;
    private long updateSize;
    private long updateDownloadSize;
    private int type;

    /** Cities are grouped by their province. */
    public int getGroupId() { return provinceId; }
    public String getGroupName() { return provinceName; }

    public int getProvinceId() { return provinceId; }
    public void setProvinceId(int provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public int getCityId() { return cityId; }
    public void setCityId(int cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getTotalSize() { return totalSize; }
    public void setTotalSize(int totalSize) { this.totalSize = totalSize; }
    public long getDownloadSize() { return downloadSize; }
    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public long getUpdateSize() { return updateSize; }
    public void setUpdateSize(long updateSize) { this.updateSize = updateSize; }
    public long getUpdateDownloadSize() { return updateDownloadSize; }
    public void setUpdateDownloadSize(long updateDownloadSize) { this.updateDownloadSize = updateDownloadSize; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
