/*
 * Carries one city's offline data state as a mutable bean. getGroupId and getGroupName return the
 * province id and name, so grouping by group puts each city under its province. Equality and hash
 * use cityId alone, so collections keep at most one item per city id whatever the status or
 * progress.
 */
package com.baidu.navisdk.api.offlinedata.interfaces.data;

/**
 * One city of the offline map data: its province (the group it is listed under), its download
 * status, sizes and progress. Two items are the same city when their city ids match.
 */
public class OfflineCityItem {

    /**
     * Unset ids, status and sizes start at -1, while progress and type start at 0.
     */
    private int provinceId = -1;
    private String provinceName;
    private int cityId = -1;
    private String cityName;
    private int status = -1;
    private int totalSize = -1;
    private long downloadSize = -1;
    private float progress = 0;
    private long updateSize = -1;
    private long updateDownloadSize = -1;
    private int type = 0;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getUpdateSize() {
        return updateSize;
    }

    public void setUpdateSize(long updateSize) {
        this.updateSize = updateSize;
    }

    public long getUpdateDownloadSize() {
        return updateDownloadSize;
    }

    public void setUpdateDownloadSize(long updateDownloadSize) {
        this.updateDownloadSize = updateDownloadSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The group the city is listed under: its province. */
    public int getGroupId() {
        return provinceId;
    }

    /**
     * Returns the province name, and there is no separate setter, so setProvinceName changes it.
     */
    public String getGroupName() {
        return provinceName;
    }

    /**
     * Only cityId counts: items with cityId 5 and statuses 1 and 3 are equal, and so are two items
     * whose cityId is still -1.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof OfflineCityItem && ((OfflineCityItem) o).cityId == cityId);
    }

    /**
     * Returns cityId itself, which matches equals. Calling setCityId on an item held in a HashSet
     * or used as a map key loses it there.
     */
    @Override
    public int hashCode() {
        return cityId;
    }

    /**
     * Omits the sizes, type and province name, and a null cityName prints as null.
     */
    @Override
    public String toString() {
        return "OfflineCityItem(cityId=" + cityId + ", cityName=" + cityName + ", provinceId=" + provinceId + ", status=" + status + ", progress=" + progress + ")";
    }
}
