/*
 * Detailed plate variant of PlateInfo holding display and vehicle values, most with a setter
 * beside the getter; count, depth and speed, and the values documented by the comments below, are
 * read-only. The helper builds the title from the plate number body and the subtitle from the
 * province through PlateInfoUtils, and reports version 3, set apart from PlateCode's 2.
 */
package com.baidu.navisdk.api.plate.data;

/**
 * Bean车牌号数据
 */
public interface PlateDetail extends PlateInfo {
    String getName();

    int getColor();

    int getCount();

    int getOrder();
    void setOrder(int order);

    String getTag();
    void setTag(String tag);

    float getAlpha();
    void setAlpha(float alpha);

    boolean isEnabled();
    void setEnabled(boolean enabled);

    float getBias();
    void setBias(float bias);

    int getPriority();
    void setPriority(int priority);

    boolean isVisible();
    void setVisible(boolean visible);

    int getState();
    void setState(int state);

    /**
     * Redeclared from PlateInfo; setFlag below gives it a writable pair here.
     */
    @Override
    int getFlag();
    void setFlag(int flag);

    float getRatio();
    void setRatio(float ratio);

    float getScale();
    void setScale(float scale);

    float getWidth();
    void setWidth(float width);

    float getHeight();
    void setHeight(float height);

    float getDepth();

    float getSpeed();

    int getIndex();
    void setIndex(int index);

    /** Axle count. */
    int getLength();

    /** Axle weight. */
    float getWeightValue();

    /** Truck height. */
    float getMargin();

    /** Load weight. */
    float getHeightValue();

    /** Oil cost. */
    String getColorName();

    /** Emission limit. */
    int getGroup();

    /** Trailer flag. */
    int getAngle();

    void setName(String name);
    void setColor(int color);

    final class PlateDetailHelper {
        public static String getTitle(PlateDetail delegate) {
            return PlateInfo.PlateInfoUtils.getPlateNumberBody(delegate);
        }

        public static String getSubtitle(PlateDetail delegate) {
            return PlateInfo.PlateInfoUtils.getPlateProvince(delegate);
        }

        /**
         * Constant regardless of the delegate, which is not read.
         */
        public static int getVersion(PlateDetail delegate) {
            return 3;
        }
    }
}
