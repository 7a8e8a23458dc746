/*
 * Immutable set of drawing options for the off-screen navigation map, built through the nested
 * Builder and read through getters. Builder fields start at sentinel values, each setter
 * overwrites one field and returns the same Builder for chaining, and build() copies every field
 * into a new options object. The is...Set methods report whether a field differs from its
 * sentinel, so a consumer can tell an explicit choice from the default: -1 for colors, widths and
 * sizes, null for bitmaps, and 1.0 for the logo scale. Fields are assigned only in the
 * constructor, and the Builder forces icon and logo scales to be positive.
 */
package com.baidu.mapapi.offscreen;

import android.graphics.Bitmap;

public class BkgCustomDrawOptions {
    /**
     * A value of -1 in the int and float fields below means "not set"; because an Android color
     * int of -1 is 0xFFFFFFFF (opaque white), passing that color reads back as unset.
     */
    private int routeColor = -1;
    private int backgroundColor = -1;
    private int unpassedRouteColor = -1;
    private int passedRouteColor = -1;
    private float routeWidth = -1.0f;
    private float baseRouteWidthScale = -1.0f;
    /**
     * Scales default to 1.0; only logoScale has an is...Set check, and that check treats exactly
     * 1.0 as unset.
     */
    private float logoScale = 1.0f;
    private boolean showLogo = true;
    private float startIconScale = 1.0f;
    private float endIconScale = 1.0f;
    private float carIconScale = 1.0f;
    private int roadNameColor = -1;
    private float roadNameFontSize = -1.0f;
    private boolean showNaviRoadName = false;
    private int naviRouteTextSize = -1;
    private int naviRoadNameColor = -1;
    private Bitmap carIconBitmap;
    private Bitmap startIconBitmap;
    private Bitmap endIconBitmap;
    /**
     * No initializer, so this defaults to false, the same as showNaviRoadName.
     */
    private boolean showRoadName;
    private Bitmap compassBitmap;

    /**
     * Private, so instances come only from Builder.build(); the bitmaps are stored as the same
     * references the Builder holds.
     */
    private BkgCustomDrawOptions(Builder builder) {
        routeColor = builder.routeColor;
        backgroundColor = builder.backgroundColor;
        unpassedRouteColor = builder.unpassedRouteColor;
        passedRouteColor = builder.passedRouteColor;
        routeWidth = builder.routeWidth;
        baseRouteWidthScale = builder.baseRouteWidthScale;
        carIconBitmap = builder.carIconBitmap;
        startIconBitmap = builder.startIconBitmap;
        endIconBitmap = builder.endIconBitmap;
        logoScale = builder.logoScale;
        showLogo = builder.showLogo;
        startIconScale = builder.startIconScale;
        endIconScale = builder.endIconScale;
        carIconScale = builder.carIconScale;
        roadNameColor = builder.roadNameColor;
        roadNameFontSize = builder.roadNameFontSize;
        showRoadName = builder.showRoadName;
        showNaviRoadName = builder.showNaviRoadName;
        naviRouteTextSize = builder.naviRouteTextSize;
        naviRoadNameColor = builder.naviRoadNameColor;
        compassBitmap = builder.compassBitmap;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Bitmap getCarIconBitmap() {
        return carIconBitmap;
    }

    public float getCarIconScale() {
        return carIconScale;
    }

    public Bitmap getCompassBitmap() {
        return compassBitmap;
    }

    public Bitmap getEndIconBitmap() {
        return endIconBitmap;
    }

    public float getEndIconScale() {
        return endIconScale;
    }

    public float getLogoScale() {
        return logoScale;
    }

    public int getNaviRoadNameColor() {
        return naviRoadNameColor;
    }

    public int getNaviRouteTextSize() {
        return naviRouteTextSize;
    }

    public int getPassedRouteColor() {
        return passedRouteColor;
    }

    public int getRoadNameColor() {
        return roadNameColor;
    }

    public float getRoadNameFontSize() {
        return roadNameFontSize;
    }

    public int getRouteColor() {
        return routeColor;
    }

    public float getRouteWidth() {
        return routeWidth;
    }

    /**
     * Returns the value given to Builder.routeWidthScale, which is stored without validation, so
     * zero or negative values pass through.
     */
    public float getRouteWidthScale() {
        return baseRouteWidthScale;
    }

    public Bitmap getStartIconBitmap() {
        return startIconBitmap;
    }

    public float getStartIconScale() {
        return startIconScale;
    }

    public int getUnpassedRouteColor() {
        return unpassedRouteColor;
    }

    public boolean isBackgroundColorSet() {
        return backgroundColor != -1;
    }

    public boolean isCarIconSet() {
        return carIconBitmap != null;
    }

    public boolean isEndIconSet() {
        return endIconBitmap != null;
    }

    /**
     * Compares against the 1.0 default, so logoScale(1.0f), or any non-positive value that the
     * Builder maps to 1.0, reports false.
     */
    public boolean isLogoScaleSet() {
        return logoScale != 1.0f;
    }

    public boolean isNaviRoadNameColorSet() {
        return naviRoadNameColor != -1;
    }

    public boolean isNaviRouteTextSizeSet() {
        return naviRouteTextSize != -1;
    }

    public boolean isPassedRouteColorSet() {
        return passedRouteColor != -1;
    }

    public boolean isRoadNameColorSet() {
        return roadNameColor != -1;
    }

    /**
     * The Builder replaces non-positive inputs with 1.0, so -1 remains only if roadNameFontScale
     * was never called; after any call this returns true.
     */
    public boolean isRoadNameFontSizeSet() {
        return roadNameFontSize != -1.0f;
    }

    public boolean isRouteColorSet() {
        return routeColor != -1;
    }

    /**
     * Any explicit routeWidthScale other than exactly -1 counts as set, including 0;
     * isRouteWidthSet follows the same rule for naviRouteWidth.
     */
    public boolean isRouteScaleWidthSet() {
        return baseRouteWidthScale != -1.0f;
    }

    public boolean isRouteWidthSet() {
        return routeWidth != -1.0f;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public boolean isShowNaviRoadName() {
        return showNaviRoadName;
    }

    public boolean isShowRoadName() {
        return showRoadName;
    }

    public boolean isStartIconSet() {
        return startIconBitmap != null;
    }

    public boolean isUnpassedRouteColorSet() {
        return unpassedRouteColor != -1;
    }

    /**
     * Collects options using the same defaults as the outer class; build() can be called
     * repeatedly, and each call produces an independent snapshot of the current values.
     */
    public static class Builder {
        private int routeColor = -1;
        private int backgroundColor = -1;
        private int unpassedRouteColor = -1;
        private int passedRouteColor = -1;
        private float baseRouteWidthScale = -1.0f;
        private float routeWidth = -1.0f;
        private float logoScale = 1.0f;
        private boolean showLogo = true;
        private float startIconScale = 1.0f;
        private float endIconScale = 1.0f;
        private float carIconScale = 1.0f;
        private int roadNameColor = -1;
        private float roadNameFontSize = -1.0f;
        private boolean showNaviRoadName = false;
        private boolean showRoadName;
        private int naviRouteTextSize = -1;
        private int naviRoadNameColor = -1;
        private Bitmap carIconBitmap;
        private Bitmap startIconBitmap;
        private Bitmap endIconBitmap;
        private Bitmap compassBitmap;

        public Builder() {
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public BkgCustomDrawOptions build() {
            return new BkgCustomDrawOptions(this);
        }

        public Builder carIcon(Bitmap carIconBitmap) {
            this.carIconBitmap = carIconBitmap;
            return this;
        }

        /**
         * Non-positive scales fall back to 1.0, e.g. carIconScale(0f) or carIconScale(-2f) store
         * 1.0 and carIconScale(1.5f) stores 1.5; endIconScale, logoScale and startIconScale use
         * the same rule.
         */
        public Builder carIconScale(float carIconScale) {
            if (carIconScale <= 0.0f) {
                carIconScale = 1.0f;
            }
            this.carIconScale = carIconScale;
            return this;
        }

        public Builder compassIcon(Bitmap compassBitmap) {
            this.compassBitmap = compassBitmap;
            return this;
        }

        public Builder endIcon(Bitmap endIconBitmap) {
            this.endIconBitmap = endIconBitmap;
            return this;
        }

        public Builder endIconScale(float endIconScale) {
            if (endIconScale <= 0.0f) {
                endIconScale = 1.0f;
            }
            this.endIconScale = endIconScale;
            return this;
        }

        public Builder logoScale(float logoScale) {
            if (logoScale <= 0.0f) {
                logoScale = 1.0f;
            }
            this.logoScale = logoScale;
            return this;
        }

        public Builder naviRoadNameColor(int naviRoadNameColor) {
            this.naviRoadNameColor = naviRoadNameColor;
            return this;
        }

        public Builder naviRouteTextSize(int naviRouteTextSize) {
            this.naviRouteTextSize = naviRouteTextSize;
            return this;
        }

        /**
         * Stores into routeWidth, the field read by getRouteWidth and isRouteWidthSet, with no
         * range check.
         */
        public Builder naviRouteWidth(float routeWidth) {
            this.routeWidth = routeWidth;
            return this;
        }

        public Builder passedRouteColor(int passedRouteColor) {
            this.passedRouteColor = passedRouteColor;
            return this;
        }

        public Builder roadNameColor(int roadNameColor) {
            this.roadNameColor = roadNameColor;
            return this;
        }

        /**
         * The argument is named a scale but is stored as roadNameFontSize; e.g.
         * roadNameFontScale(-3f) stores 1.0.
         */
        public Builder roadNameFontScale(float roadNameFontScale) {
            if (roadNameFontScale <= 0.0f) {
                roadNameFontScale = 1.0f;
            }
            this.roadNameFontSize = roadNameFontScale;
            return this;
        }

        public Builder routeColor(int routeColor) {
            this.routeColor = routeColor;
            return this;
        }

        public Builder routeWidthScale(float routeWidthScale) {
            this.baseRouteWidthScale = routeWidthScale;
            return this;
        }

        public Builder showLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        public Builder showNaviRoadName(boolean showNaviRoadName) {
            this.showNaviRoadName = showNaviRoadName;
            return this;
        }

        public Builder showRoadName(boolean showRoadName) {
            this.showRoadName = showRoadName;
            return this;
        }

        public Builder startIcon(Bitmap startIconBitmap) {
            this.startIconBitmap = startIconBitmap;
            return this;
        }

        public Builder startIconScale(float startIconScale) {
            if (startIconScale <= 0.0f) {
                startIconScale = 1.0f;
            }
            this.startIconScale = startIconScale;
            return this;
        }

        public Builder unpassedRouteColor(int unpassedRouteColor) {
            this.unpassedRouteColor = unpassedRouteColor;
            return this;
        }
    }
}
