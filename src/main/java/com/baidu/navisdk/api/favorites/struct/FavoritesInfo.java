/*
 * Extends FavPoi with store-side fields and maps the store's names onto inherited ones: the uid
 * accessors read and write cid, setPoint writes location, and getName reads the public name field.
 * Content, poi type, action type, a sync flag and a style are plain fields.
 */
package com.baidu.navisdk.api.favorites.struct;

/**
 * A favourite as the favourites store keeps it; the store's record key (uspoiuid) is its cid.
 */
public class FavoritesInfo extends FavPoi {

    private String content;
    private int poiType;
    private String actionType;
    private boolean sync;
    private PoiStyle poiStyle;

    public String getUid() {
        return cid;
    }

    public void setUid(String uid) {
        // Since uid and cid are one field, this also changes what getCid returns.
        this.cid = uid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getPoiType() {
        return poiType;
    }

    public String getActionType() {
        return actionType;
    }

    public boolean isSync() {
        return sync;
    }

    public PoiStyle getPoiStyle() {
        return poiStyle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * This boolean is separate from the inherited syncState, and setting one leaves the other
     * unchanged.
     */
    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public void setPoiStyle(PoiStyle poiStyle) {
        this.poiStyle = poiStyle;
    }

    /** The point is the favourite's location. */
    public void setPoint(FavoritePoint point) {
        setLocation(point);
    }

    @Override
    public String toString() {
        return "FavoritesInfo{uid=" + cid + ", name=" + name + ", content=" + content + ", poiType=" + poiType
                + ", actionType=" + actionType + ", sync=" + sync + ", poiStyle=" + poiStyle + "}";
    }
}
