/*
 * States a skin can be in, from unpurchased through needing an update.
 */
package com.baidu.navisdk.api.assets.bean;

public enum SkinStatus {
    UnPurchased, BeUsed, UnDownloaded, Downloading, Downloaded, NeedUpdate
}
