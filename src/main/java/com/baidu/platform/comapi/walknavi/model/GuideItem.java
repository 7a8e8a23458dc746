/*
 * Holds the data for one selectable guide option: title and other text fields, an icon bitmap, a
 * selection flag and a tag. Only some fields have accessors; the others are protected, so only
 * subclasses or same-package code can read or write them.
 */
package com.baidu.platform.comapi.walknavi.model;

import android.graphics.Bitmap;

public class GuideItem {
    protected String title;
    // 选项子标题
    protected String subtitle;
    // 选项描述
    protected String summary;
    // 图标
    protected Bitmap image;
    // 是否被选中
    protected boolean selected = false;
    // 用于传递信息
    protected String tag;
    // 详细介绍
    protected String detail;
    /**
     * No setter exists, so this is filled only through the protected field.
     */
    protected String extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No getter is declared, so the flag is read through the field.
     */
    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDetail() {
        return detail;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExtra() {
        return extra;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
