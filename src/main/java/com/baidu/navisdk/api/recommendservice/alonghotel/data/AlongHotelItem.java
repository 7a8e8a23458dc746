/*
 * Holds one destination-recommendation answer as plain mutable beans. An AlongHotelItem owns a
 * list of PoiItem and a map of AlongHotelInfo keyed by integer, and each PoiItem carries a styleId
 * that names the style its panel uses. Every object starts empty (nulls, zeros, or a styleId of
 * -1) and is filled through setters. The three isValid methods are the only checks, and each looks
 * at its own object alone, so a valid item can still hold pois or styles that are not valid.
 * Several getters are second names that return the same field as another getter.
 */
package com.baidu.navisdk.api.recommendservice.alonghotel.data;

import com.baidu.navisdk.api.recommendservice.alongrecommend.data.RecommendPanelTypes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 目的地推荐(酒店)数据: the recommended pois and their panel styles by style id.
 */
public class AlongHotelItem {
    /**
     * Null until setPois runs; getPois and getPoiList hand out this same list object, so edits
     * made through either one change the item.
     */
    private ArrayList<PoiItem> pois;
    /**
     * The map keys and each value's own styleId are set separately, and nothing in this class
     * keeps them equal; the map is null until setStyles runs.
     */
    private HashMap<Integer, AlongHotelInfo> styles;
    /** Whether the destination was changed by the user before this answer came. */
    private boolean destNodeChanged;

    public ArrayList<PoiItem> getPois() { return pois; }
    public void setPois(ArrayList<PoiItem> pois) { this.pois = pois; }
    public ArrayList<PoiItem> getPoiList() { return pois; }
    public HashMap<Integer, AlongHotelInfo> getStyles() { return styles; }
    public void setStyles(HashMap<Integer, AlongHotelInfo> styles) { this.styles = styles; }
    public HashMap<Integer, AlongHotelInfo> getRecommendStyleMap() { return styles; }
    public boolean isDestNodeChanged() { return destNodeChanged; }
    /**
     * The only writer of destNodeChanged, which stays false until this is called with true.
     */
    public void setClickBtn(boolean clickBtn) { destNodeChanged = clickBtn; }

    /** Valid when it holds at least one poi. */
    public boolean isValid() {
        // Checks only that the list is non-empty, not the pois in it: a list holding one PoiItem
        // with an empty uid makes this true while that poi's own isValid is false.
        return pois != null && !pois.isEmpty();
    }

    @Override
    public String toString() {
        // The list and the map print through their own toString, so each PoiItem and
        // AlongHotelInfo shows in its short form.
        return "AlongHotelItem(pois=" + pois + ", styles=" + styles + ", destNodeChanged=" + destNodeChanged + ")";
    }

    /** One recommended poi. */
    public static class PoiItem {
        /**
         * The numbers default to 0, and the strings, the tag list and both jumps stay null until
         * their setters run.
         */
        private int type;
        private String uid;
        private int styleId;
        private String title;
        private String subTitle;
        /**
         * Both prices are plain floats defaulting to 0.0; nothing here relates the discount price
         * to the origin price.
         */
        private float discountPrice;
        private float originPrice;
        private String voice;
        private ArrayList<String> tagInfo;
        private RecommendPanelTypes.PanelJump jump;
        private RecommendPanelTypes.PanelJump jumpQrCode;

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public int getStyleId() { return styleId; }
        public void setStyleId(int styleId) { this.styleId = styleId; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        /**
         * getBoardTitle and getBoardSubtitle return the same title and subTitle fields as getTitle
         * and getSubTitle.
         */
        public String getBoardTitle() { return title; }
        public String getSubTitle() { return subTitle; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
        public String getBoardSubtitle() { return subTitle; }
        public float getDiscountPrice() { return discountPrice; }
        public void setDiscountPrice(float discountPrice) { this.discountPrice = discountPrice; }
        public float getOriginPrice() { return originPrice; }
        public void setOriginPrice(float originPrice) { this.originPrice = originPrice; }
        public String getVoice() { return voice; }
        public void setVoice(String voice) { this.voice = voice; }
        public ArrayList<String> getTagInfo() { return tagInfo; }
        public void setTagInfo(ArrayList<String> tagInfo) { this.tagInfo = tagInfo; }
        public RecommendPanelTypes.PanelJump getJump() { return jump; }
        public void setJump(RecommendPanelTypes.PanelJump jump) { this.jump = jump; }
        public RecommendPanelTypes.PanelJump getJumpQrCode() { return jumpQrCode; }
        public void setJumpQrCode(RecommendPanelTypes.PanelJump jumpQrCode) { this.jumpQrCode = jumpQrCode; }

        /** A poi needs its uid and title to be shown. */
        public boolean isValid() {
            // Null and empty both fail: uid "a" with title "" gives false, uid "a" with title "b"
            // gives true, and no other field is consulted.
            return uid != null && !uid.isEmpty() && title != null && !title.isEmpty();
        }

        @Override
        public String toString() {
            return "PoiItem(type=" + type + ", uid=" + uid + ", styleId=" + styleId + ", title=" + title
                    + ", subTitle=" + subTitle + ", discountPrice=" + discountPrice + ", originPrice=" + originPrice
                    + ", voice=" + voice + ", jump=" + jump + ", jumpQrCode=" + jumpQrCode + ")";
        }
    }

    /** The panel style of the pois that name its style id. */
    public static class AlongHotelInfo {
        /**
         * Starts at -1, so a style whose id was never set fails isValid.
         */
        private int styleId = -1;
        private RecommendPanelTypes.GradientColor2 outBgColor;
        private RecommendPanelTypes.GradientColor2 inBgColor;
        /**
         * The colors are plain ints defaulting to 0; the two gradient backgrounds, imgs and
         * buttons stay null until set.
         */
        private int titleColor;
        private int subTitleColor;
        private int discountPriceColor;
        private int originPriceColor;
        private int buttonBgColor;
        private RecommendPanelTypes.PanelImg imgs;
        private RecommendPanelTypes.PanelButton buttons;

        public int getStyleId() { return styleId; }
        public void setStyleId(int styleId) { this.styleId = styleId; }
        public RecommendPanelTypes.GradientColor2 getOutBgColor() { return outBgColor; }
        public void setOutBgColor(RecommendPanelTypes.GradientColor2 outBgColor) { this.outBgColor = outBgColor; }
        public RecommendPanelTypes.GradientColor2 getInBgColor() { return inBgColor; }
        public void setInBgColor(RecommendPanelTypes.GradientColor2 inBgColor) { this.inBgColor = inBgColor; }
        public int getTitleColor() { return titleColor; }
        public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
        public int getSubTitleColor() { return subTitleColor; }
        public void setSubTitleColor(int subTitleColor) { this.subTitleColor = subTitleColor; }
        public int getDiscountPriceColor() { return discountPriceColor; }
        public void setDiscountPriceColor(int discountPriceColor) { this.discountPriceColor = discountPriceColor; }
        public int getOriginPriceColor() { return originPriceColor; }
        public void setOriginPriceColor(int originPriceColor) { this.originPriceColor = originPriceColor; }
        public int getButtonBgColor() { return buttonBgColor; }
        public void setButtonBgColor(int buttonBgColor) { this.buttonBgColor = buttonBgColor; }
        public RecommendPanelTypes.PanelImg getImgs() { return imgs; }
        public void setImgs(RecommendPanelTypes.PanelImg imgs) { this.imgs = imgs; }
        public RecommendPanelTypes.PanelButton getButtons() { return buttons; }
        public void setButtons(RecommendPanelTypes.PanelButton buttons) { this.buttons = buttons; }
        /** The tag on the panel's left: the style's button. */
        public RecommendPanelTypes.PanelButton getLeftTag() { return buttons; }

        /** A style is valid once it carries its id. */
        public boolean isValid() {
            // Any id from 0 up counts: after setStyleId(0) the style is valid, while the default
            // -1 or any other negative id is not.
            return styleId >= 0;
        }

        @Override
        public String toString() {
            return "AlongHotelInfo(styleId=" + styleId + ", outBgColor=" + outBgColor + ", inBgColor=" + inBgColor
                    + ", titleColor=" + titleColor + ", buttons=" + buttons + ")";
        }
    }
}
