/*
 * A mutable holder of one plate pass, whose getBundle exports the fields under fixed keys. Several
 * PlateBundle getters alias the same field: getRegion returns the title, getDescription and
 * getExtra return the label, getCode returns the size, and getTimestamp returns the time. Strings
 * start empty, id starts at -1 and type at 1. The name, message and count fields are kept but are
 * not exported in the Bundle.
 */
package com.baidu.navisdk.impl.phoneplate.data;

import android.os.Bundle;

import com.baidu.navisdk.api.plate.data.PlateBundle;

/**
 * A pass (permit) of a plate, in the slots AbstractPlateProvider.parsePassInfo fills: pass id in
 * subtitle, plate in title, register and expire dates in duration and time, status in size, pass
 * title in label, city in id and owner, info ids in path and the limit rule in url.
 */
public class PlateBundleImpl implements PlateBundle {

    private String name = "";
    private String path = "";
    private long time;
    private long duration;
    private String message = "";
    private String url = "";
    /**
     * Starts at -1, so getBundle's city_id is -1 until setId runs.
     */
    private int id = -1;
    private int count;
    private String title = "";
    private String subtitle = "";
    /**
     * Starts at 1 and goes out as vehicle_type.
     */
    private int type = 1;
    private int size;
    private String label = "";
    private String owner = "";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Same field as getTime; of the two, only getTimestamp implements the interface.
     */
    @Override
    public long getTimestamp() {
        return time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The pass title. */
    @Override
    public String getDescription() {
        return label;
    }

    /** The pass status. */
    @Override
    public int getCode() {
        return size;
    }

    @Override
    public Bundle getBundle() {
        // A fresh Bundle is built on each call, so editing it does not change this object;
        // register_date carries duration and expire_date carries time.
        Bundle bundle = new Bundle();
        bundle.putString("pass_id", subtitle);
        bundle.putString("plate", title);
        bundle.putInt("vehicle_type", type);
        bundle.putLong("register_date", duration);
        bundle.putLong("expire_date", time);
        bundle.putInt("status", size);
        bundle.putString("pass_title", label);
        bundle.putInt("city_id", id);
        bundle.putString("city_name", owner);
        bundle.putString("info_ids", path);
        bundle.putString("limit_rule", url);
        return bundle;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * size is otherwise reached only through getCode; these plain accessors also read and write
     * it.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns title, the plate, rather than a separate region field.
     */
    @Override
    public String getRegion() {
        return title;
    }

    /**
     * The same label that getDescription and getLabel return.
     */
    @Override
    public String getExtra() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        // Leaves out the dates, label, owner, url, name, message and count.
        return "PlateBundleImpl(passId=" + subtitle + ", plate=" + title + ", type=" + type + ", status=" + size
                + ", cityId=" + id + ", infoIds=" + path + ")";
    }
}
