package com.baidu.navisdk.api.material.interfaces;

/**
 * Expiry is exposed only through a final getter, so subclasses cannot change how it is reported.
 */
public class MaterialInfo {

    /**
     * The expire time of the item.
     */
    private long expireTime;

    /**
     * Gets the expire time of the material item.
     *
     * @return the expire time of the material item
     */
    public final long getExpireTime() {
        return expireTime;
    }

}
